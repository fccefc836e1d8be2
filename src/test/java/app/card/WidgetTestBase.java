/*
 * Shared Robolectric setup for the widget tests: it resets the SDK's static singletons, starts a
 * local API server and points the config at it, runs the SDK start and creates a plain host
 * activity. A WebView shadow parses each evaluateJavascript call into a recorded JSON message.
 * Helpers idle the main looper, list event or message names, open widgets from the host's started
 * intents in launch order, and fetch the page bridge.
 */
package app.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import apiserver.ApiServer;
import app.ui.MediaHelper;
import feedback.ui.FeedbackController;
import feedback.ui.ResponseCache;
import io.gleap.GleapMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import tracking.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTestBase.Page.class)
public abstract class WidgetTestBase {
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        static final List<JSONObject> sent = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String js, ValueCallback<String> cb) {
            try {
                // Takes the text between the first '(' and the trailing ", '*')" as JSON, so
                // "f({...}, '*')" records {...}. A script in any other shape throws AssertionError
                // carrying the script and fails the test.
                sent.add(new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(", '*')"))));
            } catch (Exception e) {
                throw new AssertionError(js);
            }
        }
    }

    ApiServer api;
    Activity host;

    @Before
    public void startSdk() throws Exception {
        // AsyncTasks run inline on the calling thread, so their work is done before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The singletons are cleared before AppConfig.getInstance below, so that call builds a
        // fresh config for this test.
        AppConfig.instance = null;
        Analytics.instance = null;
        Analytics.tracker = null;
        Analytics.cache = null;
        Analytics.actionFactory = new ActionFactory();
        Session.current = null;
        EventBus.instance = null;
        BannerController.instance = null;
        FeedbackState.instance = null;
        ResponseCache.instance = null;
        FeedbackController.instance = null;
        ActivityTracker.disabled = false;
        Page.sent.clear();
        api = new ApiServer().start();
        AppConfig config = AppConfig.getInstance();
        config.context = RuntimeEnvironment.getApplication();
        config.apiUrl = api.url();
        config.widgetUrl = api.url() + "/widget";
        config.shakeEnabled = true;
        config.fabEnabled = true;
        // Constructing MediaHelper starts the SDK; idling runs its posted work before the host
        // activity exists.
        new MediaHelper();
        idle();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        api.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<String> names(List<?> items) throws Exception {
        List<String> names = new ArrayList<>();
        // A SurveyEvent gives its name field; any other item must be a JSONObject with a "name"
        // key, otherwise the cast or lookup throws.
        for (Object o : items) names.add(o instanceof SurveyEvent ? ((SurveyEvent) o).name : ((JSONObject) o).getString("name"));
        return names;
    }

    static JSONObject last() {
        // Throws if the page has received nothing yet.
        return Page.sent.get(Page.sent.size() - 1);
    }

    GleapMainActivity widget() {
        // Consumes the host's next started intent, so each call opens the next launched widget.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GleapMainActivity.class, intent).setup().get();
    }

    static WidgetHost page(GleapMainActivity widget) {
        // The bridge object the widget registered under "WidgetJSBridge", cast to WidgetHost for
        // posting messages.
        return (WidgetHost) shadowOf(widget.webView).getJavascriptInterface("WidgetJSBridge");
    }
}
