package scroll;

/**
 * Speed ramp of an auto-scroll. Times in ms of AnimationUtils; endTime -1 while not stopping.
 */
public final class ScrollRamp {
    public long startTime;
    public long endTime = -1;
    public long deltaTime;
    public float rampValue;
    public int duration = 500;
    public float speed;

    /**
     * 0 before the start, rising to 0.5 over duration ms (full speed), then once stopping rising to
     * 1 (standstill) over duration ms after endTime.
     */
    public float getValueAt(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (endTime < 0 || now < endTime) {
            return 0.5f * Math.min(1f, (now - startTime) / (float) duration);
        }
        return 0.5f + 0.5f * Math.min(1f, (now - endTime) / (float) duration);
    }
}
