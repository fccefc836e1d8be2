/*
 * Holds the widget settings as a lazily created singleton whose fields the host app sets.
 * handleAction maps a deep-link name to an action and a MainTask kind, then runs it at once on the
 * calling thread.
 */
package app.card;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import audio.plugin.MainTask;

import channel.JsEngineBridge;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.IdAction;
import sdk.OutboundAction;

/** Settings of the widget SDK, set by the host app before start. */
public class AppConfig {
    public static AppConfig instance;
    // set by channel.BridgePlugin while attached
    public JsEngineBridge callback, customActionCallback, toolExecutionCallback, jsBridge;
    public Context context;
    public String apiUrl, widgetUrl;
    /**
     * The default accent colour, used unless the host sets another.
     */
    public String accentColor = "#485BFF";
    public int position;
    public boolean consoleLogEnabled, shakeEnabled, screenshotEnabled, fabEnabled;
    public JSONObject excludeData;
    public ValueCallback<Uri[]> fileCallback;

    public static AppConfig getInstance() {
        if (instance == null) instance = new AppConfig();
        return instance;
    }

    /** Runs the open command named by a deep link; other names are ignored. */
    public void handleAction(DeepLinkAction action) throws JSONException {
        Analytics owner = Analytics.getInstance();
        // Kinds 15 and 4 match the ones Analytics.openChecklist and openNewsArticle post, so a
        // link behaves like those calls.
        switch (action.name) {
            case "open-checklist":
                // run is called directly, not posted, so it runs on the caller's thread; getString
                // throws JSONException when the key is missing.
                new MainTask(new IdAction(owner, action.args.getString("id")), 15).run();
                break;
            case "open-conversation":
                new MainTask(new IdAction(owner, action.args.getString("shareToken")), 12).run();
                break;
            case "open-news-article":
                new MainTask(new OutboundAction(owner, action.args.getString("id"), true), 4).run();
                break;
        }
    }
}
