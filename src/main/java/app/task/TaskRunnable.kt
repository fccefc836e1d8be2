/*
 * Runs one small task on whatever thread executes it, choosing the branch by the integer kind and
 * casting target and payload to the types that branch expects. The branches cover several areas:
 * applying acknowledged seek state to a player, reporting events through a player's analytics
 * collector, moving queue entries from pending to active, completing font and bitmap loads,
 * scheduling a delayed install task, building a web-view modal card, handling JSON messages from
 * that card's page, delivering auth results and errors, and forwarding channel and connection
 * events. The creator must pair each kind with matching object types. One chain runs across
 * branches: kind 11, on a custom-action message, posts a new kind 12 runnable to the plugin's main
 * handler, which then calls the method channel.
 */
package app.task

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.auth.AuthResult
import app.auth.ResultCallback
import app.auth.error.AuthException
import app.auth.error.AuthFailureException
import app.auth.error.AuthRequestException
import app.auth.register.RegisterTask
import app.auth.signin.SignInTask
import channel.JsEngineBridge
import app.card.AppConfig
import app.card.Analytics
import app.card.BannerChromeClient
import app.card.BannerController
import app.card.BannerJsBridge
import app.card.BannerOutlineProvider
import app.card.BannerSession
import app.card.BannerWebViewClient
import app.common.Tuple
import app.extractor.FixedTimeline
import app.extractor.Timeline
import fonts.FontLoader
import util.DateFormatter
import app.loader.BitmapLoader
import app.media.FrameSize
import app.playlist.PlaylistCallback
import app.playlist.PlaylistItem
import app.playlist.PlaylistSource
import app.profile.HandlerFactory
import app.profile.InstallTask
import app.queue.Entry
import app.queue.EntryRegistry
import app.queue.Link
import app.queue.LinkState
import app.session.Dispatch
import app.session.Service
import app.session.ServicePost
import app.session.SessionHost
import source.PeriodId
import app.source.PlayerUpdater
import app.util.Logger
import widget.BannerContainer
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.channel.impl.BaseChannel
import com.pusher.client.channel.impl.ChannelManager
import com.pusher.client.channel.impl.InternalChannel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.connection.websocket.WebSocketConnection
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Random
import org.json.JSONObject

