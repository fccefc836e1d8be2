/*
 * Connects a banner page or a modal page to native code. The constructor used decides which of
 * holder or session is set. postMessage hands each page message to the UI thread, and the load
 * methods send the page its data.
 */
package app.card;

import android.webkit.JavascriptInterface;

import app.bridge.BridgeRunnable;
import app.task.TaskRunnable;

import banner.BannerHolder;

import io.gleap.GleapMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.UiThread;

/** The page interface of a banner or of a modal. */
public class BannerJsBridge {
    public BannerHolder holder;
    public BannerSession session;

    public BannerJsBridge(BannerHolder holder) {
        this.holder = holder;
    }

    public BannerJsBridge(BannerSession session) {
        this.session = session;
    }

    /**
     * The WebView calls interface methods on a background thread, so the work is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // A null holder means the session constructor was used, so the message goes to the modal's
        // TaskRunnable kind 11.
        UiThread.post(holder != null ? new BridgeRunnable(3, message, this) : new TaskRunnable(11, this, message));
    }

    public static void onBannerLoaded(BannerJsBridge bridge) throws JSONException {
        GleapMainActivity.send(bridge.holder.webView, GleapMainActivity.buildMessage("banner-data", bridge.holder.config));
    }

    public void onModalLoaded() throws JSONException {
        GleapMainActivity.send(session.webView, GleapMainActivity.buildMessage("modal-data", session.modalData));
    }

    /** The modal's "show-survey": "survey" format opens as a survey (2), any other in full (3). */
    public static void handleEvent(JSONObject message) throws JSONException {
        JSONObject data = message.optJSONObject("data");
        // Missing data becomes an empty object, so optString yields empty strings and the type
        // falls to 3.
        if (data == null) data = new JSONObject();
        // For example, {"data":{"surveyFormat":"SURVEY","formId":"f"}} gives type 2, because the
        // comparison ignores case.
        Analytics.showSurvey(data.optString("surveyFormat").equalsIgnoreCase("survey") ? 2 : 3, data.optString("formId"));
    }
}
