package timeline;

import java.util.LinkedHashMap;
import java.util.Map;

/** The player's timeline: its periods by uid, with each one's position in its window. */
public class MediaTimeline {
    public final Map<Object, Long> periods = new LinkedHashMap<>();

    public boolean isEmpty() {
        return periods.isEmpty();
    }

    public TimelinePeriod getPeriod(Object uid, TimelinePeriod period) {
        period.uid = uid;
        period.positionInWindowUs = periods.get(uid);
        return period;
    }
}
