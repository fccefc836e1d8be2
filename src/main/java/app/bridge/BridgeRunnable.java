/*
 * Packs many small, unrelated jobs into one Runnable. The final taskType picks a branch in run(),
 * and the two Object slots, primary and secondary, carry that branch's inputs and are cast when
 * used. The largest branches parse JSON messages from an in-app widget page (handleBridgeMessage,
 * taskType 6) and from a banner page (taskType 3), map each message name to a code and forward it
 * to Analytics, FeedbackState, AppConfig callbacks or the banner controller. Other branches build
 * the banner WebView, run a websocket write loop, drain a task queue in batches, settle swipes,
 * remove text watchers and sweep lost connections. Throwables that leave run() are rethrown
 * unchecked.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.card.Analytics;
import app.card.AppConfig;
import app.card.BannerChromeClient;
import app.card.BannerController;
import app.card.BannerJsBridge;
import app.card.BannerWebViewClient;
import app.card.BuildCardTask;
import app.card.CardFactory;
import app.card.EventBus;
import app.card.FeedbackSendTask;
import app.card.FeedbackState;
import app.card.SurveyEvent;
import app.card.WidgetHost;

import app.task.TaskRunnable;
import app.task.ToStringHolder;

import audio.plugin.MainTask;

import banner.BannerHolder;

import channel.JsEngineBridge;

import com.google.android.material.behavior.SwipeDismissBehavior;

import coroutines.ConnectionMessage;
import coroutines.CoroutineErrors;
import coroutines.MessageRouter;

import dispatch.TaskQueue;

import drag.SwipeState;

import executor.ExecutorQueue;

import feedback.ui.ResponseCache;

import fonts.FontLoader;

import functions.ValueConsumer;

import futures.FutureResults;

import util.DateFormatter;

import host.ActivityHost;

import io.gleap.GleapMainActivity;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

import loader.LoaderTask;

import logging.LogTags;

import messages.HttpMessage;

import metadata.ConfigHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.ToStringBuilder;

import textfield.AutoCompleteWatcher;
import textfield.DropdownController;
import textfield.FieldWatcherHolder;
import textfield.ListenerHolder;
import textfield.PhoneFieldHolder;
import textfield.TextWatcherAdapter;

import tracking.ActivityTracker;

import compat.ViewTagCache;

import websocket.ConnectionEntry;
import websocket.ConnectionPool;

import widget.BannerContainer;

/**
 * Callers choose the job by the constructor they use and the taskType they pass. Branches 20 and
 * 22 run the same instance more than once, so its fields must stay valid across runs.
 */
public final class BridgeRunnable implements Runnable {

    /**
     * Picks the branch in run() and toString(). Values 0 to 22 have their own cases; anything
     * else, including the 23 set by the ConnectionPool constructor, takes the default branch.
     */
    public final int taskType;
    /**
     * This field is not final because the batch-draining branch (taskType 20) overwrites it with
     * the next queued task between runs.
     */
    public Object primary;
    /**
     * Each branch casts this field to the type it expects. If the wrong object is passed for a
     * taskType, a ClassCastException is thrown inside run() and passed on through rethrow.
     */
    public final Object secondary;

