/*
 * Robolectric tests for the banner, modal, card queue and survey flows. Each test builds a host
 * view or an event, then feeds page messages through the JavaScript bridge object registered on
 * the WebView. After calling idle() it checks layout, visibility, the messages sent to the page
 * and the events queued on EventBus.
 */
package app.card;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bridge.BridgeRunnable;
import app.task.TaskRunnable;
import audio.plugin.MainTask;
import banner.BannerHolder;
import channel.BridgePlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.gleap.GleapMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.DateFormatter;
import widget.BannerContainer;

public class BannerCardTest extends WidgetTestBase {
    /**
     * org.json accepts the single-quoted strings these tests write.
     */
    static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    BannerHolder banner(String config) throws Exception {
        BannerHolder b = new BannerHolder();
        b.activity = host;
        b.config = json(config);
        b.container = new LinearLayout(host);
        // Starts invisible so that later checks can see the page make it visible.
        b.container.setVisibility(View.INVISIBLE);
        new BridgeRunnable(2, b.container, b).run();
        return b;
    }

    @Test
    public void bannerPageDrivesItsContainer() throws Exception {
        // An empty config adds nothing to the container.
        assertEquals(0, banner("{}").container.getChildCount());
        BannerHolder b = banner("{'format':'Floating','title':'Sale'}");
        BannerContainer frame = (BannerContainer) b.container.getChildAt(0);
        assertSame(b.webView, frame.getChildAt(0));
        BannerJsBridge page = (BannerJsBridge) shadowOf(b.webView).getJavascriptInterface("GleapBannerJSBridge");
        page.postMessage("{'name':'banner-loaded'}");
        idle();
        // Once the page reports it has loaded, the last recorded message carries the banner config
        // as its data.
        assertEquals("Sale", last().getJSONObject("data").getString("title"));
        page.postMessage("{'name':'banner-data-set'}");
        page.postMessage("{'name':'banner-height','data':{'height':50}}");
        idle();
        assertEquals(View.VISIBLE, b.container.getVisibility());
        // The reported height is in dp and becomes the web view's height in pixels.
        assertEquals(DateFormatter.dpToPx(50, host), b.webView.getLayoutParams().height);
        page.postMessage("{'name':'banner-close'}");
        page.postMessage("{'name':'show-checklist','data':{'checklistId':'c9'}}");
        idle();
        assertEquals(View.GONE, b.container.getVisibility());
        assertNull(BannerController.getInstance().bannerView);
        // The checklist request is queued on EventBus with its id.
        assertEquals("c9", EventBus.get().pending.get(0).data.getString("id"));
    }

    @Test
    public void modalIsBuiltResizedWithinItsCapAndClosed() throws Exception {
        // The engine with the plugin added is what receives custom actions from the modal.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.add(new BridgePlugin());
        BannerSession s = new BannerSession(host, json("{'title':'M'}"));
        LinearLayout parent = new LinearLayout(host);
        new TaskRunnable(10, s, parent).run();
        assertSame(s.card, parent.getChildAt(0));
        // The frame starts at the maximum height.
        assertEquals(s.maxHeight, s.frame.getLayoutParams().height);
        BannerJsBridge page = (BannerJsBridge) shadowOf(s.webView).getJavascriptInterface("GleapModalJSBridge");
        page.postMessage("{'name':'modal-loaded'}");
        page.postMessage("{'name':'modal-height','data':{'height':100}}");
        idle();
        assertEquals("M", last().getJSONObject("data").getString("title"));
        assertEquals(DateFormatter.dpToPx(100, host), s.frame.getLayoutParams().height);
        page.postMessage("{'name':'modal-height','data':{'height':100000}}");
        page.postMessage("{'name':'start-custom-action','data':{'action':'promo'}}");
        page.postMessage("{'name':'modal-close'}");
        idle();
        // A height of 100000 dp is capped at maxHeight.
        assertEquals(s.maxHeight, s.frame.getLayoutParams().height);
        // The custom action reaches the Flutter side through the engine's messenger.
        assertEquals("promo", engine.messenger.sent.get(0).argument("name"));
        assertNull(s.card.getParent());
        // Closing detaches the card and clears the controller's modal.
        assertNull(BannerController.getInstance().modal);
    }

