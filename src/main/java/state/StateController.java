package state;

/**
 * Holds a state; 0 is the initial one.
 */
public interface StateController {
    void setState(int state);
}
