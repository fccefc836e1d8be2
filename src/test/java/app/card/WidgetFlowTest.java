/*
 * Drives the feedback widget end to end under Robolectric: starting the SDK, queuing open commands
 * as events, the ping handshake that flushes config, session and queued events into the page, page
 * messages that edit the report, posting feedback with attachments, the periodic event sync and
 * the file chooser. Each test depends on WidgetTestBase having reset the singletons, started the
 * local API server and created the host activity. Widgets are opened from the host's next started
 * intent, page replies are read from the shadow WebView's sent list, and idling the main looper
 * runs queued work and timers.
 */
package app.card;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;

import app.bridge.BridgeRunnable;
import audio.plugin.MainTask;
import app.ui.MediaHelper;
import channel.BridgePlugin;
import feedback.ui.FeedbackController;
import feedback.ui.ResponseCache;
import io.flutter.embedding.engine.FlutterEngine;
import io.gleap.GleapMainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.ConversationsAction;
import sdk.FlagAction;
import sdk.IdAction;
import sdk.OutboundAction;
import sdk.PayloadAction;

import tracking.ActivityTracker;

public class WidgetFlowTest extends WidgetTestBase {
    @Test
    public void startCollectsMetadataAndStartsTheWidget() throws Exception {
        // startSdk enabled shake and the floating button, so both trigger modes are recorded, in
        // that order.
        assertArrayEquals(new TriggerMode[] {TriggerMode.SHAKE, TriggerMode.FAB}, Analytics.modes);
        assertTrue(Session.current.active);
        assertSame(host, ActivityTracker.getCurrentActivity());
        assertEquals("app.card", FeedbackState.getInstance().metaData.toJson().getString("bundleID"));
        // Clearing the tracker, the cache and the config context before constructing MediaHelper
        // again makes the start task fail: afterwards there is no active client and the first
        // Analytics log entry is "Widget task failed".
        Analytics.tracker = null;
        Analytics.cache = null;
        AppConfig.getInstance().context = null;
        new MediaHelper();
        idle();
        assertNull(Analytics.activeClient());
        assertEquals("Widget task failed", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void openCommandsQueueTheirEventAndOpenTheWidget() throws Exception {
        // While the tracker is disabled, startBot launches nothing, so the host has no started
        // activity.
        ActivityTracker.disabled = true;
        Analytics a = Analytics.getInstance();
        a.startBot("b", true);
        idle();
        ActivityTracker.disabled = false;
        assertNull(shadowOf(host).getNextStartedActivity());
        // The engine with BridgePlugin attached lets the test see "widgetOpened" arrive on its
        // messenger once the widget opens.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.add(new BridgePlugin());
        a.startBot("bot1", true);
        a.openNewsArticle("n1", false);
        a.openChecklist("c1");
        a.openHelpArticle("h1", true);
        // An empty form id still queues start-feedbackflow, but the event carries no "flow" key.
        a.showForm("", false);
        new BridgeRunnable(1, false, a).run();
        idle();
        // Six events, one per call from startBot("bot1") through BridgeRunnable, in call order;
        // the list starts with bot1, so the call made while the tracker was disabled left no event
        // here.
        List<SurveyEvent> events = EventBus.get().pending;
        assertEquals(asList("start-bot", "open-news-article", "open-checklist", "open-help-article", "start-feedbackflow", "open-helpcenter"), names(events));
        assertEquals("bot1", events.get(0).data.getString("botId"));
        assertFalse(events.get(4).data.has("flow"));
        assertTrue(events.get(5).data.getBoolean("hideBackButton"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GleapMainActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("IS_SURVEY", true));
        assertEquals("widgetOpened", engine.messenger.sent.get(0).method);
        // The count stays at six: the checklist opened with no active session adds nothing, and
        // openSurvey adds no pending event, though it still launches the widget with IS_SURVEY
        // true.
        Session.current.active = false;
        a.openChecklist("c");
        idle();
        Session.current.active = true;
        a.openSurvey(2);
        idle();
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("IS_SURVEY", false));
        assertEquals(6, events.size());
    }

    @Test
    public void directKindsQueueTheirEvents() throws Exception {
        Analytics a = Analytics.getInstance();
        FlagAction flag = new FlagAction();
        flag.owner = a;
        ConversationsAction all = new ConversationsAction();
        all.owner = a;
        // Pairs of target and numeric kind, each run through MainTask by the loop below; the same
        // FlagAction is reused with three different kinds. These nine runs plus three deep links
        // yield ten events, and the unknown deep link adds none.
        Object[] runs = {new IdAction(a, "k"), 8, new PayloadAction(a, "q", 1), 9, new PayloadAction(a, "q", true), 9,
                flag, 10, all, 11, new IdAction(a, "t"), 12, flag, 14, new OutboundAction(a, "o", false), 16, flag, 17};
        for (int i = 0; i < runs.length; i += 2) new MainTask(runs[i], (Integer) runs[i + 1]).run();
        AppConfig.getInstance().handleAction(new DeepLinkAction("open-conversation", new JSONObject("{'shareToken':'s1'}")));
        AppConfig.getInstance().handleAction(new DeepLinkAction("open-news-article", new JSONObject("{'id':'n2'}")));
        AppConfig.getInstance().handleAction(new DeepLinkAction("open-unknown", new JSONObject()));
        List<SurveyEvent> events = EventBus.get().pending;
        assertEquals(asList("open-help-collection", "open-helpcenter-search", "open-feature-requests", "open-conversations",
                "open-conversation", "open-checklists", "start-checklist", "open-news", "open-conversation", "open-news-article"), names(events));
        // Index 4 comes from IdAction "t" and index 6 from OutboundAction "o"; the assertion
        // expects hideBackButton true there although false was passed.
        assertEquals("n2", events.get(9).data.getString("id"));
        assertEquals("t", events.get(4).data.getString("shareToken"));
        assertTrue(events.get(6).data.getBoolean("hideBackButton"));
        assertEquals("o", events.get(6).data.getString("outboundId"));
    }

    @Test
    public void pingSendsConfigSessionAndQueuedEventsThenShowsThePage() throws Exception {
        // The cached value with an email is what the page receives as prefill-form-data right
        // after config.
        ResponseCache.instance = new ResponseCache(20, false);
        ResponseCache.instance.value = new JSONObject().put("email", "a@b.c");
        // Two launches are queued, so widget() below returns the first as silent and the second as
        // w.
        Analytics.showSurvey(2, "f1");
        Analytics.getInstance().openSurvey(3);
        idle();
        GleapMainActivity silent = widget(), w = widget();
        // An unknown message name and a non-JSON string are both ignored, and the web view stays
        // invisible until ping.
        page(w).postMessage("{'name':'dance'}");
        page(w).postMessage("not json");
        assertEquals(View.INVISIBLE, w.webView.getVisibility());
        // Ping replies with config (isSurvey true), prefill-form-data, session and start-survey
        // carrying form f1, shows the view and empties the pending event list.
        page(w).postMessage("{'name':'ping'}");
        assertEquals(asList("config", "prefill-form-data", "session", "start-survey"), names(Page.sent));
        assertTrue(Page.sent.get(0).getJSONObject("data").getBoolean("isSurvey"));
        assertEquals("f1", last().getJSONObject("data").getString("formId"));
        assertEquals(View.VISIBLE, w.webView.getVisibility());
        assertTrue(EventBus.get().pending.isEmpty());
        // After 100 ms a further message reports isWidgetOpen; after 15 s the widget that never
        // got ping is finishing, while the pinged one is not.
        idleFor(100);
        assertTrue(last().getJSONObject("data").getBoolean("isWidgetOpen"));
        idleFor(15000);
        assertTrue(silent.isFinishing());
        assertFalse(w.isFinishing());
    }

    @Test
    public void pageMessagesUpdateTheReport() throws Exception {
        Analytics.getInstance().openSurvey(3);
        idle();
        GleapMainActivity w = widget();
        FeedbackState state = FeedbackState.getInstance();
        state.customData = new JSONObject().put("plan", "pro");
        // A screenshot-updated payload with no comma leaves a screenshot in place;
        // cleanup-drawings clears it, and a real data URL of a 4×4 bitmap sets it again.
        page(w).postMessage("{'name':'screenshot-updated','data':'no comma'}");
        assertNotNull(state.screenshot);
        page(w).postMessage("{'name':'cleanup-drawings'}");
        assertNull(state.screenshot);
        page(w).postMessage("{'name':'screenshot-updated','data':'data:image/png;base64,"
                + FeedbackSendTask.base64(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) + "'}");
        assertNotNull(state.screenshot);
        // collect-ticket-data replies with customData and metaData, with no formData, and adds
        // consoleLog only once consoleLogEnabled is set.
        page(w).postMessage("{'name':'collect-ticket-data'}");
        JSONObject data = last().getJSONObject("data");
        assertEquals("pro", data.getJSONObject("customData").getString("plan"));
        assertTrue(data.has("metaData"));
        assertFalse(data.has("formData") || data.has("consoleLog"));
        AppConfig.getInstance().consoleLogEnabled = true;
        page(w).postMessage("{'name':'collect-ticket-data'}");
        assertTrue(last().getJSONObject("data").has("consoleLog"));
        // notify-event keeps the message as the bridge's lastEvent, open-url starts an activity
        // from the application with the URL as its data, and close-widget finishes the widget.
        page(w).postMessage("{'name':'notify-event','data':{'x':1}}");
        assertEquals(1, page(w).lastEvent.getJSONObject("data").getInt("x"));
        page(w).postMessage("{'name':'open-url','data':'https://example.com/help'}");
        assertEquals("https://example.com/help", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        page(w).postMessage("{'name':'close-widget'}");
        assertTrue(w.isFinishing());
    }

    @Test
    public void sendFeedbackPostsTheReportWithAttachments() throws Exception {
        FeedbackController files = FeedbackController.getInstance();
        File small = File.createTempFile("log", ".txt"), big = File.createTempFile("big", ".bin");
        // The big file is 1048577 bytes, one byte over 1 MiB; after eight additions (the big file
        // and seven copies of the small one), the controller holds six attachments.
        new RandomAccessFile(big, "rw").setLength(1048577);
        files.addAttachment(big);
        for (int i = 0; i < 7; i++) files.addAttachment(small);
        assertEquals(6, files.size);
        Analytics.getInstance().showForm("bug", true);
        idle();
        GleapMainActivity w = widget();
        // The action's feedbackType, the outboundId and formData (sent as feedbackFormData) end up
        // in the POST body at /feedback. excludeData.customEventLog drops that key, while
        // screenshot and metaData stay in the body.
        page(w).postMessage("{'name':'send-feedback','data':{'action':{'feedbackType':'BUG',"
                + "'excludeData':{'customEventLog':true}},'outboundId':'o1','formData':{'text':'crash'}}}");
        idle();
        JSONObject body = new JSONObject(api.bodies().get(0));
        assertEquals("/feedback", api.paths().get(0));
        assertEquals("BUG", body.getString("feedbackType"));
        assertEquals("o1", body.getString("outboundId"));
        assertEquals("crash", body.getJSONObject("feedbackFormData").getString("text"));
        assertTrue(body.has("screenshot") && body.has("metaData") && !body.has("customEventLog"));
        assertEquals(6, body.getJSONArray("attachments").length());
        // On success the page gets a reply with id 1; the second post has no attachments key,
        // because the six were sent with the first.
        assertEquals(1, last().getJSONObject("data").getInt("id"));
        page(w).postMessage("{'name':'send-feedback','data':{}}");
        idle();
        assertFalse(new JSONObject(api.bodies().get(1)).has("attachments"));
        // Once the server is stopped, the send fails and the last page message is feedback-failed.
        api.stop();
        page(w).postMessage("{'name':'send-feedback','data':{}}");
        idle();
        assertEquals("feedback-failed", last().getString("name"));
    }

    @Test
    public void syncLoopFlushesTrackedItemsWhileASessionIsActive() throws Exception {
        // Both tracked items go to /events as one JSON array within 3 s, and the second has type
        // 2.
        Analytics.getInstance().track(1);
        Analytics.getInstance().track(2);
        idleFor(3000);
        assertEquals("/events", api.paths().get(0));
        assertEquals(2, new JSONArray(api.bodies().get(0)).getJSONObject(1).getInt("type"));
        // While the session is inactive, no flush happens; once the session is active again and
        // the server is down, the item tracked meanwhile is still the one entry in the queue.
        Session.current.active = false;
        Analytics.getInstance().track(3);
        idleFor(3000);
        assertEquals(1, api.bodies().size());
        Session.current.active = true;
        api.stop();
        idleFor(3000);
        assertEquals(1, Analytics.actionFactory.queue.size());
    }

    @Test
    public void fileChooserResultReachesThePageOnce() {
        List<Uri[]> got = new ArrayList<>();
        GleapMainActivity widget = Robolectric.buildActivity(GleapMainActivity.class).setup().get();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The chrome client accepts the request and starts the chooser intent for a result.
        assertTrue(shadowOf(widget.webView).getWebChromeClient().onShowFileChooser(widget.webView, got::add, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return pick; }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        }));
        assertSame(pick, shadowOf(widget).getNextStartedActivityForResult().intent);
        Intent a = new Intent().setData(Uri.parse("file:///a"));
        // A canceled result and an OK result with null data deliver nothing. The first OK result
        // with data delivers its Uri, and a later OK result adds nothing, so the callback fires
        // exactly once.
        shadowOf(widget).receiveResult(pick, Activity.RESULT_CANCELED, a);
        shadowOf(widget).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(got.isEmpty());
        shadowOf(widget).receiveResult(pick, Activity.RESULT_OK, a);
        shadowOf(widget).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(1, got.size());
        assertEquals(a.getData(), got.get(0)[0]);
    }
}
