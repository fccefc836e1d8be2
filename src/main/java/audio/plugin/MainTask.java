/*
 * Runnable that runs one of many unrelated jobs, chosen by an integer kind, on a single wrapped
 * object, which each kind casts to the type it expects. Most kinds from 4 to 18 build a JSON
 * payload, post a SurveyEvent to the EventBus and show the cached widget with 1. They do this only
 * while ActivityTracker.disabled is false, the current session is active and a tracker or active
 * client exists, and they route failures to Analytics.logError. Kinds 0, 19 and 27 reschedule this
 * same instance and repeat until their stop conditions. Kind 2 starts queued item animations in a
 * fixed order, and unlisted kinds run the object as a plain Runnable.
 */
package audio.plugin;

import app.bridge.BridgeRunnable;

import common.TaskState;
import app.task.ToStringHolder;

import display.Widget;

import logging.FutureResults;

import channel.JsEngineBridge;

import recycler.AddInfo;
import recycler.AnimationListener;
import recycler.AnimationStarter;
import recycler.ChangeInfo;
import recycler.DefaultAnimator;
import recycler.FadeAnimator;
import recycler.ItemAnimator;
import recycler.ItemHolder;

import scroll.ScrollRamp;
import scroll.SmoothScroller;

import app.card.ActionFactory;
import app.card.AppConfig;
import app.card.BannerController;
import sdk.ConversationsAction;
import sdk.ServiceException;
import sdk.SyncTask;
import app.card.WidgetHost;
import app.card.Session;
import app.card.Analytics;
import app.card.SurveyEvent;
import app.card.EventBus;
import sdk.FlagAction;
import sdk.IdAction;
import sdk.OutboundAction;
import sdk.PayloadAction;
import sdk.ProgressAction;
import sdk.PushGroupAction;

import state.StateController;

import tasks.TaskInvoker;

import tracking.ActivityTracker;