    @Test
    public void outboundEventsBecomeCardsShownOneAtATime() throws Exception {
        Session.current.user = new UserProfile();
        Session.current.user.name = "Ada.Lovelace@example.org";
        File png = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A real PNG in a temp file lets the image and icon loads succeed.
        String icon = png.toURI().toString();
        BuildCardTask task = new BuildCardTask();
        task.onEvent(json("{'outbound':'o2','data':{'type':'news','titleTemplate':'News','imageUrl':'" + icon
                + "','item':{'iconUrl':'" + icon + "','name':'Team'}}}"));
        // This card's icon file does not exist.
        task.onEvent(json("{'data':{'titleTemplate':'Hi {{name}}','item':{'iconUrl':'file:///missing.png'}}}"));
        task.onEvent(json("{'data':{'type':'checklist','titleTemplate':'T','checklistTemplate':'1 of 4','progress':1,'total':4,'checklistId':'c1'}}"));
        idle();
        BannerController c = BannerController.getInstance();
        CardFactory news = c.content;
        // The first event's card is shown and the other two wait in the queue.
        assertEquals(2, c.queue.size());
        assertEquals(View.VISIBLE, news.cachedView.getVisibility());
        assertNotNull(news.thumbBitmap);
        assertNotNull(news.iconBitmap);
        // The card box is attached to the front activity's content view.
        assertSame(host.findViewById(android.R.id.content), c.cardBox.getParent());
        news.cachedView.performClick();
        idle();
        // Clicking the shown card advances to the next one.
        CardFactory message = c.content;
        assertEquals(View.GONE, message.cachedView.getVisibility());
        ViewGroup bubble = (ViewGroup) ((ViewGroup) message.cachedView.getChildAt(1)).getChildAt(0);
        // {{name}} is filled from the stored user name, in the shortened form the assertion shows.
        assertEquals("Hi Ada", ((TextView) bubble.getChildAt(1)).getText().toString());
        bubble.performClick();
        c.content.cachedView.performClick();
        idle();
        assertEquals("c1", EventBus.get().pending.get(0).data.getString("id"));
        // After the three clicks, three items wait in the action queue and an activity has been
        // started; with no cards left, the controller drops both its content and its box.
        assertEquals(3, Analytics.actionFactory.queue.size());
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertNull(c.content);
        assertNull(c.cardBox);
    }

    @Test
    public void surveyStartQueuesItsEventAndOpensTheSurvey() throws Exception {
        new BridgeRunnable(5, json("{'format':'survey_full'}"), json("{'formId':'f1'}")).run();
        idle();
        assertEquals("f1", EventBus.get().pending.get(0).data.getString("formId"));
        // The survey_full format opens the survey with IS_SURVEY false; with no format set, the
        // flag is true.
        assertFalse(shadowOf(host).getNextStartedActivity().getBooleanExtra("IS_SURVEY", true));
        new BridgeRunnable(5, json("{}"), json("{'formId':'f2'}")).run();
        idle();
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("IS_SURVEY", false));
    }

    @Test
    public void currentCardFollowsTheScreenInFront() throws Exception {
        new BuildCardTask().onEvent(json("{'data':{'type':'checklist','titleTemplate':'T','checklistTemplate':'S','progress':1,'total':2}}"));
        idle();
        BannerController c = BannerController.getInstance();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        new MainTask(null, 25).run();
        idle();
        // Running the task again moves the card box to the activity now in front.
        assertSame(second.findViewById(android.R.id.content), c.cardBox.getParent());
        Robolectric.buildActivity(GleapMainActivity.class).setup();
        new MainTask(null, 25).run();
        idle();
        // Bringing the other activity class to the front leaves the box on the second screen.
        assertSame(second.findViewById(android.R.id.content), c.cardBox.getParent());
    }
}
