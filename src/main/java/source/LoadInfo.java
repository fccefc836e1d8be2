package source;

/** Describes one load. */
public class LoadInfo {
}
