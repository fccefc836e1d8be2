/*
 * Packs up to three untyped arguments and an integer kind into one Runnable, so many different
 * deferred actions can be posted as the same type. run() switches on kind, and each branch casts
 * first, second and third to the types it expects. A wrong pairing of kind and arguments therefore
 * fails with a ClassCastException only when the task runs. Most branches just forward the three
 * values to a static helper, while others, such as queue update, scheduling, listener removal and
 * console reading, hold their own logic. Only the schedule branch uses the callback field, which
 * only the secondary constructor sets.
 */
package app.task

import analytics.PeriodQueueTracker
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.D0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.m_2
import androidx.fragment.app.r0_2
import client.PostHogClient
import collections.FrozenList
import collections.ListBuilder
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.posthog.internal.replay.RRPluginEvent
import com.posthog.internal.replay.capture
import com.pusher.channels_flutter.PusherChannelsFlutterPlugin
import events.SourceEventDispatcher
import integration.ViewTreeCleaner
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SpanContext
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.ScreenshotRecorder
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import io.sentry.cache.PersistingScopeObserver
import persistence.EventStore
import replay.ConsoleLogReader
import replay.DrawListenerHolder
import replay.LogLineParser
import scheduling.TransportScheduler
import source.LoadInfo
import source.PeriodId
import source.ScheduleCallback
import source.SourceEventListener
import timeline.TimelinePeriod
import transport.EventContext
import transport.TransportEvent
import work.ScheduleTask
import java.util.GregorianCalendar
import java.util.LinkedHashMap

/**
 * first, second and third have no fixed meaning of their own; kind decides how each one is cast.
 * Any kind outside 0x00 to 0x0f, including a negative one, falls through to consoleTask.
 */
class DispatchTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Null unless the task was built through the KIND_SCHEDULE constructor. scheduleTask then
     * reports success with null or failure with the caught exception.
     */
    private var callback: ScheduleCallback? = null

    /**
     * Builds a KIND_SCHEDULE task. The callback is told the outcome, and the context becomes
     * third.
     */
    constructor(
        scheduler: TransportScheduler?,
        event: TransportEvent?,
        callback: ScheduleCallback?,
        ctx: EventContext?,
    ) : this(first = scheduler, second = event, third = ctx, kind = KIND_SCHEDULE) {
        this.callback = callback
    }

    /**
     * The else branch sends any unlisted kind to consoleTask. A new kind therefore needs a branch
     * here as well as a constant, or it will fail on the console branch's casts.
     */
    override fun run() = when (kind) {
        KIND_QUEUE_UPDATE -> queueUpdateTask()
        KIND_SOURCE_EVENT -> sourceEventTask()
        KIND_END_TRANSITION -> endTransitionTask()
        KIND_ENTER_CALLBACK -> enterCallbackTask()
        KIND_PUSHER -> pusherTask()
        KIND_FIREBASE_ANALYTICS -> firebaseAnalyticsTask()
        KIND_FIREBASE_AUTH -> firebaseAuthTask()
        KIND_FIREBASE_CORE -> firebaseCoreTask()
        KIND_FIREBASE_MSG -> firebaseMessagingTask()
        KIND_COPY_DRAW -> copyDrawTask()
        KIND_FIND_VISIBLE -> findVisibleTask()
        KIND_REC_VIEW -> recViewTask()
        KIND_ADD_STREAM -> addStreamTask()
        KIND_UPDATE -> updateTask()
        KIND_SCHEDULE -> scheduleTask()
        KIND_REMOVE_LISTENER -> removeListenerTask()
        else -> consoleTask()
    }

    /**
     * Replaces the tracker's queue with a frozen copy of the built list. On a non-empty list,
     * element 0 becomes the playing period and third the reading period, while an empty list
     * leaves both as they were. For example, periods [p0, p1] with third = p1 give playing p0 and
     * reading p1.
     */
    private fun queueUpdateTask() {
        val queue = first as PeriodQueue
        val periods = (second as ListBuilder).build()
        val collector = queue.eventCollector
        val player = collector.player
        val tracker = collector.queueTracker
        tracker.queue = FrozenList.copyOf(periods)
        if (!periods.isEmpty()) {
            tracker.playingPeriod = periods[0] as PeriodId?
            tracker.readingPeriod = third as PeriodId
        }
        // The current period is derived only when none is set yet, from the new queue, the playing
        // period and the tracker's period. An existing current period is kept.
        if (tracker.currentPeriod == null) {
            tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                player,
                tracker.queue as FrozenList?,
                tracker.playingPeriod as PeriodId?,
                tracker.period as TimelinePeriod?,
            )
        }
        // Timelines are refreshed last so they see the queue and periods set above. This step
        // relies on the player being a PlayerImpl.
        tracker.updateTimelines((player as PlayerImpl).currentTimeline())
    }

    /**
     * Reads the window index and period id from the dispatcher when the task runs, not when it was
     * built. It hands them, with load info that may be null, to the listener.
     */
    private fun sourceEventTask() {
        val dispatcher = first as SourceEventDispatcher
        val windowIndex = dispatcher.windowIndex
        val loadInfo = third as LoadInfo?
        (second as SourceEventListener).onLoadInfo(windowIndex, dispatcher.periodId, loadInfo)
    }

    /**
     * The container ends the pending transition for the given child before the call through the
     * controller is made.
     */
    private fun endTransitionTask() {
        val container = first as ViewGroup
        val controller = third as e_2
        container.endViewTransition(second as View?)
        controller.c.a.c(controller)
    }

    private fun enterCallbackTask() {
        val controller = third as m_2
        val inFragment = (first as D0_2).c
        val outFragment = (second as D0_2).c
        val impl = r0_2.a
        if (controller.o) {
            outFragment.getEnterTransitionCallback()
        } else {
            inFragment.getEnterTransitionCallback()
        }
    }

    /**
     * These forwarding branches only cast their arguments and pass them to a static helper. The
     * order used when the task is built must match each helper's parameters.
     */
    private fun pusherTask() {
        PusherChannelsFlutterPlugin.a(first as PusherChannelsFlutterPlugin, second as String?, third)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firebaseAnalyticsTask() {
        val call = third as TaskCompletionSource<Void>?
        FlutterFirebaseAnalyticsPlugin.d(first as FlutterFirebaseAnalyticsPlugin, second as String?, call)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firebaseAuthTask() {
        val flag = third as Boolean?
        FlutterFirebaseAuthUser.r(
            first as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp?,
            second as GeneratedAndroidFirebaseAuth.Result<Void>?,
            flag,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun firebaseCoreTask() {
        val completion = third as TaskCompletionSource<Void>?
        FlutterFirebaseCorePlugin.h(first as FlutterFirebaseCorePlugin, second as FirebaseApp?, completion)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firebaseMessagingTask() {
        val call = third as TaskCompletionSource<Void>?
        FlutterFirebaseMessagingPlugin.p(first as FlutterFirebaseMessagingPlugin, second as Map<String, Any?>?, call)
    }

    private fun copyDrawTask() {
        val window = second as Window
        val view = third as View
        ScreenshotRecorder.c(first as ScreenshotRecorder, window, view)
    }

    private fun findVisibleTask() {
        val nodes = third as ArrayList<*>
        ScreenshotRecorder.a(first as ScreenshotRecorder, second as View, nodes)
    }

    private fun recViewTask() {
        val rootView = third as View
        ScreenshotRecorder.b(first as ScreenshotRecorder, second as ViewHierarchyNode, rootView)
    }

    private fun addStreamTask() {
        val recording = second as ReplayRecording
        val cache = third as ReplayCache
        PersistableLinkedList.a(first as PersistableLinkedList<*>, recording, cache)
    }

    private fun updateTask() {
        val scope = third as IScope?
        PersistingScopeObserver.b(first as PersistingScopeObserver, second as SpanContext?, scope)
    }

    /**
     * Looks up the transport for the event's backend in the scheduler's registry and decorates it
     * with the context. It then runs a ScheduleTask through the executor's critical section.
     */
    private fun scheduleTask() {
        val batch = second as TransportEvent
        val backendName = batch.backendName
        val context = third as EventContext?
        val scheduler = first as TransportScheduler
        val logger = TransportScheduler.LOGGER
        try {
            // Exceptions from lookup, decoration or the critical run, including a failed cast of
            // the executor to EventStore, are logged and passed to the callback. The casts of
            // first, second and third above sit outside the try and propagate instead.
            val factory = scheduler.registry.find(backendName)
            // An unknown backend is logged and handed to the callback, and nothing is scheduled.
            if (factory == null) {
                val message = "Transport backend '$backendName' is not registered"
                logger.warning(message)
                callback?.onSchedule(IllegalArgumentException(message))
            } else {
                val transport = factory.decorate(context)
                val executor = scheduler.executor
                val task = ScheduleTask(scheduler, batch, transport, 3)
                (executor as EventStore).runCritical(task)
                // Success is reported only after runCritical has returned without throwing.
                callback?.onSchedule(null)
            }
        } catch (e: Exception) {
            logger.warning(
                "Error scheduling event " + e.message,
            )
            callback?.onSchedule(e)
        }
    }

    /**
     * Returns without touching the observer when it is missing, no longer alive or the decor view
     * is detached, since ViewTreeObserver throws when used after it is dead.
     */
    private fun removeListenerTask() {
        val decorView = first as View
        val holder = second as DrawListenerHolder
        val cleaner = third as ViewTreeCleaner
        val observer = decorView.viewTreeObserver
        if (observer == null || !observer.isAlive || !decorView.isAttachedToWindow) {
            return
        }
        try {
            // The observer is fetched again rather than reused from the check above. Any throwable
            // from removal is logged through the cleaner's options and is not rethrown.
            val viewTreeObserver = decorView.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnDrawListener(holder.listener)
            }
        } catch (e: Throwable) {
            val logger = cleaner.options.logger
            logger.log("Removing the viewTreeObserver failed: $e.")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun consoleTask() {
        val command = first as ArrayList<String>
        val reader = second as ConsoleLogReader
        val client = third as PostHogClient
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(command.toTypedArray())
            val bufferedReader = process.inputStream.bufferedReader(Charsets.UTF_8)
            bufferedReader.use { buffered ->
                reader.isRunning = true
                var nextLine: String? = null
                do {
                    // An error while handling one line skips that line, and reading goes on.
                    try {
                        // A failed read leaves null, so the loop ends instead of repeating it.
                        nextLine = null
                        nextLine = buffered.readLine()
                        val internalClient = reader.client
                        val clientIsActive = internalClient?.isActive() == true
                        // Lines are dropped while the reader's client is missing or inactive, and
                        // when they are empty or contain PostHog or StrictMode. Because continue
                        // in a do-while still evaluates the loop condition, a null line ends the
                        // loop here too.
                        if (!clientIsActive || nextLine.isNullOrEmpty() ||
                            nextLine.contains("PostHog") ||
                            nextLine.contains("StrictMode")
                        ) {
                            continue
                        }
                        // Lines the parser cannot handle are skipped without building an event.
                        val parsed = LogLineParser().parse(nextLine) ?: continue
                        val data = LinkedHashMap<String, Any>()
                        data["level"] = (parsed.level as String).toString()
                        val msg = parsed.message?.trim() ?: ""
                        val detail = parsed.detail?.trim() ?: ""
                        // The payload is a one-element list. Message " Start " with detail "ok"
                        // gives "Start: ok", and missing parts become empty, so both absent gives
                        // ": ".
                        data["payload"] = listOf("$msg: $detail")
                        // The timestamp is the parsed time in epoch milliseconds, or the
                        // configured clock's current time when the line carries no time.
                        val rrEvent = RRPluginEvent(
                            "rrweb/console@1",
                            data,
                            (parsed.time as GregorianCalendar?)?.time?.time
                                ?: reader.config.clock.currentTimeMillis(),
                        )
                        listOf(rrEvent).capture(client)
                    } catch (ignored: Throwable) {
                    }
                } while (nextLine != null && reader.isRunning)
            }
        } catch (ignored: Throwable) {
        }
        // The process is destroyed once reading ends, whether normally or after a swallowed error.
        // If exec itself failed, process is still null and nothing is destroyed.
        process?.destroy()
    }

    /**
     * Each value selects one branch of run(), and every value from 0x00 to 0x0f is taken. A new
     * kind needs a value outside that range plus its own branch.
     */
    private companion object {
        const val KIND_QUEUE_UPDATE = 0x00
        const val KIND_SOURCE_EVENT = 0x01
        const val KIND_END_TRANSITION = 0x02
        const val KIND_ENTER_CALLBACK = 0x03
        const val KIND_PUSHER = 0x04
        const val KIND_FIREBASE_ANALYTICS = 0x05
        const val KIND_FIREBASE_AUTH = 0x06
        const val KIND_FIREBASE_CORE = 0x07
        const val KIND_FIREBASE_MSG = 0x08
        const val KIND_COPY_DRAW = 0x09
        const val KIND_FIND_VISIBLE = 0x0a
        const val KIND_REC_VIEW = 0x0b
        const val KIND_ADD_STREAM = 0x0c
        const val KIND_UPDATE = 0x0d
        const val KIND_SCHEDULE = 0x0e
        const val KIND_REMOVE_LISTENER = 0x0f
    }
}
