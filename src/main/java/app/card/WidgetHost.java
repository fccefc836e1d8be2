/*
 * Connects the widget's web page to the hosting activity in both directions. postMessage, exposed
 * to JavaScript, hands each raw message to a BridgeRunnable of kind 6 on the UI thread. The static
 * helpers each take a host and push data back through activity.sendMessage: the config from
 * AppConfig, the current session, and the survey events queued on EventBus. onPing and notifyEvent
 * only record state on the host.
 */
package app.card;

import android.webkit.JavascriptInterface;

import app.bridge.BridgeRunnable;

import io.gleap.GleapMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** The widget page's interface to the app. */
public class WidgetHost {
    public final GleapMainActivity activity;
    public final WeakReference<GleapMainActivity> activityReference;
    public boolean ready;
    public JSONObject lastEvent;

    public WidgetHost(GleapMainActivity activity) {
        this.activity = activity;
        activityReference = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // JavascriptInterface methods are called on a WebView background thread, so the message is
        // handed to the UI thread before anything touches the activity.
        activity.runOnUiThread(new BridgeRunnable(6, message, this));
    }

    public static void onPing(WidgetHost host) {
        host.ready = true;
    }

    public static void sendConfig(WidgetHost host) throws JSONException {
        AppConfig config = AppConfig.getInstance();
        // isSurvey is false when the launching intent has no IS_SURVEY extra.
        JSONObject data = new JSONObject()
                .put("accentColor", config.accentColor)
                .put("position", config.position)
                .put("consoleLogEnabled", config.consoleLogEnabled)
                .put("isSurvey", host.activity.getIntent().getBooleanExtra("IS_SURVEY", false));
        host.activity.sendMessage(GleapMainActivity.buildMessage("config", data));
    }

    public static void sendSession(WidgetHost host) throws JSONException {
        Session session = Session.current;
        // With no current session nothing is sent; a session with no user sends a null name.
        if (session == null) return;
        JSONObject data = new JSONObject().put("active", session.active).put("name", session.user == null ? null : session.user.name);
        host.activity.sendMessage(GleapMainActivity.buildMessage("session", data));
    }

    public static void sendPendingActions(WidgetHost host) throws JSONException {
        EventBus bus = EventBus.get();
        for (SurveyEvent event : bus.pending) host.activity.sendMessage(GleapMainActivity.buildMessage(event.name, event.data));
        // The list is cleared only after every event has been sent, so an exception partway
        // through the loop leaves the whole list queued, including the events already sent.
        bus.pending.clear();
    }

    public static void notifyEvent(WidgetHost host, JSONObject data) {
        host.lastEvent = data;
    }
}
