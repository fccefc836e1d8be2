package app.card;

import java.util.ArrayList;
import java.util.List;

/** Events for the widget page, sent when the page is ready. */
public class EventBus {
    public static EventBus instance;
    public final List<SurveyEvent> pending = new ArrayList<>();

    public static EventBus get() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public void post(SurveyEvent event) {
        pending.add(event);
    }
}