    /**
     * The arguments come in the order (type, primary, secondary). The four-argument constructor
     * further down takes them in a different order.
     */
    public BridgeRunnable(int taskType, Object primary, Object secondary) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Parses primary as a JSON message, maps its "name" to a small code, then acts on the
     * WidgetHost held in secondary. If the text does not parse or has no name, the method returns
     * without doing anything.
     */
    private final void handleBridgeMessage() {
        JSONObject result;
        int code2;
        try {
            result = new JSONObject((String) this.primary);
            String eventName = result.getString("name");
            switch (eventName) {
                case "open-url":
                    code2 = 7;
                    break;
                case "notify-event":
                    code2 = 8;
                    break;
                case "run-custom-action":
                    code2 = 6;
                    break;
                case "close-widget":
                    code2 = 4;
                    break;
                case "cleanup-drawings":
                    code2 = 1;
                    break;
                case "tool-execution":
                    code2 = 2;
                    break;
                case "send-feedback":
                    code2 = 9;
                    break;
                case "collect-ticket-data":
                    code2 = 3;
                    break;
                case "screenshot-updated":
                    code2 = 5;
                    break;
                case "ping":
                    code2 = 0;
                    break;
                // Names that are not recognised get -1, and the default branch below ignores them.
                default:
                    code2 = -1;
            }
        } catch (Exception ex) {
            return;
        }
        WidgetHost host = (WidgetHost) this.secondary;
        switch (code2) {
            // Ping is the page's handshake. After onPing, the host pushes config, any cached
            // prefill form data, the session and pending actions, then schedules a follow-up. Only
            // after all that does it make the web view visible, so an exception before
            // setVisibility leaves the view hidden.
            case 0: {
                try {
                    WidgetHost.onPing(host);
                } catch (Exception ex) {
                    return;
                }
                GleapMainActivity activity = host.activity;
                try {
                    WidgetHost.sendConfig(host);
                    try {
                        // The static ResponseCache is created here with (20, false) if it has not
                        // been set yet.
                        if (ResponseCache.instance == null) {
                            ResponseCache.instance = new ResponseCache(20, false);
                        }
                        ResponseCache cache = ResponseCache.instance;
                        Object data = cache.value;
                        // Prefill data is sent only when the cache holds a value. A failure here
                        // is printed but does not stop the rest of the handshake.
                        if (data != null) {
                            JSONObject formData = (JSONObject) data;
                            JSONObject payload = GleapMainActivity.buildMessage("prefill-form-data", formData);
                            activity.sendMessage(payload);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    WidgetHost.sendSession(host);
                    WidgetHost.sendPendingActions(host);
                    // new Handler() binds to the looper of the calling thread, so the MainTask
                    // runs on this same thread 100 ms later. If the thread has no Looper the
                    // constructor throws, the catch below returns, and the web view is never made
                    // visible.
                    new Handler().postDelayed(new MainTask(this, 22), 100L);
                    activity.webView.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1:
                try {
                    // cleanup-drawings only drops the stored screenshot from the shared
                    // FeedbackState.
                    FeedbackState.getInstance().screenshot = null;
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 2:
                try {
                    // The message is forwarded only when a tool-execution callback is registered.
                    // Its data object goes as a JSON string over the plugin's channel under
                    // "toolExecution". Errors are swallowed so that the case below still runs.
                    Object jsBridge = AppConfig.getInstance().toolExecutionCallback;
                    if (jsBridge != null) {
                        JsEngineBridge bridge = AppConfig.getInstance().toolExecutionCallback;
                        JSONObject data = result.getJSONObject("data");
                        String json = data.toString();
                        bridge.plugin.channel.invokeMethod("toolExecution", json);
                    }
                } catch (Exception ex) {
                }
                // tool-execution continues into collecting the ticket data
            case 3:
                try {
                    {
                        // Builds the ticket payload from FeedbackState. metaData is added only if
                        // it is set, consoleLog only when AppConfig enables it, and tags only if
                        // state.tags converts to a JSONArray. A null field leaves its key out,
                        // because JSONObject.put with a null value removes the key.
                        FeedbackState state = FeedbackState.getInstance();
                        JSONObject result3 = new JSONObject();
                        result3.put("formData", state.formData);
                        result3.put("customData", state.customData);
                        result3.put("networkLogs", state.getNetworkLogs());
                        result3.put("customEventLog", state.customEventLog);
                        ConfigHolder metaData = state.metaData;
                        if (metaData != null) {
                            result3.put("metaData", metaData.toJson());
                        }
                        AppConfig appConfig = AppConfig.getInstance();
                        if (appConfig.consoleLogEnabled) {
                            result3.put("consoleLog", FeedbackState.getConsoleLog());
                        }
                        try {
                            JSONArray tags = new JSONArray(state.tags);
                            result3.put("tags", tags);
                        } catch (Exception ex) {
                        }
                        GleapMainActivity activity = host.activity;
                        JSONObject payload = GleapMainActivity.buildMessage("collect-ticket-data", result3);
                        activity.sendMessage(payload);
                    }
                    return;
                } catch (Exception | Error e) {
                    return;
                }
            case 4:
                try {
                    // close-widget asks the host activity to close itself.
                    host.activity.close();
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 5:
                try {
                    {
                        host.getClass();
                        // The data is split at commas and the text after the first comma is
                        // decoded as Base64 into a Bitmap. For example,
                        // "data:image/png;base64,AAAA" is decoded from "AAAA". With no comma,
                        // parts[1] throws; the error is printed and the old screenshot is kept.
                        // Bytes that do not decode make decodeByteArray return null, and that null
                        // replaces the screenshot.
                        if (result.has("data")) {
                            try {
                                String data = result.getString("data");
                                if (data != null) {
                                    String[] parts = data.split(",");
                                    String base64 = parts[1];
                                    byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
                                    Bitmap screenshot = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                    FeedbackState.getInstance().screenshot = screenshot;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 6:
                try {
                    host.getClass();
                    try {
                        // The data string is handed to the custom-action callback through the
                        // plugin's main handler as a TaskRunnable of type 12. A missing data key
                        // throws JSONException, which is printed and ignored.
                        String data = result.getString("data");
                        JsEngineBridge callback = AppConfig.getInstance().customActionCallback;
                        if (callback != null) {
                            if (result.has("shareToken")) {
                                result.getString("shareToken");
                            }
                            JsEngineBridge bridge = AppConfig.getInstance().customActionCallback;
                            bridge.plugin.mainHandler.post(new TaskRunnable(12, bridge, data));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 7:
                try {
                    host.getClass();
                    // getString throws when the key is missing, and the catch below handles that.
                    // An empty string is skipped.
                    String data = result.getString("data");
                    if (data != null && data.length() > 0) {
                        Analytics instance = Analytics.getInstance();
                        instance.getClass();
                        Analytics.openUrl(data);
                    }
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 8:
                try {
                    // notify-event passes the whole parsed message to the host, not just its data.
                    WidgetHost.notifyEvent(host, result);
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 9:
                try {
                    {
                        // send-feedback needs a live activity; if the reference has been cleared,
                        // the message is dropped. Otherwise a taskType 7 runnable, with the host
                        // as secondary and the parsed message as primary, runs on the UI thread
                        // and starts the feedback send.
                        Reference activityRef = host.activityReference;
                        if (activityRef.get() == null) {
                            return;
                        }
                        ActivityHost activityHost = (ActivityHost) activityRef.get();
                        BridgeRunnable inner = new BridgeRunnable(host, result, 7, false);
                        activityHost.runOnUiThread(inner);
                    }
                    return;
                } catch (Exception ex) {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Closes the client's socket if one was opened. An IOException from close is not thrown but
     * passed to onWebsocketError, with primary as the first argument.
     */
    public void closeSocket() {
        org.java_websocket.client.b_2 client = (org.java_websocket.client.b_2) this.secondary;
        try {
            if (client.socket != null) {
                client.socket.close();
            }
        } catch (IOException ex) {
            client.onWebsocketError((org.java_websocket.client.b_2) this.primary, ex);
        }
    }

    /**
     * Write loop: takes ByteBuffers from client.engine.b, blocking while it is empty, and writes
     * bytes 0 to limit of each backing array. Because it uses array() and limit() and not
     * position, any bytes before the position are written too, and a buffer with no accessible
     * array throws. An IOException from the stream goes to the caller.
     */
    public void drainWriteQueue() throws IOException {
        org.java_websocket.client.b_2 client = (org.java_websocket.client.b_2) this.secondary;
        try {
            while (true) {
                // Checked between buffers. Thread.interrupted() also clears the flag; an interrupt
                // that arrives while blocked in take() is handled in the catch below.
                if (Thread.interrupted()) {
                    return;
                }
                ByteBuffer buffer = (ByteBuffer) client.engine.b.take();
                byte[] array = buffer.array();
                int limit = buffer.limit();
                client.ostream.write(array, 0, limit);
                client.ostream.flush();
            }
        } catch (InterruptedException e) {
            // write out whatever is still queued before restoring the interrupt
            Iterator i = ((LinkedBlockingQueue) client.engine.b).iterator();
            // Iterating does not remove the buffers; they are written in queue order. The cast
            // assumes the queue is a LinkedBlockingQueue.
            while (i.hasNext()) {
                ByteBuffer byteBuffer = (ByteBuffer) i.next();
                byte[] bytes = byteBuffer.array();
                int length = byteBuffer.limit();
                client.ostream.write(bytes, 0, length);
                client.ostream.flush();
            }
            // Resets the interrupt flag that take() cleared, so code that runs after this method
            // still sees the thread as interrupted.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void run() {
        try {
            switch (this.taskType) {
                case 0: {
                    // Completes a ResultCallback from a finished future. An ExecutionException is
                    // unwrapped to its cause before onFailure, any other throwable goes to
                    // onFailure unchanged, and onSuccess is reached only when getDone returns.
                    ResultCallback callback = (ResultCallback) this.secondary;
                    ListenableFuture future = (ListenableFuture) this.primary;
                    Object result;
                    try {
                        result = FutureResults.getDone(future);
                    } catch (ExecutionException e) {
                        callback.onFailure(e.getCause());
                        return;
                    } catch (Throwable t) {
                        callback.onFailure(t);
                        return;
                    }
                    callback.onSuccess(result);
                    return;
                }
                case 1: {
                    // Posts a MainTask that wraps this runnable with code 6 onto the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    MainTask task = new MainTask(this, 6);
                    handler.post(task);
                    return;
                }
                case 2: {
                    // Builds the banner WebView for the BannerHolder in secondary and attaches it
                    // to the LinearLayout in primary. The starting height is 100 px; the
                    // banner-height message in taskType 3 changes it later.
                    BannerHolder bannerHolder = (BannerHolder) this.secondary;
                    boolean isFloating;
                    try {
                        Activity activity = bannerHolder.activity;
                        WebView webView = new WebView(activity.getApplication().getApplicationContext());
                        bannerHolder.webView = webView;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                        bannerHolder.webView.setLayoutParams(params);
                        WebSettings webSettings = bannerHolder.webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setLoadWithOverviewMode(false);
                        webSettings.setUseWideViewPort(false);
                        webSettings.setBuiltInZoomControls(false);
                        webSettings.setDisplayZoomControls(false);
                        webSettings.setSupportZoom(false);
                        webSettings.setDefaultTextEncodingName("utf-8");
                        // Remote debugging is turned on only when the app's FLAG_DEBUGGABLE bit is
                        // set. This static call applies to every WebView in the process.
                        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                        // The JavaScript interface is registered before loadUrl so the page can
                        // use it as soon as it loads. Branch 3 below handles messages whose
                        // secondary is a BannerJsBridge.
                        bannerHolder.webView.addJavascriptInterface(new BannerJsBridge(bannerHolder), "GleapBannerJSBridge");
                        bannerHolder.webView.setWebChromeClient(new BannerChromeClient(0));
                        bannerHolder.webView.setWebViewClient(new BannerWebViewClient(bannerHolder, 0));
                        bannerHolder.webView.loadUrl("https://outboundmedia.gleap.io");
                        try {
                            // If the format key is missing, the JSONException is wrapped in a
                            // RuntimeException. The outer handler prints it and returns before the
                            // view is attached, although holder.webView has already been set.
                            String format = bannerHolder.config.getString("format");
                            isFloating = format.equalsIgnoreCase("floating");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    } catch (Exception ex) {
                        System.out.println(ex);
                        return;
                    }
                    LinearLayout linearLayout = (LinearLayout) this.primary;
                    try {
                        // A floating banner is wrapped in a BannerContainer with a background,
                        // dpToPx(20) margins on every side and elevation 20. Any other format adds
                        // the WebView directly.
                        if (isFloating) {
                            BannerContainer container = new BannerContainer(bannerHolder.activity.getApplication().getApplicationContext());
                            container.setBackgroundResource(2131230900);
                            ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            int left = DateFormatter.dpToPx(20.0f, bannerHolder.activity);
                            int top = DateFormatter.dpToPx(20.0f, bannerHolder.activity);
                            int right = DateFormatter.dpToPx(20.0f, bannerHolder.activity);
                            int bottom = DateFormatter.dpToPx(20.0f, bannerHolder.activity);
                            marginParams.setMargins(left, top, right, bottom);
                            container.setLayoutParams(marginParams);
                            container.setElevation(20.0f);
                            container.addView(bannerHolder.webView);
                            linearLayout.addView(container);
                        } else {
                            linearLayout.addView(bannerHolder.webView);
                        }
                    } catch (Exception ex5) {
                        System.out.println(ex5);
                    }
                    return;
                }
                case 3: {
                    JSONObject jsonObject;
                    // Handles one JSON message from the banner page held in primary, mapping its
                    // name to a code the same way handleBridgeMessage does. If parsing fails, the
                    // error is printed and the message is dropped.
                    int result = -1;
                    try {
                        jsonObject = new JSONObject((String) this.primary);
                        switch (jsonObject.getString("name")) {
                            case "show-form":
                                result = 4;
                                break;
                            case "show-survey":
                                result = 7;
                                break;
                            case "start-conversation":
                                result = 3;
                                break;
                            case "show-help-article":
                                result = 10;
                                break;
                            case "open-url":
                                result = 5;
                                break;
                            case "start-custom-action":
                                result = 6;
                                break;
                            case "show-news-article":
                                result = 8;
                                break;
                            case "show-checklist":
                                result = 9;
                                break;
                            case "banner-close":
                                result = 2;
                                break;
                            case "banner-height":
                                result = 11;
                                break;
                            case "banner-loaded":
                                result = 0;
                                break;
                            case "banner-data-set":
                                result = 1;
                                break;
                            default:
                                result = -1;
                                break;
                        }
                    } catch (Exception e3) {
                        System.out.println(e3);
                        return;
                    }
                    BannerJsBridge bridge = (BannerJsBridge) this.secondary;
                    switch (result) {
                        case 0:
                            try {
                                BannerJsBridge.onBannerLoaded(bridge);
                            } catch (Exception e4) {
                                System.out.println(e4);
                            }
                            return;
                        case 1:
                            try {
                                // banner-data-set shows the holder's container view.
                                BannerController.showContainer((LinearLayout) bridge.holder.container);
                            } catch (Exception e4) {
                                System.out.println(e4);
                            }
                            return;
                        case 2:
                            try {
                                // banner-close goes through the BannerController singleton with
                                // the argument true.
                                BannerController.getInstance().close(true);
                            } catch (Exception e4) {
                                System.out.println(e4);
                            }
                            return;
                        case 3:
                            try {
                                // botId stays empty when data, or botId inside data, is missing.
                                String botId = "";
                                if (jsonObject.has("data")) {
                                    JSONObject botData = jsonObject.getJSONObject("data");
                                    if (botData.has("botId")) {
                                        botId = jsonObject.getJSONObject("data").getString("botId");
                                    }
                                }
                                Analytics.getInstance().startBot(botId, false);
                            } catch (Exception e4) {
                            }
                            return;
                        case 4:
                            try {
                                String str = "";
                                // formId stays empty when it is missing. If showForm throws, even
                                // with an Error, onShowFormFailed is called instead.
                                String formId = str;
                                if (jsonObject.has("data")) {
                                    JSONObject featureData = jsonObject.getJSONObject("data");
                                    if (featureData.has("formId")) {
                                        formId = jsonObject.getJSONObject("data").getString("formId");
                                    }
                                }
                                Analytics analytics = Analytics.getInstance();
                                analytics.getClass();
                                try {
                                    analytics.showForm(formId, Boolean.TRUE);
                                } catch (Error | Exception e2) {
                                    Analytics.onShowFormFailed();
                                }
                            } catch (Exception e4) {
                            }
                            return;
                        case 5:
                            try {
                                // An empty URL is ignored, as with open-url in the widget path.
                                String url = jsonObject.getString("data");
                                if (url != null && url.length() > 0) {
                                    Analytics instance4 = Analytics.getInstance();
                                    instance4.getClass();
                                    Analytics.openUrl(url);
                                }
                            } catch (Exception e4) {
                            }
                            return;
                        case 6:
                            try {
                                // Unlike run-custom-action in the widget path, the action string
                                // here is read from data.action, not from data itself.
                                String action = jsonObject.getJSONObject("data").getString("action");
                                JsEngineBridge callback = AppConfig.getInstance().customActionCallback;
                                if (callback != null) {
                                    JsEngineBridge jsBridge = AppConfig.getInstance().customActionCallback;
                                    jsBridge.plugin.mainHandler.post(new TaskRunnable(12, jsBridge, action));
                                }
                            } catch (Exception e4) {
                            }
                            return;
                        case 7:
                            try {
                                String formIdStr = "";
                                if (jsonObject.has("data")) {
                                    JSONObject surveyData = jsonObject.getJSONObject("data");
                                    if (surveyData.has("formId")) {
                                        formIdStr = jsonObject.getJSONObject("data").getString("formId");
                                    }
                                }
                                // A surveyFormat equal to "survey", in any case, gives type 2; any
                                // other value, or a missing key, gives 3. For example, "SURVEY"
                                // yields 2 and "survey_full" yields 3.
                                boolean isSurvey = false;
                                if (jsonObject.has("data")) {
                                    JSONObject type = jsonObject.getJSONObject("data");
                                    if (type.has("surveyFormat")) {
                                        JSONObject surveyFormat = jsonObject.getJSONObject("data");
                                        String surveyFormatStr = surveyFormat.getString("surveyFormat");
                                        isSurvey = surveyFormatStr.equalsIgnoreCase("survey");
                                    }
                                }
                                int surveyFormatType = !isSurvey ? 3 : 2;
                                Analytics instance5 = Analytics.getInstance();
                                instance5.getClass();
                                Analytics.showSurvey(surveyFormatType, formIdStr);
                            } catch (Exception e4) {
                            }
                            return;
                        case 8:
                            try {
                                // The news, checklist and help-article messages each need data
                                // with an id key. If it is missing, getString throws and the
                                // message is ignored without any output.
                                JSONObject newsData = jsonObject.getJSONObject("data");
                                String articleId = newsData.getString("articleId");
                                Analytics.getInstance().openNewsArticle(articleId, true);
                            } catch (Exception e4) {
                            }
                            return;
                        case 9:
                            try {
                                JSONObject checklistData = jsonObject.getJSONObject("data");
                                String checklistId = checklistData.getString("checklistId");
                                Analytics.getInstance().openChecklist(checklistId);
                            } catch (Exception e4) {
                            }
                            return;
                        case 10:
                            try {
                                JSONObject articleData = jsonObject.getJSONObject("data");
                                String articleId2 = articleData.getString("articleId");
                                Analytics.getInstance().openHelpArticle(articleId2, Boolean.TRUE);
                            } catch (Exception e4) {
                            }
                            return;
                        case 11:
                            try {
                                // The height value is passed through DateFormatter.dpToPx with the
                                // activity that ActivityTracker reports, then written into the
                                // WebView's layout height. A missing height, a missing activity or
                                // null layout params fails quietly.
                                JSONObject heightData = jsonObject.getJSONObject("data");
                                int height = heightData.getInt("height");
                                Activity activity = ActivityTracker.getCurrentActivity();
                                ViewGroup.LayoutParams layoutParams = bridge.holder.webView.getLayoutParams();
                                int heightPx = DateFormatter.dpToPx(height, activity);
                                layoutParams.height = heightPx;
                                bridge.holder.webView.setLayoutParams(layoutParams);
                            } catch (Exception e4) {
                            }
                            return;
                        default:
                            return;
                    }
                }
                case 4: {
                    // Turns an outbound event into a card and queues it on the BannerController.
                    // The outbound id defaults to "" when absent; data is required, so a missing
                    // key drops the event.
                    JSONObject eventData = (JSONObject) this.primary;
                    try {
                        String outboundId2 = eventData.has("outbound") ? eventData.getString("outbound") : "";
                        JSONObject featureData2 = eventData.getJSONObject("data");
                        CardFactory card = BuildCardTask.buildCard((BuildCardTask) this.secondary, outboundId2, featureData2);
                        BannerController.getInstance().enqueue(card);
                    } catch (Exception e5) {
                    }
                    return;
                }
                case 5: {
                    // The survey type starts at 2 and becomes 3 when the config's format contains
                    // "survey_full" (for example "survey_full_screen"). A missing format keeps 2.
                    // The payload in secondary is posted on the EventBus as start-survey before
                    // openSurvey is called.
                    int surveyType = 2;
                    try {
                        JSONObject config = (JSONObject) this.primary;
                        if (config.getString("format").contains("survey_full")) {
                            surveyType = 3;
                        }
                    } catch (JSONException e6) {
                    }
                    EventBus bus = EventBus.get();
                    SurveyEvent surveyEvent = new SurveyEvent("start-survey", (JSONObject) this.secondary);
                    bus.post(surveyEvent);
                    Analytics.getInstance().openSurvey(surveyType);
                    return;
                }
                case 6:
                    handleBridgeMessage();
                    return;
                case 7: {
                    try {
                        // Reached from send-feedback. Copies optional fields from data.action and
                        // data into the shared FeedbackState. A missing action, or a bad field,
                        // stops the copying at that point with a printed trace, but the send still
                        // starts with whatever was set. A missing data object skips the send
                        // altogether.
                        JSONObject eventData2 = (JSONObject) this.primary;
                        JSONObject features = eventData2.getJSONObject("data");
                        FeedbackState state2 = FeedbackState.getInstance();
                        try {
                            JSONObject actionData = features.getJSONObject("action");
                            if (actionData.has("feedbackType")) {
                                String ft = actionData.getString("feedbackType");
                                state2.feedbackType = ft;
                            }
                            if (actionData.has("excludeData")) {
                                JSONObject exclude = actionData.getJSONObject("excludeData");
                                // excludeData is stored on the AppConfig singleton, not on the
                                // feedback state.
                                AppConfig.getInstance().excludeData = exclude;
                            }
                            if (features.has("outboundId")) {
                                String outboundId = features.getString("outboundId");
                                state2.outboundId = outboundId;
                            }
                            if (features.has("spamToken")) {
                                String spam = features.getString("spamToken");
                                state2.spamToken = spam;
                            }
                            if (features.has("formData")) {
                                JSONObject formData2 = features.getJSONObject("formData");
                                state2.feedbackFormData = formData2;
                            }
                        } catch (JSONException ex6) {
                            ex6.printStackTrace();
                        }
                        GleapMainActivity activity7 = ((WidgetHost) this.secondary).activity;
                        // The task runs with the host activity and its application context, and
                        // receives the state singleton as its argument.
                        FeedbackSendTask task7 = new FeedbackSendTask(activity7, activity7.getApplicationContext());
                        task7.execute(state2);
                    } catch (Exception e) {
                    }
                    return;
                }
                case 8: {
                    // Delivers a loaded Typeface to the FontLoader held in the cache's value
                    // field. If that value has been cleared, the typeface is dropped.
                    ResponseCache controller = (ResponseCache) this.primary;
                    Object f = controller.value;
                    if (f != null) {
                        FontLoader fontLoader = (FontLoader) controller.value;
                        Typeface typeface = (Typeface) this.secondary;
                        fontLoader.onTypefaceLoaded(typeface);
                    }
                    return;
                }
                case 9: {
                    // Passes secondary to the consumer held in primary.
                    ValueConsumer consumer = (ValueConsumer) this.primary;
                    Object value = this.secondary;
                    consumer.accept(value);
                    return;
                }
                case 10: {
                    // Detaches the text watcher owned by the listener's owner from the field in
                    // primary. Cases 12 and 13 do the same for the dropdown field and the phone
                    // field.
                    ListenerHolder listener = (ListenerHolder) this.secondary;
                    FieldWatcherHolder fieldWatcher = (FieldWatcherHolder) listener.owner;
                    TextWatcherAdapter watcher = fieldWatcher.textWatcher;
                    EditText editText = (EditText) this.primary;
                    editText.removeTextChangedListener(watcher);
                    return;
                }
                case 11: {
                    AutoCompleteTextView autoTextView = (AutoCompleteTextView) this.primary;
                    // The popup state is read once and used both for the end icon and for
                    // popupShowing, so the two match.
                    boolean isShowing = autoTextView.isPopupShowing();
                    AutoCompleteWatcher watcher = (AutoCompleteWatcher) this.secondary;
                    DropdownController dropdownController = (DropdownController) watcher.owner;
                    dropdownController.updateEndIcon(isShowing);
                    ((DropdownController) watcher.owner).popupShowing = isShowing;
                    return;
                }
                case 12: {
                    ListenerHolder listener = (ListenerHolder) this.secondary;
                    DropdownController dropdownController = (DropdownController) listener.owner;
                    AutoCompleteWatcher watcher = dropdownController.textWatcher;
                    AutoCompleteTextView autoTextView = (AutoCompleteTextView) this.primary;
                    autoTextView.removeTextChangedListener(watcher);
                    return;
                }
                case 13: {
                    ListenerHolder listener = (ListenerHolder) this.secondary;
                    PhoneFieldHolder phoneField = (PhoneFieldHolder) listener.owner;
                    AutoCompleteWatcher watcher = phoneField.textWatcher;
                    EditText editText = (EditText) this.primary;
                    editText.removeTextChangedListener(watcher);
                    return;
                }
                case 14: {
                    androidx.core.app.c_2 callbacks = (androidx.core.app.c_2) this.primary;
                    Object token = this.secondary;
                    callbacks.a = token;
                    return;
                }
                case 15: {
                    Application application = (Application) this.primary;
                    // Removes the same kind of c_2 object that case 14 writes into from the
                    // Application's lifecycle callbacks.
                    application.unregisterActivityLifecycleCallbacks((androidx.core.app.c_2) this.secondary);
                    return;
                }
                case 16:
                    try {
                        // Invokes a stop method on the object in primary by reflection. When d_2.d
                        // is non-null it gets the token, false and a reason string. Otherwise
                        // d_2.e gets just the token and false; if d_2.e is also null, the call
                        // throws a NullPointerException that is handled below.
                        Method performStopWithReason = androidx.core.app.d_2.d;
                        Object token = this.secondary;
                        Object activityThread = this.primary;
                        if (performStopWithReason != null) {
                            performStopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            Method performStop = androidx.core.app.d_2.e;
                            performStop.invoke(activityThread, token, Boolean.FALSE);
                        }
                        return;
                    } catch (RuntimeException ex) {
                        // Only a plain RuntimeException whose message starts with "Unable to stop"
                        // is passed on. Subclasses and other messages are dropped, and any other
                        // Throwable, such as a reflection failure, is logged.
                        if (ex.getClass() == RuntimeException.class && ex.getMessage() != null && ex.getMessage().startsWith("Unable to stop")) {
                            throw ex;
                        }
                        return;
                    } catch (Throwable t) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                        return;
                    }
                case 17: {
                    MessageRouter router = (MessageRouter) this.secondary;
                    // Cases 17 and 18 both route through a MessageRouter, but they keep it in
                    // opposite slots: secondary here, primary in case 18.
                    Object message = this.primary;
                    router.route((ConnectionMessage) message);
                    return;
                }
                case 18: {
                    MessageRouter router = (MessageRouter) this.primary;
                    router.route((HttpMessage) this.secondary);
                    return;
                }
                case 19: {
                    // Renames the thread with its id, giving for example WebSocketWriteThread-42,
                    // then runs the write queue. An IOException is reported through _access$000.
                    // However the loop ends, the finally block closes the socket and clears
                    // client.writeThread.
                    org.java_websocket.client.b_2 client = (org.java_websocket.client.b_2) this.secondary;
                    StringBuilder sbWrite = new StringBuilder();
                    sbWrite.append("WebSocketWriteThread-");
                    Thread currentThread = Thread.currentThread();
                    long tid = currentThread.getId();
                    sbWrite.append(tid);
                    String name = sbWrite.toString();
                    Thread.currentThread().setName(name);
                    try {
                        drainWriteQueue();
                    } catch (IOException e) {
                        org.java_websocket.client.b_2._access$000(client, e);
                    } finally {
                        closeSocket();
                        client.writeThread = null;
                    }
                    return;
                }
                case 20: {
                    // run up to 16 queued tasks, then hand this worker back to the executor
                    int limit = 16;
                    int executed = 0;
                    TaskQueue taskQueue;
                    while (true) {
                        try {
                            // primary holds the current task. After it runs, the next one from the
                            // queue replaces it, so a runnable that is dispatched again resumes
                            // with that pending task instead of repeating the old one. Throwables
                            // from a task go to CoroutineErrors.handle and do not stop the loop.
                            Runnable readCallback = (Runnable) this.primary;
                            readCallback.run();
                        } catch (Throwable t) {
                            CoroutineErrors.handle(LogTags.instance, t);
                        }
                        taskQueue = (TaskQueue) this.secondary;
                        Runnable nextCallback = taskQueue.nextTask();
                        // When the queue is empty, the batch ends and the runnable is not
                        // dispatched again.
                        if (nextCallback == null) {
                            return;
                        }
                        this.primary = nextCallback;
                        executed++;
                        // Example: executed reaches 16 once the sixteenth task has run and a
                        // seventeenth has been fetched into primary. The loop stops, and dispatch
                        // queues this runnable again.
                        if (executed >= limit) {
                            break;
                        }
                    }
                    ExecutorQueue executorQueue = taskQueue.executor;
                    executorQueue.getClass();
                    executorQueue.dispatch(taskQueue, this);
                    return;
                }
                case 21: {
                    // Finishes a loader result. A cancelled loader reports to dispatchOnCancelled,
                    // otherwise dispatchOnLoadComplete is called; in both cases status becomes 3.
                    LoaderTask loader = (LoaderTask) this.secondary;
                    Object loaderData = this.primary;
                    if (loader.cancelled.get()) {
                        loader.asyncLoader.dispatchOnCancelled(loader, loaderData);
                        loader.status = 3;
                        return;
                    }
                    loader.asyncLoader.dispatchOnLoadComplete(loader, loaderData);
                    loader.status = 3;
                    return;
                }
                case 22: {
                    SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.secondary;
                    SwipeState dragHelper = behavior.a;
                    // While the helper in field a is still settling, this runnable reposts itself
                    // for the next animation frame. With no helper, or once settling is done, the
                    // loop stops.
                    if (dragHelper == null || !dragHelper.continueSettling()) {
                        return;
                    }
                    WeakHashMap cache = ViewTagCache.entries;
                    View swipeView = (View) this.primary;
                    swipeView.postOnAnimation(this);
                    return;
                }
                default: {
                    // Sweep for the ConnectionPool constructor's taskType 23. It copies the pool's
                    // connections into the list reused in primary, then calls closeIfLost on each
                    // with a cutoff of now minus 1.5 times connectionLostTimeout. For example, a
                    // timeout of 60,000,000,000 ns gives a cutoff 90 s in the past.
                    ArrayList idleConns = (ArrayList) this.primary;
                    idleConns.clear();
                    try {
                        ConnectionPool pool = (ConnectionPool) this.secondary;
                        idleConns.addAll(pool.getConnections());
                        Object lock = pool.syncConnectionLost;
                        long cutoff;
                        synchronized (lock) {
                            long now = System.nanoTime();
                            long timeout = pool.connectionLostTimeout;
                            cutoff = (long) (now - (timeout * 1.5d));
                        }
                        Iterator idleIt = idleConns.iterator();
                        while (idleIt.hasNext()) {
                            Object idleConn = idleIt.next();
                            ConnectionPool.closeIfLost(pool, (ConnectionEntry) idleConn, cutoff);
                        }
                    } catch (Exception e9) {
                    }
                    // The list is cleared again so it holds no connections between sweeps.
                    // Failures during the sweep are swallowed.
                    idleConns.clear();
                    return;
                }
            }
        } catch (Throwable ret) {
            // rethrow lets a checked Throwable leave run() unchanged instead of being wrapped.
            throw rethrow(ret);
        }
    }

    @Override
    public String toString() {
        switch (this.taskType) {
            case 0:
                ToStringBuilder builder = new ToStringBuilder(BridgeRunnable.class.getSimpleName(), 9);
                ToStringHolder tail = new ToStringHolder();
                builder.tail.next = tail;
                builder.tail = tail;
                tail.value = (ResultCallback) this.secondary;
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * The arguments come in the order (secondary, primary, taskType), and extraArg is ignored.
     * handleBridgeMessage uses this form for taskType 7.
     */
    public BridgeRunnable(Object secondary, Object primary, int taskType, boolean extraArg) {
        this.taskType = taskType;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * taskType 23 matches no case, so run() takes the default sweep branch. primary starts as the
     * empty list that each sweep reuses.
     */
    public BridgeRunnable(ConnectionPool pool) {
        this.taskType = 23;
        this.secondary = pool;
        this.primary = new ArrayList();
    }

    /**
     * Swipe-settling task (taskType 22): the behavior goes in secondary and the animated view in
     * primary. The boolean is ignored.
     */
    public BridgeRunnable(SwipeDismissBehavior behavior, View child, boolean _unused) {
        this.taskType = 22;
        this.secondary = behavior;
        this.primary = child;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
