package replay;

/** Tells the time in milliseconds. */
public interface Clock {
    long currentTimeMillis();
}
