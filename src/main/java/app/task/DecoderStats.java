package app.task;

/** Decoder counters, guarded by the object's own lock. */
public class DecoderStats {
}
