/*
 * Immutable pair of an event name and a JSON payload, which WidgetHost sends to the widget as one
 * message.
 */
package app.card;

import org.json.JSONObject;

public class SurveyEvent {
    public final String name;
    public final JSONObject data;

    public SurveyEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }
}
