package replay;

/** Replay settings: the clock for lines without a time. */
public class ReplayConfig {
    public final Clock clock;

    public ReplayConfig(Clock clock) {
        this.clock = clock;
    }
}