import util.UiThread;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.gleap.GleapMainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainTask implements Runnable {
    /**
     * Chooses the branch in run(): 0 falls through to the playback poll after the switch, and any
     * unlisted value runs the object as a Runnable.
     */
    public final int kind;
    /**
     * Target of the task; each kind casts it to its own expected type, so it must match the kind
     * it was created with.
     */
    public final Object run;

    public MainTask(Object object, int kind) {
        this.kind = kind;
        this.run = object;
    }

    /**
     * Kind 16: posts a start-checklist event carrying the outbound id and the inverted back-button
     * flag, then shows the widget with 1.
     */
    private final void startChecklist() {
        OutboundAction outboundAction = (OutboundAction)this.run;
        Session session;
        JSONObject json;
        try {
            // Shared gate: returns silently when tracking is disabled, no session exists, the
            // session is inactive or no tracker is set.
            if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
            try {
                // Without a cached widget nothing is posted either, so the event and the show call
                // happen together or not at all.
                if (Analytics.cache != null) {
                    json = new JSONObject();
                    // The payload stores the inverse: backVisible true gives hideBackButton false.
                    json.put("hideBackButton", !outboundAction.backVisible);
                    json.put("outboundId", outboundAction.id);
                    EventBus.get().post(new SurveyEvent("start-checklist", json));
                    Analytics.cache.show(1);
                }
            }
            catch (Exception exception) {
                // JSON or posting failures end in Analytics.logError instead of being rethrown.
                outboundAction.owner.getClass();
                Analytics.logError();
            }
        }
        catch (Error | Exception throwable) {
            // The outer catch also takes Errors, covering the gate's static reads as well as the
            // inner block.
            outboundAction.owner.getClass();
            Analytics.logError();
        }
    }

    /**
     * Kind 17: same gate and pairing as startChecklist, but the payload has only the back-button
     * flag and the event is open-news.
     */
    private final void openNews() {
        FlagAction flagAction = (FlagAction)this.run;
        Session session;
        JSONObject json;
        try {
            if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
            try {
                if (Analytics.cache != null) {
                    json = new JSONObject();
                    json.put("hideBackButton", !flagAction.backVisible);
                    EventBus.get().post(new SurveyEvent("open-news", json));
                    Analytics.cache.show(1);
                }
            }
            catch (Exception exception) {
                flagAction.owner.getClass();
                Analytics.logError();
            }
        }
        catch (Error | Exception throwable) {
            flagAction.owner.getClass();
            Analytics.logError();
        }
    }

    /**
     * Kind 18: like startChecklist, but sends the outbound id under botId with a start-bot event.
     */
    private final void startBot() {
        OutboundAction outboundAction = (OutboundAction)this.run;
        Session session;
        JSONObject json;
        try {
            if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
            try {
                if (Analytics.cache != null) {
                    json = new JSONObject();
                    json.put("hideBackButton", !outboundAction.backVisible);
                    json.put("botId", outboundAction.id);
                    EventBus.get().post(new SurveyEvent("start-bot", json));
                    Analytics.cache.show(1);
                }
            }
            catch (Exception exception) {
                outboundAction.owner.getClass();
                Analytics.logError();
            }
        }
        catch (Error | Exception throwable) {
            outboundAction.owner.getClass();
            Analytics.logError();
        }
    }

    /**
     * Kind 22: sends a widget-status-update message with isWidgetOpen true to the activity held by
     * the BridgeRunnable's WidgetHost.
     */
    private final void notifyWidgetOpened() {
        JSONObject json = new JSONObject();
        try {
            json.put("isWidgetOpen", true);
        }
        catch (JSONException jsonException) {
            // A put failure only prints a trace; the message is still sent, just without the flag.
            jsonException.printStackTrace();
        }
        try {
            // A JSONException from building or sending the message only prints a stack trace.
            GleapMainActivity gleapMainActivity = ((WidgetHost)((BridgeRunnable)this.run).secondary).activity;
            gleapMainActivity.getClass();
            gleapMainActivity.sendMessage(GleapMainActivity.buildMessage("widget-status-update", json));
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Kind 23: calls registerPushMessageGroup on the JS bridge plugin's channel with a group name
     * made of a fixed prefix and the user id.
     */
    private final void registerPushGroup() {
        // Skipped when no JS bridge is configured or the user id is null or empty, so this branch
        // builds no group name from a missing id.
        if (AppConfig.getInstance().jsBridge != null && ((PushGroupAction)this.run).userId != null && !((PushGroupAction)this.run).userId.isEmpty()) {
            JsEngineBridge jsEngineBridge = AppConfig.getInstance().jsBridge;
            String groupName = "gleapuser-" + ((PushGroupAction)this.run).userId;
            jsEngineBridge.plugin.channel.invokeMethod("registerPushMessageGroup", groupName);
        }
    }

    /**
     * Kind 25: with an active client and an active session, posts a ToStringHolder to the UI
     * thread when the foreground activity is not the SDK's main activity class.
     */
    private final void ensureMainActivity() {
        try {
            // No active client means nothing to do; an exception anywhere below, such as a null
            // current session, is swallowed by the outer catch.
            if (Analytics.activeClient() == null) return;
            if (Session.current.active) {
                try {
                    // Keeps the catch clauses below valid.
                    if (false) {
                        throw (ServiceException) null;
                    }
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    Activity activity = ActivityTracker.getCurrentActivity();
                    if (activity != null) {
                        String simpleName = activity.getClass().getSimpleName();
                        // The test compares simple class names, so any activity class with that
                        // simple name counts as the main one.
                        if (!simpleName.equals("GleapMainActivity")) {
                            UiThread.post(new ToStringHolder(this, simpleName));
                        }
                    }
                }
                catch (ServiceException | ExecutionException exception) {
                    // Service and execution failures while looking up the activity print a trace;
                    // an interrupt ends the method quietly.
                    exception.printStackTrace();
                }
                catch (InterruptedException interruptedException) {}
            }
            return;
        }
        catch (Exception exception) {
        }
    }

    /**
     * Kind 26: delegates entirely to the TaskInvoker.
     */
    private final void invokeTask() {
        ((TaskInvoker)this.run).invoke();
    }

    /**
     * Kind 27: one frame of a smooth scroll that moves the list by a time-scaled amount and
     * reposts itself on the view's animation frames until the scroller stops.
     */
    private final void advanceScroll() {
        SmoothScroller smoothScroller = (SmoothScroller)this.run;
        // An inactive scroller ends the frame loop because nothing is reposted.
        if (!smoothScroller.active) {
            return;
        }
        boolean startPending = smoothScroller.startPending;
        ScrollRamp ramp = smoothScroller.animator;
        // The first frame after a start request restarts the ramp: the start time becomes now, the
        // end time is cleared to -1, deltaTime is primed to now so the first delta is about zero,
        // and rampValue is set to 0.5.
        if (startPending) {
            smoothScroller.startPending = false;
            long start = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
            ramp.endTime = -1L;
            ramp.deltaTime = start;
            ramp.rampValue = 0.5F;
        }
        // Stops when an end time is set and its duration has passed, or when shouldAnimate()
        // declines; clearing active also ends later frames because the method returns before
        // reposting.
        if (ramp.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.endTime + ramp.duration || !smoothScroller.shouldAnimate()) {
            smoothScroller.active = false;
            return;
        }
        boolean stopPending = smoothScroller.stopPending;
        View view = smoothScroller.view;
        // A pending stop sends one synthetic ACTION_CANCEL to the view, ending its current touch
        // gesture before scrolling continues; the event is recycled after dispatch.
        if (stopPending) {
            smoothScroller.stopPending = false;
            long uptime = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            view.onTouchEvent(motionEvent);
            motionEvent.recycle();
        }
        // deltaTime 0 means the ramp was never primed by a start, so no interval can be measured.
        if (ramp.deltaTime == 0L) {
            throw new RuntimeException("Cannot compute scroll delta before calling start()");
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = ramp.getValueAt(now);
        long elapsed = now - ramp.deltaTime;
        // Updating deltaTime before scrolling makes the next frame measure only its own interval.
        ramp.deltaTime = now;
        // value*4 - 4*value^2 equals 4v(1-v), which is 1 at v 0.5 and 0 at v 0 or 1; for example
        // 16 ms elapsed, v 0.5 and speed 2 give 16*1*2 = 32, truncated to int.
        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * ramp.speed);
        smoothScroller.recycler.scrollListBy(delta);
        // Reposting this same instance keeps kind 27, so the loop continues on the next animation
        // frame.
        view.postOnAnimation(this);
    }

    /**
     * Kind 28: sets the controller's state to 0.
     */
    private final void resetPosition() {
        ((StateController)this.run).setState(0);
    }

    // Each kind selects one task on the wrapped object.
    @Override
    public final void run() {
        Object object = this.run;
        switch (this.kind) {
            default: {
                // Unlisted kinds treat the object as a plain Runnable; an Exception it throws is
                // logged as a background execution failure and not propagated.
                try {
                    ((Runnable)object).run();
                    return;
                }
                catch (Exception exception) {
                    FutureResults.logFailure("Executor", "Background execution failure.", exception);
                    return;
                }
            }
            case 28: {
                this.resetPosition();
                return;
            }
            case 27: {
                this.advanceScroll();
                return;
            }
            case 26: {
                this.invokeTask();
                return;
            }
            case 25: {
                this.ensureMainActivity();
                return;
            }
            case 24: {
                // Kind 24 mirrors kind 23 to unregister the same prefixed group name.
                JsEngineBridge jsEngineBridge = AppConfig.getInstance().jsBridge;
                String groupName = "gleapuser-" + ((PushGroupAction)object).userId;
                jsEngineBridge.plugin.channel.invokeMethod("unregisterPushMessageGroup", groupName);
                return;
            }
            case 23: {
                this.registerPushGroup();
                return;
            }
            case 22: {
                this.notifyWidgetOpened();
                return;
            }
            case 21: {
                // Kind 21 closes the activity only when its web view is INVISIBLE; VISIBLE or GONE
                // leave it open.
                GleapMainActivity gleapMainActivity = (GleapMainActivity)object;
                if (gleapMainActivity.webView.getVisibility() != View.INVISIBLE) return;
                gleapMainActivity.close();
                return;
            }
            case 20: {
                // Kind 20 renders the content of the BannerController held as the ToStringHolder's
                // owner.
                BannerController.render(((BannerController)((ToStringHolder)object).owner).content);
                return;
            }
            case 19: {
                // Flushes queued items when a session is active and reschedules itself every 3 seconds.
                Session session;
                // If reading the current session throws, the method returns without reposting,
                // which ends the 3-second loop.
                try {
                    session = Session.current;
                }
                catch (Exception exception) {
                    return;
                }
                ActionFactory actionFactory = (ActionFactory)object;
                try {
                    // A SyncTask starts only for a non-empty queue; the repost below runs whatever
                    // the session state, so an inactive session keeps polling.
                    if (session != null && session.active && actionFactory.queue.size() > 0) {
                        new SyncTask(actionFactory).execute();
                    }
                    // If starting the SyncTask throws, this repost is skipped and the loop stops,
                    // since the catch below ignores the exception.
                    actionFactory.handler.postDelayed(this, 3000L);
                }
                catch (Exception exception) {
                }
                return;
            }
            case 18: {
                this.startBot();
                return;
            }
            case 17: {
                this.openNews();
                return;
            }
            case 16: {
                this.startChecklist();
                return;
            }
            case 15: {
                // Kind 15 posts open-checklist with the id under id and hideBackButton fixed to
                // false.
                IdAction idAction = (IdAction)object;
                Session session;
                JSONObject json;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        if (Analytics.cache != null) {
                            json = new JSONObject();
                            json.put("hideBackButton", false);
                            json.put("id", idAction.id);
                            EventBus.get().post(new SurveyEvent("open-checklist", json));
                            Analytics.cache.show(1);
                        }
                    }
                    catch (Exception exception) {
                        idAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    idAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 14: {
                // Kind 14 posts open-checklists with only the inverted back-button flag.
                FlagAction flagAction = (FlagAction)object;
                Session session;
                JSONObject json;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        if (Analytics.cache != null) {
                            json = new JSONObject();
                            json.put("hideBackButton", !flagAction.backVisible);
                            EventBus.get().post(new SurveyEvent("open-checklists", json));
                            Analytics.cache.show(1);
                        }
                    }
                    catch (Exception exception) {
                        flagAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    flagAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 13: {
                // Kind 13 passes the same gate but posts no event; it shows the cached widget with
                // the action's progress value instead of 1.
                ProgressAction progressAction = (ProgressAction)object;
                Session session;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        Widget widget = Analytics.cache;
                        if (widget != null) {
                            widget.show(progressAction.progress);
                        }
                    }
                    catch (Exception exception) {
                        progressAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    progressAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 12: {
                // Kind 12 sends the id as shareToken with an open-conversation event and
                // hideBackButton fixed to false.
                IdAction idAction = (IdAction)object;
                Session session;
                JSONObject json;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        if (Analytics.cache != null) {
                            json = new JSONObject();
                            json.put("hideBackButton", false);
                            json.put("shareToken", idAction.id);
                            EventBus.get().post(new SurveyEvent("open-conversation", json));
                            Analytics.cache.show(1);
                        }
                    }
                    catch (Exception exception) {
                        idAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    idAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 11: {
                // Kind 11 posts open-conversations with hideBackButton false; the action
                // contributes no field to the payload.
                ConversationsAction conversationsAction = (ConversationsAction)object;
                Session session;
                JSONObject json;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        if (Analytics.cache != null) {
                            json = new JSONObject();
                            conversationsAction.getClass();
                            json.put("hideBackButton", false);
                            EventBus.get().post(new SurveyEvent("open-conversations", json));
                            Analytics.cache.show(1);
                        }
                    }
                    catch (Exception exception) {
                        conversationsAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    conversationsAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 10: {
                // Kinds 10 down to 5 gate on Analytics.activeClient() instead of the tracker
                // field. Here the gate sits outside the try, so an exception it raises leaves
                // run() instead of reaching logError.
                FlagAction flagAction = (FlagAction)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    json.put("hideBackButton", !flagAction.backVisible);
                    EventBus.get().post(new SurveyEvent("open-feature-requests", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    flagAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 9: {
                // Kind 9 posts open-helpcenter-search with the payload string as term; backVisible
                // is a Boolean object here, unboxed before negating.
                PayloadAction payloadAction = (PayloadAction)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    json.put("hideBackButton", !((Boolean)payloadAction.backVisible).booleanValue());
                    json.put("term", (String)payloadAction.payload);
                    EventBus.get().post(new SurveyEvent("open-helpcenter-search", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    payloadAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 8: {
                // Kind 8 posts open-help-collection with the id as collectionId and hideBackButton
                // false.
                IdAction idAction = (IdAction)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    json.put("hideBackButton", false);
                    json.put("collectionId", idAction.id);
                    EventBus.get().post(new SurveyEvent("open-help-collection", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    Analytics owner = idAction.owner;
                    Analytics.logError();
                }
                return;
            }
            case 7: {
                // Kind 7 posts open-help-article with the payload string as articleId and the
                // inverted Boolean flag.
                PayloadAction payloadAction = (PayloadAction)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    json.put("hideBackButton", !((Boolean)payloadAction.backVisible).booleanValue());
                    json.put("articleId", (String)payloadAction.payload);
                    EventBus.get().post(new SurveyEvent("open-help-article", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    payloadAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 6: {
                // Kind 6 takes the back-button flag from the BridgeRunnable's primary Boolean and
                // posts open-helpcenter.
                BridgeRunnable bridgeRunnable = (BridgeRunnable)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    json.put("hideBackButton", !((Boolean)bridgeRunnable.primary).booleanValue());
                    EventBus.get().post(new SurveyEvent("open-helpcenter", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    ((Analytics)bridgeRunnable.secondary).getClass();
                    Analytics.logError();
                }
                return;
            }
            case 5: {
                // Kind 5 posts start-feedbackflow; the flow key is added only when the payload
                // string is non-empty, so an empty payload sends just the back-button flag.
                PayloadAction payloadAction = (PayloadAction)object;
                Session session;
                JSONObject json;
                if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.activeClient() == null) return;
                try {
                    json = new JSONObject();
                    if (!((String)payloadAction.payload).equals("")) {
                        json.put("flow", (String)payloadAction.payload);
                    }
                    json.put("hideBackButton", !((Boolean)payloadAction.backVisible).booleanValue());
                    EventBus.get().post(new SurveyEvent("start-feedbackflow", json));
                    Analytics.cache.show(1);
                }
                catch (Exception exception) {
                    payloadAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 4: {
                // Kind 4 posts open-news-article with the outbound id under id and the inverted
                // back-button flag.
                OutboundAction outboundAction = (OutboundAction)object;
                Session session;
                JSONObject json;
                try {
                    if (ActivityTracker.disabled || (session = Session.current) == null || !session.active || Analytics.tracker == null) return;
                    try {
                        if (Analytics.cache != null) {
                            json = new JSONObject();
                            json.put("hideBackButton", !outboundAction.backVisible);
                            json.put("id", outboundAction.id);
                            EventBus.get().post(new SurveyEvent("open-news-article", json));
                            Analytics.cache.show(1);
                        }
                    }
                    catch (Exception exception) {
                        outboundAction.owner.getClass();
                        Analytics.logError();
                    }
                }
                catch (Error | Exception throwable) {
                    outboundAction.owner.getClass();
                    Analytics.logError();
                }
                return;
            }
            case 3: {
                ((StaggeredGridLayoutManager)object).w0();
                return;
            }
            case 2: {
                // Kind 2 starts every pending item animation of the view's animator. Removals fade
                // at once, changes and additions wait for the removal time when removals exist,
                // and moves wait for all of these.
                RecyclerView recyclerView = (RecyclerView)object;
                ItemAnimator itemAnimator = recyclerView.R_3;
                if (itemAnimator != null) {
                    // The cast requires the view's animator to be a DefaultAnimator.
                    DefaultAnimator defaultAnimator = (DefaultAnimator)itemAnimator;
                    ArrayList removals = defaultAnimator.removals;
                    // Emptiness of all four lists is captured before any list is cleared, so the
                    // timing choices below reflect the original batch.
                    boolean noRemovals = removals.isEmpty();
                    ArrayList changes = defaultAnimator.changes;
                    boolean noChanges = changes.isEmpty();
                    ArrayList additions = defaultAnimator.additions;
                    boolean noAdditions = additions.isEmpty();
                    ArrayList moves = defaultAnimator.moves;
                    boolean noMoves = moves.isEmpty();
                    if (!noRemovals || !noChanges || !noMoves || !noAdditions) {
                        Iterator iterator = removals.iterator();
                        long removeDuration;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            // removeDuration is read on each pass, including the last one, so it
                            // is set even when there are no removals.
                            removeDuration = defaultAnimator.removeDuration;
                            if (!hasNext) {
                                break;
                            }
                            ItemHolder holder = (ItemHolder)iterator.next();
                            View itemView = holder.itemView;
                            ViewPropertyAnimator viewPropertyAnimator = itemView.animate();
                            // Each fading item is recorded in animatingItems and handed to its
                            // AnimationListener together with its view and animator.
                            defaultAnimator.animatingItems.add(holder);
                            viewPropertyAnimator.setDuration(removeDuration).alpha(0.0f).setListener(new AnimationListener(defaultAnimator, holder, viewPropertyAnimator, itemView))
                                    .start();
                        }
                        // Clearing removals now keeps the next run from animating the same holders
                        // again.
                        removals.clear();
                        if (!noChanges) {
                            // Changes are copied into a new list before clearing, so the queued
                            // starter keeps its own batch; the starter gets mode 0 for it.
                            ArrayList list = new ArrayList();
                            list.addAll(changes);
                            defaultAnimator.changeAnimations.add(list);
                            changes.clear();
                            AnimationStarter animationStarter = new AnimationStarter(defaultAnimator, list, 0);
                            if (!noRemovals) {
                                // The delay is posted on the first change's view so the changes
                                // wait for the removal fade to finish.
                                View itemView = ((ChangeInfo)list.get(0)).holder.itemView;
                                itemView.postOnAnimationDelayed(animationStarter, removeDuration);
                            } else {
                                animationStarter.run();
                            }
                        }
                        if (!noAdditions) {
                            // Additions follow the same copy-then-clear pattern, with mode 1 for
                            // the starter.
                            ArrayList list = new ArrayList();
                            list.addAll(additions);
                            defaultAnimator.addAnimations.add(list);
                            additions.clear();
                            AnimationStarter animationStarter = new AnimationStarter(defaultAnimator, list, 1);
                            if (!noRemovals) {
                                View itemView = ((AddInfo)list.get(0)).holder.itemView;
                                itemView.postOnAnimationDelayed(animationStarter, removeDuration);
                            } else {
                                animationStarter.run();
                            }
                        }
                        if (!noMoves) {
                            ArrayList list = new ArrayList();
                            list.addAll(moves);
                            defaultAnimator.moveAnimations.add(list);
                            moves.clear();
                            AnimationStarter animationStarter = new AnimationStarter(defaultAnimator, list, 2);
                            // Moves start at once only when the batch held no removals, changes or
                            // additions.
                            if (noRemovals && noChanges && noAdditions) {
                                animationStarter.run();
                            } else {
                                long removeDelay = noRemovals ? 0L : removeDuration;
                                // The delay is the removal time plus the longer of the change and
                                // add delays; for example removeDuration 120, changeDelay 250 and
                                // addDelay 120 with all present give 120 + 250 = 370 ms.
                                long delay = Math.max(!noChanges ? defaultAnimator.changeDelay : 0L, !noAdditions ? defaultAnimator.addDelay : 0L) + removeDelay;
                                View itemView = ((ItemHolder)list.get(0)).itemView;
                                itemView.postOnAnimationDelayed(animationStarter, delay);
                            }
                        }
                    }
                }
                recyclerView.s0 = false;
                return;
            }
            case 1: {
                // Kind 1 fades out only from states 1 and 2: state 1 first cancels the running
                // animator, then the state becomes 3 and the animator runs from its current value
                // to 0 over 500 ms.
                FadeAnimator fadeAnimator = (FadeAnimator)object;
                int state = fadeAnimator.state;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                if (state != 1 && state != 2) return;
                if (state == 1) {
                    valueAnimator.cancel();
                }
                fadeAnimator.state = 3;
                // Starting from the current animated value continues from where the view is; for
                // example 0.6 animates from 0.6 to 0.
                valueAnimator.setFloatValues(new float[]{((Float)valueAnimator.getAnimatedValue()).floatValue(), 0.0f});
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 0: 
        }
        // Kind 0 reaches here by falling through the switch and polls playback. It resets when the
        // player's state differs from lastState, then reposts itself by status: 200 ms for 2, 500
        // ms for 3 when ready, 1000 ms for 3 otherwise, and no repost for anything else, which
        // ends the loop.
        PlaybackHost playbackHost = (PlaybackHost)object;
        TaskState taskState = playbackHost.player;
        // A null player stops polling without reposting.
        if (taskState == null) return;
        if (taskState.state() != playbackHost.lastState) {
            playbackHost.reset();
        }
        // The status is read through the field again after the possible reset.
        int status = playbackHost.player.getStatus();
        Handler handler = playbackHost.handler;
        if (status != 2) {
            if (status != 3) return;
            if (playbackHost.player.isReady()) {
                handler.postDelayed(this, 500L);
                return;
            }
            handler.postDelayed(this, 1000L);
            return;
        }
        handler.postDelayed(this, 200L);
    }
}
