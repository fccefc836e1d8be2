/*
 * Runs the Android host end to end under Robolectric. A loopback API server starts, and a startup
 * provider is registered whose meta-data names SdkSettings, so the initializer points AppConfig at
 * that server. A bug-report form is then shown, the widget activity is built from the intent it
 * started, and the test sends a ping and a feedback message through the page's JavaScript bridge.
 * The static api field is shared by the test and the initializer, so it has to be set before the
 * provider is created; at the end every request the server recorded is printed beside its path.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import apiserver.ApiServer;
import app.card.Analytics;
import app.card.AppConfig;
import app.card.R;
import app.card.WidgetHost;
import app.startup.Initializer;
import app.startup.StartupProvider;
import app.ui.MediaHelper;
import io.gleap.GleapMainActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/**
 * The Android host's part: the startup provider runs the app's initializer, the SDK starts, the
 * widget opens, and its page pings and sends feedback to the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidHostExample.Page.class)
public class AndroidHostExample {
    /**
     * Assigned by run before the provider is created, because SdkSettings.create calls api.url()
     * and would fail on a null server.
     */
    static ApiServer api;

    /** The app's initializer: points the SDK at the API. */
    public static class SdkSettings implements Initializer {
        public Object create(Context context) {
            AppConfig config = AppConfig.getInstance();
            config.context = context;
            config.apiUrl = api.url();
            config.widgetUrl = api.url() + "/widget";
            System.out.println("initializer: apiUrl " + config.apiUrl);
            return config;
        }

        public List getDependencies() {
            return List.of();
        }
    }

    /** The widget page: prints what the app hands it. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Each script is only printed and the callback is never invoked, so the app gets no result
         * back from anything it evaluates in the page.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("page <- " + script);
        }
    }

    @Test
    public void run() throws Exception {
        api = new ApiServer().start();
        // Makes AsyncTask work run inline on the thread that submits it instead of on a background
        // pool, so requests are done by the time the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's provider, with the meta-data entry by which the app hands in its initializer.
        ProviderInfo provider = new ProviderInfo();
        provider.name = StartupProvider.class.getName();
        provider.packageName = app.getPackageName();
        provider.authority = "app.card.startup";
        provider.metaData = new Bundle();
        provider.metaData.putString(SdkSettings.class.getName(), app.getString(R.string.startup_initializer));
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        Robolectric.buildContentProvider(StartupProvider.class).create(provider);
        new MediaHelper();
        // Runs whatever is queued on the main looper before any activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Analytics.getInstance().showForm("bugreport", true);
        shadowOf(Looper.getMainLooper()).idle();
        // showForm started the widget from the resumed screen; that intent is read back from the
        // screen and used to build the widget activity.
        GleapMainActivity widget = Robolectric.buildActivity(GleapMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The object the widget registered under this name on its WebView; calling postMessage on
        // it plays the page's side of the bridge.
        WidgetHost page = (WidgetHost) shadowOf(widget.webView).getJavascriptInterface("WidgetJSBridge");
        page.postMessage("{\"name\":\"ping\"}");
        // Advances the looper clock 100 ms so delayed work queued after the ping runs before the
        // feedback is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.postMessage("{\"name\":\"send-feedback\",\"data\":{\"action\":{\"feedbackType\":\"BUG\"},"
                + "\"formData\":{\"description\":\"The app crashes on start\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        // ApiServer appends path and body together under one lock, so the same index names the
        // same request in both lists.
        for (int i = 0; i < api.bodies().size(); i++) {
            JSONObject body = new JSONObject(api.bodies().get(i));
            // Prints the screenshot only as its length: a 5000-character base64 string becomes
            // "5000 base64 characters", and a missing field gives "" and so "0 base64 characters".
            body.put("screenshot", body.optString("screenshot").length() + " base64 characters");
            System.out.println("api <- POST " + api.paths().get(i) + " " + body.toString(2));
        }
        api.stop();
    }
}
