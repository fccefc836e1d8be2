package app.media;

/** A video frame size reported to player listeners. */
public class FrameSize {
}
