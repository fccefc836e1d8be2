/*
 * Keeps the SDK's shared static state: trigger modes, activity tracker, widget cache and action
 * queue. start registers the lifecycle tracker once and posts MainTask kind 19 with the action
 * factory. Each open or show method wraps its arguments in an action object and posts it with a
 * numeric kind through post. track only appends a JSON entry to the shared queue.
 */
package app.card;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import audio.plugin.MainTask;

import display.Widget;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.IdAction;
import sdk.OutboundAction;
import sdk.PayloadAction;
import sdk.ProgressAction;

import tracking.ActivityTracker;

import util.UiThread;

/** Public entry points of the widget SDK. */
public class Analytics {
    public static Analytics instance;
    public static ActivityTracker tracker;
    public static Widget cache;
    public static Runnable callback;
    /**
     * Replaced on every call to start.
     */
    public static TriggerMode[] modes;
    public static ActionFactory actionFactory = new ActionFactory();

    public static Analytics getInstance() {
        if (instance == null) instance = new Analytics();
        return instance;
    }

    public static void start(Context context, TriggerMode[] modes, Runnable callback) {
        Analytics.modes = modes;
        // Only the first start registers the tracker and schedules kind 19; later calls only
        // replace modes and the widget, then run the callback.
        if (tracker == null) {
            ActivityTracker t = new ActivityTracker();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(t);
            tracker = t;
            actionFactory.handler.post(new MainTask(actionFactory, 19));
        }
        // A new Widget on every start, so activeClient is non-null once start has run.
        cache = new Widget();
        // The callback passed in, not the static field, runs synchronously here after cache is
        // set.
        if (callback != null) callback.run();
    }

    /** The running widget, or null before start. */
    public static Object activeClient() {
        return cache;
    }

    public static void logError() {
        Log.e("Analytics", "Widget task failed");
    }

    public static void onShowFormFailed() {
        Log.e("Analytics", "Could not show the form");
    }

    public static void openUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK is required because AppConfig.context need not be an Activity;
        // that context must be set before this call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.getInstance().context.startActivity(intent);
    }

    public static void showSurvey(int type, String formId) throws JSONException {
        // The start-survey event with its formId waits in the EventBus pending list before the
        // survey opens.
        EventBus.get().post(new SurveyEvent("start-survey", new JSONObject().put("formId", formId)));
        getInstance().openSurvey(type);
    }

    static void post(Object action, int kind) {
        // Every public open method reaches the UI thread through here as a MainTask of action and
        // kind.
        UiThread.post(new MainTask(action, kind));
    }

    public void startBot(String botId, boolean backVisible) {
        // Uses the same action type as openNewsArticle; only the kind, 18 against 4, differs.
        post(new OutboundAction(this, botId, backVisible), 18);
    }

    public void openNewsArticle(String id, boolean backVisible) {
        post(new OutboundAction(this, id, backVisible), 4);
    }

    public void openChecklist(String id) {
        post(new IdAction(this, id), 15);
    }

    public void openHelpArticle(String articleId, Boolean backVisible) {
        post(new PayloadAction(this, articleId, backVisible), 7);
    }

    public void showForm(String formId, Boolean backVisible) {
        post(new PayloadAction(this, formId, backVisible), 5);
    }

    /** 2 opens the widget as a survey, 3 in full. */
    public void openSurvey(int type) {
        post(new ProgressAction(this, type), 13);
    }

    public void track(int type) throws JSONException {
        // Nothing is sent here; the entry waits in the shared queue.
        actionFactory.queue.add(new JSONObject().put("type", type));
    }
}