/** Runs one of several small tasks, selected by [kind], on [target] with [payload]. */
class TaskRunnable(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Runnable {

    /**
     * Sends one event through the player's analytics collector, stamped with the queue tracker's
     * current period; target must be a SessionHost and payload a DecoderStats.
     */
    private fun sendPendingSignal() {
        val host = target as SessionHost
        val stats = payload as DecoderStats
        // Empty lock acquisition acts as a memory barrier for the counters.
        synchronized(stats) {}
        val collector = host.controller.player.analyticsCollector
        collector.send(
            collector.createEventStamp(collector.queueTracker.currentPeriod as PeriodId),
            1013,
            PendingSignal(25),
        )
    }

    /**
     * Moves the entry from pending to active under the registry lock, then dispatches the new
     * entry first and each previously active entry after it. The snapshot is taken before the add,
     * so it holds only entries that were active beforehand.
     */
    private fun activateEntry() {
        val registry = target as EntryRegistry
        val entry = payload as Entry
        synchronized(registry) {
            val snapshot = HashSet(registry.active)
            registry.pending.remove(entry)
            registry.active.add(entry)
            val link = entry.link
            val holder = link?.holder
            // The entry's key mapping is dropped when it has no link, its link has no holder, or
            // the holder's LinkState is not active; only a non-null key is removed.
            if (link == null || holder == null || !(holder.second as LinkState).isActive()) {
                if (entry.link?.key() != null) {
                    registry.byKey.remove(entry.link?.key())
                }
            }
            registry.dispatch(entry)
            for (other in snapshot) {
                registry.dispatch(other)
            }
        }
    }

    /**
     * Builds the stamp once, so the event and the StatsEvent it carries share the same stamp and
     * period.
     */
    private fun sendDecoderStats() {
        val host = target as SessionHost
        val stats = payload as DecoderStats
        // Empty lock acquisition acts as a memory barrier for the counters.
        synchronized(stats) {}
        val collector = host.controller.player.analyticsCollector
        val stamp = collector.createEventStamp(collector.queueTracker.currentPeriod as PeriodId)
        collector.send(stamp, 1020, StatsEvent(stamp, stats, 6))
    }

    /**
     * Each branch casts target and payload without checks, so a kind paired with the wrong object
     * types fails at run time with a cast exception.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val player = target as PlayerImpl
                val task = payload as SeekTask
                // Each completed operation acknowledges task.acks units; playback info is applied
                // only when the pending count falls to zero.
                player.pendingCount -= task.acks
                val remaining = player.pendingCount
                // The discontinuity is recorded before the pending check, so it survives early
                // returns and is reported by whichever task finally brings the count to zero.
                if (task.hasDiscontinuity) {
                    player.pendingSeekPosition = task.discontinuityReason
                    player.hasPendingSeek = true
                }
                // While operations are still outstanding, nothing else changes; hasPendingSeek
                // stays set for a later call.
                if (remaining != 0) return
                val timeline = (task.info as PlaybackInfo).timeline
                // When the timeline goes from non-empty to empty, the pending seek target resets
                // to window -1 at position 0.
                if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                    player.pendingWindowIndex = -1
                    player.pendingPositionMs = 0L
                }
                if (!timeline.isEmpty()) {
                    // The new timeline must be composite with exactly one child per period holder;
                    // checkState enforces the equal count before each holder receives its child.
                    val periods = Arrays.asList(*(timeline as CompositeTimeline).timelines)
                    Logger.checkState(periods.size == player.periodHolders.size)
                    for (i in periods.indices) {
                        (player.periodHolders[i] as PeriodHolder).timeline = periods[i]
                    }
                }
                val positionMs: Long
                val needsNotify: Boolean
                // A discontinuity is reported only if the period changed or the requested position
                // differs from the current discontinuity position.
                if (player.hasPendingSeek) {
                    needsNotify = !(task.info as PlaybackInfo).periodId.equals(player.playbackInfo.periodId)
                            || (task.info as PlaybackInfo).requestedPositionUs != player.playbackInfo.discontinuityPositionUs
                    if (needsNotify) {
                        // For an empty timeline or an ad period, the requested position is used
                        // unchanged. Otherwise, the period's offset within its window is added: a
                        // request of 2,000,000 in a period whose positionInWindowUs is 500,000
                        // yields 2,500,000.
                        positionMs = if (timeline.isEmpty() || (task.info as PlaybackInfo).periodId.isAd()) {
                            (task.info as PlaybackInfo).requestedPositionUs
                        } else {
                            val id = (task.info as PlaybackInfo).periodId
                            val requested = (task.info as PlaybackInfo).requestedPositionUs
                            // Called only to fill the shared player.period object, which the next
                            // line reads.
                            timeline.getPeriod(id.periodUid, player.period)
                            requested + player.period.positionInWindowUs
                        }
                    } else positionMs = -9223372036854775807L
                } else {
                    // With no pending seek, the position is the sentinel -9223372036854775807
                    // (Long.MIN_VALUE + 1) and no discontinuity is flagged.
                    positionMs = -9223372036854775807L
                    needsNotify = false
                }
                // The flag is cleared before the update, so the next batch of acknowledgements
                // starts fresh.
                player.hasPendingSeek = false
                player.updatePlaybackInfo(
                    task.info as PlaybackInfo,
                    1,
                    needsNotify,
                    player.pendingSeekPosition,
                    positionMs,
                    -1,
                    false,
                )
            }

            1 -> {
                val delivery = payload as MessageDelivery
                try {
                    // Empty lock acquisition acts as a memory barrier before reading the
                    // delivery's fields.
                    synchronized(delivery) {}
                    try {
                        delivery.sink.handleMessage(delivery.type, delivery.content)
                    } finally {
                        // The message is marked processed even when the sink throws, so whoever
                        // tracks the delivery still sees it finished.
                        delivery.markProcessed(true)
                    }
                } catch (e: PlaybackError) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            2 -> sendPendingSignal()

            3 -> {
                val service = payload as Service
                val host = ((target as Tuple).second as Dispatch).playerState
                val handler = host.handler
                // If the host has no handler yet, the service post is silently dropped.
                if (handler != null) {
                    handler.post(ServicePost(host, service, 2))
                }
            }

            4 -> {
                val entry = target as Entry
                val link = payload as Link
                // The link's start action runs before the entry holds the link, and onUpdate runs
                // after, so the update sees the new link.
                link.onStart.run()
                entry.link = link
                entry.onUpdate.run()
            }

            5 -> activateEntry()

            6 -> (target as FontLoader).onTypefaceLoaded(payload as Typeface)

            7 -> {
                // The loader is looked up by the item's URL in the owner's tracker bundles and
                // marked complete.
                val owner = (target as PlaylistCallback).owner
                val item = payload as PlaylistItem
                ((owner.second as PlaylistSource).tracker.bundles.get(item.url) as BitmapLoader)
                    .setComplete(true)
            }

            8 -> {
                val loader = target as BitmapLoader
                val uri = payload as Uri
                // Loading is cleared before impl runs, so impl sees the loader as idle.
                loader.loading = false
                loader.impl(uri)
            }

            9 -> {
                val currentHandler: Handler
                // On API 28 and later, the main-looper handler comes from
                // HandlerFactory.createAsync; earlier versions use a plain main-looper Handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    currentHandler = HandlerFactory.createAsync(Looper.getMainLooper())
                } else {
                    currentHandler = Handler(Looper.getMainLooper())
                }
                // nextInt(1000) gives 0 to 999, so the install task runs 5000 to 5999 ms later;
                // target is unused in this branch.
                val delayMillis = Random().nextInt(Math.max(1000, 1))
                currentHandler.postDelayed(
                    InstallTask(payload as Context, 0),
                    (delayMillis + 5000).toLong()
                )
            }

            10 -> {
                val session = target as BannerSession
                val activity = session.activity
                session.webView = WebView(activity)
                val webView = session.webView
                // Color 0 makes the web view transparent, so the card's white background shows
                // through.
                webView.setBackgroundColor(0)
                val ws = webView.getSettings()
                ws.setJavaScriptEnabled(true)
                ws.setLoadWithOverviewMode(false)
                ws.setUseWideViewPort(false)
                ws.setBuiltInZoomControls(false)
                ws.setDisplayZoomControls(false)
                ws.setSupportZoom(false)
                ws.setDefaultTextEncodingName("utf-8")
                // The JavaScript interface is added before loadUrl so the page can reach the
                // bridge once it loads; messages it sends arrive as kind 11.
                webView.addJavascriptInterface(BannerJsBridge(session), "GleapModalJSBridge")
                webView.setWebChromeClient(BannerChromeClient(1))
                webView.setWebViewClient(BannerWebViewClient(session, 2))
                webView.loadUrl("https://outboundmedia.gleap.io/modal")
                session.frame = FrameLayout(activity)
                val frame = session.frame
                // The same 20 dp radius is used for the frame's outline clip and the card's
                // corners, so both curves match.
                val radiusPx = DateFormatter.dpToPx(20.0f, activity).toFloat()
                frame.setClipToOutline(true)
                frame.setOutlineProvider(BannerOutlineProvider(radiusPx))
                // Twice the 20 dp card margin set below, covering the space above and below the
                // card.
                val verticalMargins = DateFormatter.dpToPx(20.0f, activity) * 2
                val screenHeight: Int
                val insetTop: Int
                val insetBottom: Int
                // API 30 and later read real system-bar and cutout insets from window metrics;
                // older versions use the display height with a fixed 30 px at top and bottom.
                if (Build.VERSION.SDK_INT >= 30) {
                    val metrics = activity.getWindowManager().getCurrentWindowMetrics()
                    screenHeight = metrics.getBounds().height()
                    val wi = metrics.getWindowInsets()
                    val insets = wi.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
                    insetTop = insets.top
                    insetBottom = insets.bottom
                } else {
                    val dm = DisplayMetrics()
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm)
                    screenHeight = dm.heightPixels
                    insetTop = 30
                    insetBottom = 30
                }
                // The height is the smaller of the space left after insets and margins and 80% of
                // the screen. For example, 2400 px with insets 100 and 50 and margins 120 gives
                // 2130 against 1920, so 1920 is chosen.
                val preferredHeight = Math.min(
                    screenHeight - insetTop - insetBottom - verticalMargins,
                    (screenHeight * 0.8f).toInt()
                )
                // maxHeight also caps later modal-height messages handled in kind 11.
                session.maxHeight = preferredHeight
                // The frame is match-parent wide and maxHeight tall; the web view fills the frame.
                frame.setLayoutParams(FrameLayout.LayoutParams(-1, session.maxHeight))
                webView.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                frame.addView(webView)
                val card = BannerContainer(activity)
                session.card = card
                // -1 is 0xFFFFFFFF, opaque white.
                card.setCardBackgroundColor(-1)
                card.setRadius(radiusPx)
                card.setCardElevation(DateFormatter.dpToPx(8.0f, activity).toFloat())
                card.setPreventCornerOverlap(false)
                card.setUseCompatPadding(false)
                card.setClickable(true)
                card.addView(frame)
                // Orientation 2 is landscape, where the card is 400 dp wide; in portrait it
                // matches the parent width, and its height wraps the content.
                val isLandscape = activity.getResources().getConfiguration().orientation == 2
                val width = if (isLandscape) DateFormatter.dpToPx(400.0f, activity) else -1
                val lp = LinearLayout.LayoutParams(width, -2)
                val margin = DateFormatter.dpToPx(20.0f, activity)
                lp.setMargins(margin, margin, margin, margin)
                // Gravity 17 centres the card in the LinearLayout passed as payload.
                lp.gravity = 17
                card.setLayoutParams(lp)
                (payload as LinearLayout).addView(card)
            }

            11 -> {
                // Invalid JSON, or a message without a string "name", prints a stack trace and
                // abandons the message.
                val json = payload as String
                val bridge = target as BannerJsBridge
                val message = try {
                    JSONObject(json)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return
                }
                val jsAction = try {
                    // Message names map to action numbers; an unknown name becomes -1 and is
                    // ignored.
                    when (message.getString("name")) {
                        "modal-loaded" -> 0
                        "modal-data-set" -> 1
                        "modal-close" -> 2
                        "start-conversation" -> 3
                        "show-form" -> 4
                        "open-url" -> 5
                        "start-custom-action" -> 6
                        "show-survey" -> 7
                        "show-news-article" -> 8
                        "show-checklist" -> 9
                        "show-help-article" -> 10
                        "modal-height" -> 11
                        else -> -1
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return
                }
                val session = bridge.session
                // All action handlers share one try, so a missing or mistyped data field prints a
                // stack trace and drops only that message.
                try {
                    when (jsAction) {
                        0 -> bridge.onModalLoaded()
                        1 -> BannerController.updateModalData(session.modalData)
                        2 -> BannerController.getInstance().hide(true, false)
                        3 -> {
                            // Without a data object, the bot id falls back to an empty string.
                            val botId = if (message.optJSONObject("data") != null)
                                message.getJSONObject("data").optString("botId", "") else ""
                            Analytics.getInstance().startBot(botId, false)
                        }
                        4 -> {
                            val formId = if (message.optJSONObject("data") != null)
                                message.getJSONObject("data").optString("formId", "") else ""
                            val analytics = Analytics.getInstance()
                            // Both Error and Exception from showing a form are reported through
                            // onShowFormFailed.
                            try {
                                analytics.showForm(formId, true)
                            } catch (err: Error) {
                                Analytics.onShowFormFailed()
                            } catch (err: Exception) {
                                Analytics.onShowFormFailed()
                            }
                        }
                        5 -> {
                            val url = message.optString("data")
                            // optString returns an empty string when data is absent, so those
                            // messages open nothing.
                            if (url != null && !url.isEmpty()) {
                                Analytics.getInstance()
                                Analytics.openUrl(url)
                            }
                        }
                        6 -> {
                            // Without a registered custom-action callback, the message is ignored.
                            if (AppConfig.getInstance().customActionCallback == null) return
                            val action = if (message.optJSONObject("data") != null)
                                message.getJSONObject("data").optString("action", "") else ""
                            val engine = AppConfig.getInstance().customActionCallback
                            // The channel call is posted to the plugin's main handler as kind 12,
                            // not made here.
                            engine.plugin.mainHandler.post(TaskRunnable(12, engine, action))
                        }
                        7 -> BannerJsBridge.handleEvent(message)
                        8 -> Analytics.getInstance().openNewsArticle(
                            message.getJSONObject("data").getString("articleId"), true
                        )
                        9 -> Analytics.getInstance().openChecklist(
                            message.getJSONObject("data").getString("checklistId")
                        )
                        10 -> Analytics.getInstance().openHelpArticle(
                            message.getJSONObject("data").getString("articleId"), true
                        )
                        11 -> {
                            // The page reports its height in dp; after dpToPx, it is capped at
                            // maxHeight. If dpToPx gives 900 and maxHeight is 1920, the frame
                            // becomes 900 px; any larger result is held to 1920.
                            val modalHeight = message.getJSONObject("data").getInt("height")
                            val newHeight = Math.min(
                                DateFormatter.dpToPx(modalHeight.toFloat(), session.activity),
                                session.maxHeight
                            )
                            val frame = session.frame
                            val params = frame.layoutParams
                            params.height = newHeight
                            frame.setLayoutParams(params)
                            // The outline is recomputed so the rounded clip follows the new frame
                            // height.
                            session.frame.invalidateOutline()
                        }
                        else -> {}
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            12 -> {
                val engine = target as JsEngineBridge
                val action = payload as String
                // The channel receives the action in a one-entry map under the key "name".
                val arguments = HashMap<String, Any>()
                arguments.put("name", action)
                engine.plugin.channel.invokeMethod("customActionTriggered", arguments)
            }

            13 -> {
                val player = target as PlayerUpdater
                val headers = player.streamHeaders
                val timeline = payload as Timeline
                // When stream headers exist, a FixedTimeline with the sentinel duration replaces
                // the incoming timeline, but durationUs below is still read from the incoming one.
                player.timeline = if (headers == null) timeline else FixedTimeline(-9223372036854775807L)
                player.durationUs = timeline.durationUs
                // The stream counts as live only when its length is unknown and the reported
                // duration is the sentinel -9223372036854775807.
                val live = !player.lengthKnown && timeline.durationUs == -9223372036854775807L
                player.isLive = live
                player.dataType = if (!live) 1 else 7
                // Before preparation finishes, the first timeline completes it; after that, each
                // timeline only updates the callback.
                if (player.prepared) {
                    player.callback.update(timeline.isSeekable, player.isLive, player.durationUs)
                } else {
                    player.finishPrepare()
                }
            }

            14 -> {
                val host = target as SessionHost
                val player = host.controller.player
                val size = payload as FrameSize
                // Passes the frame size to the player's listeners as event 25.
                player.listeners.sendEvent(25, FrameSizeEvent(size))
            }

            15 -> sendDecoderStats()

            // The payload is a Kotlin ObjectRef; its current element, read at run time, is what
            // gets reported.
            16 -> (target as ResultCallback<*, Any>)
                .onError((payload as kotlin.jvm.internal.Ref.ObjectRef<Any>).element)

            17 -> {
                // Only the exception's message, possibly null, is carried into the
                // AuthFailureException; the original exception is not attached.
                val message = (payload as Exception).message
                val failure = AuthFailureException(message)
                (target as ResultCallback<*, Any>).onError(failure)
            }

            18 -> (target as ResultCallback<*, Any>).onError(payload)

            19 -> (target as SignInTask).callback.onResult(payload as AuthResult)

            // Unwraps the ObjectRef so the callback receives the AuthException stored in it at the
            // time this runs.
            20 -> (target as SignInTask).callback
                .onError((payload as kotlin.jvm.internal.Ref.ObjectRef<AuthException>).element)

            21 -> (target as SignInTask).callback.onError(payload as AuthException)

            22 -> (target as RegisterTask).callback.onResult(payload as AuthResult)

            // Same unwrapping as kind 20, for the register task's callback.
            23 -> (target as RegisterTask).callback
                .onError((payload as kotlin.jvm.internal.Ref.ObjectRef<AuthException>).element)

            24 -> (target as RegisterTask).callback.onError(payload as AuthException)

            25 -> (target as RegisterTask).callback.onError(payload as AuthRequestException)

            // Kinds 26 to 28 pass target and payload, cast as shown, straight to static members of
            // the channel and connection classes.
            26 -> BaseChannel.a(target as SubscriptionEventListener, payload as PusherEvent)

            27 -> ChannelManager.b(target as InternalChannel, payload as Exception)

            28 -> {
                val change = payload as ConnectionStateChange
                // Any kind outside 0 to 28 falls to the else branch, so it must carry a
                // WebSocketConnection target and an Exception payload.
                WebSocketConnection.g(target as ConnectionEventListener, change)
            }

            else -> WebSocketConnection.c(target as WebSocketConnection, payload as Exception)
        }
    }
}
