/*
 * Runs one of about thirty unrelated small jobs, picked by an integer task id, on whatever thread
 * or handler the instance is posted to. Each branch casts the two untyped payloads to the types it
 * expects. A mismatch between the id and the payload types fails only at run time, with a
 * ClassCastException. Some branches schedule further instances: task 8 posts task 2 to the main
 * handler, and task 20 starts a thread that runs task 21. The jobs cover camera control, media
 * export metrics, player events, WebRTC frames, wake locks and Sentry setup.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.media.metrics.EditingEndedEvent
import android.media.metrics.MediaItemInfo
import android.os.PowerManager

import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.ISentryExecutorService
import io.sentry.ISpan
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.ShutdownHookIntegration
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.SentryAndroidOptions

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref.ObjectRef

import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSource

/**
 * The values in first and second have no fixed types; each branch decides what they must be. Any
 * id not matched by 0 through 28, including negative ids, falls through to the last branch, which
 * expects a feedback dialog and an Activity.
 */
class DispatchRunnable2(
    val taskId: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    /**
     * Always builds task 25, so running it finishes the two spans through
     * ActivityLifecycleIntegration. The integration argument is not stored.
     */
    constructor(
        integration: ActivityLifecycleIntegration,
        firstSpan: ISpan,
        secondSpan: ISpan,
    ) : this(25, firstSpan, secondSpan)

    /**
     * Every branch ends in Unit, so the when expression and therefore run() evaluate to Unit
     * whatever branch is taken.
     */
    override fun run() =
        when (taskId) {
            0 -> {
                // Task 0 calls the callback with second, which must be a String.
                with(first as StringCallback) { invoke(second as String) }
                Unit
            }

            1 -> {
                // Task 1 passes only the text of the TextEvent, not the event itself.
                with(first as StringCallback) { invoke((second as TextEvent).text) }
                Unit
            }

            2 -> {
                // Task 2 answers the reply with a null first argument. The second argument is
                // "unavailable" when no camera was found and "state" otherwise, which also covers
                // task 8's released-controller case.
                val reply = first as (Any?, Any?) -> Any?
                val camera = second as CameraInfo?
                reply.invoke(null, if (camera == null) "unavailable" else "state")
                Unit
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as CameraController
                // The element must already be set. A null element throws
                // UninitializedPropertyAccessException, so the error reads like an unset lateinit
                // property.
                val createdRef = second as ObjectRef<*>

                val currentState = controller.state
                val encoder = (currentState as? RecordingState)?.encoder
                val created =
                    createdRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property created has not been initialized")
                // Identity check: the recording stops only if the encoder in the current state is
                // the very object created earlier. A task left over from an older recording, whose
                // encoder has since been replaced, does nothing.
                if (encoder === created) {
                    controller.stopVideoRecording("audio")
                }
                Unit
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val cameraController = first as CameraController
                val reply = second as ReplyHandler
                // The pending result is cleared before the reply is invoked, so the reply is
                // answered at most once. A task whose reply was already replaced or consumed does
                // nothing.
                if (cameraController.pendingResult === reply) {
                    cameraController.pendingResult = null
                    reply.invoke("unavailable")
                }
                Unit
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = first as Function1<String, Any?>
                fn(second as String)
                Unit
            }

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as CameraController
                val reply = second as (Any?, Any?) -> Any?
                val currentState = controller.state
                val mainHandler = controller.mainHandler

                // Idle posts a notifier with id 8. Finished resets the state to Idle, then posts
                // the finished state with command id 28. Recording stops the recording and posts
                // its result map and error code with id 22. Any other state throws
                // NoWhenBranchMatchedException.
                when (currentState) {
                    is IdleState -> {
                        mainHandler.post(StateNotifier(8, reply))
                    }
                    is FinishedState -> {
                        // The state is reset before the command is posted, so a later call never
                        // sees the same finished state twice.
                        controller.state = IdleState.INSTANCE
                        mainHandler.post(Command(28, reply, currentState))
                    }
                    is RecordingState -> {
                        val (resultMap, errorCode) = controller.stopVideoRecording(null)
                        mainHandler.post(ThreeValueTask(reply, resultMap as Map<*, *>?, errorCode as String?, 22))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as CameraController
                val latch = second as CountDownLatch

                // The surface is released only if both it and the EGL helper exist. The field is
                // cleared either way. The latch is counted down last, so a thread waiting on it
                // resumes only after the release.
                controller.eglSurface?.let {
                    controller.eglHelper?.releaseSurface(it)
                }
                controller.eglSurface = null
                latch.countDown()
                Unit
            }

            8 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as CameraController
                val reply = second as (Any?, Any?) -> Any?

                val cameraConfig = controller.cameraConfig
                val mainHandler = controller.mainHandler
                val camera =
                    cameraConfig?.let {
                        // Picks the opposite lens: "front" becomes "back", and any other value,
                        // including "back", becomes "front".
                        val targetLensFacing = if (it.lensFacing == "front") "back" else "front"
                        ModuleScheduler.chooseCamera(controller.cameraManager, targetLensFacing, controller.settings)
                    }
                // Switching goes ahead only when there is a current config, a camera for the other
                // lens was found, and the controller is not released. Otherwise task 2 reports the
                // outcome through the reply.
                if (cameraConfig != null && camera != null && !controller.released) {
                    controller.closeCamera()
                    val (previewWidth, previewHeight) = camera.outputSize()
                    // outputSize() returns untyped values, so each is cast to Number before
                    // toInt().
                    val width = (previewWidth as Number).toInt()
                    val height = (previewHeight as Number).toInt()
                    val openSession =
                        OpenSession(controller, camera, reply, width, height)
                    // If the new size matches the current preview, for example 1280x720 on both
                    // cameras, the session opens right away on this thread. Otherwise OpenDispatch
                    // with id 1 is posted to the main handler, carrying the new width and height.
                    if (controller.previewSize == KeyValuePair(width, height)) {
                        openSession.invoke()
                    } else {
                        mainHandler.post(
                            OpenDispatch(controller, reply, width, height, openSession, 1),
                        )
                    }
                } else {
                    mainHandler.post(DispatchRunnable2(2, reply, camera))
                }
                Unit
            }

            9 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as CameraController
                val event = second as Map<*, *>
                // The event map goes unchanged to the controller's listener on whatever thread
                // runs this task.
                controller.listener.invoke(event)
                Unit
            }

            10 -> {
                @Suppress("UNCHECKED_CAST")
                val consumer = first as BitmapConsumer
                val bitmap = second as Bitmap
                consumer.accept(bitmap)
                Unit
            }

            11 -> {
                @Suppress("UNCHECKED_CAST")
                val block = first as EventForwarder
                // Task 11 hands the event to the dispatcher of the forwarder's target, which must
                // be an EventHub.
                val event = second as HubEvent
                (block.target as EventHub).dispatcher.dispatch(event)
                Unit
            }

            12 -> {
                @Suppress("UNCHECKED_CAST")
                val task = first as ImportTask
                val metadataBuilder = second as MetadataBuilder
                val data = task.data
                // Order matters: metadata is applied to the tracks before their result is taken.
                // The runner is finished, and its listeners receive the result, before any metrics
                // are reported.
                val metadata = metadataBuilder.build()
                val entry = task.metadata
                val key = entry.key as String
                val value = entry.value as String
                val videoEditSession = data.session as SessionHolder
                val trackHandlerFactory = videoEditSession.tracks
                Utils.applyMetadata(trackHandlerFactory, metadata, key, value)
                val project = videoEditSession.project
                val exportResult = trackHandlerFactory.result()
                val runner = project.runner as SessionRunner
                runner.finish()
                runner.listeners.sendEvent(-1, ComponentRegistrarWrapper(9, project, exportResult))
                if (runner.isMetricsEnabled()) {
                    val metricsCollector = runner.metricsCollector
                    val reporter = metricsCollector.reporter
                    // The builder starts from the collector's final state for code 1. It is then
                    // filled from the export result and its input and output media item infos.
                    val editingEvent = EditingEndedEvent.Builder(metricsCollector.toFinalState(1))
                    metricsCollector.populate(editingEvent, exportResult)
                    MetricsCollector.inputInfos(exportResult.inputs).forEach {
                        editingEvent.addInputMediaItemInfo(it as MediaItemInfo)
                    }
                    editingEvent.setOutputMediaItemInfo(MetricsCollector.outputInfo(exportResult))
                    val exportFinishedEvent = editingEvent.build()
                    // the ended event is reported at most once per session
                    if (!reporter.reported) {
                        val session = reporter.session
                        // If the reporter has no session, nothing is reported and the flag stays
                        // false.
                        if (session != null) {
                            session.reportEditingEndedEvent(exportFinishedEvent)
                            reporter.reported = true
                        }
                    }
                    // A failure while closing the reporter is only logged, so the pending field
                    // below is still cleared.
                    try {
                        ResourceUtil.close(reporter)
                    } catch (e2: Exception) {
                        AppLog.error("EditingMetricsCollector", "error while closing the metrics reporter", e2)
                    }
                }

                // Runs whether or not metrics are enabled, so the runner always ends with no
                // pending task.
                runner.pending = null
                Unit
            }

            13 -> {
                // Task 13 renders one frame; task 14 releases the renderer and is handed the
                // latch.
                VideoFileRenderer.renderFrameOnRenderThread(first as VideoFileRenderer, second as VideoFrame)
                Unit
            }

            14 -> {
                VideoFileRenderer.releaseOnRenderThread(first as VideoFileRenderer, second as CountDownLatch)
                Unit
            }

            15 -> {
                @Suppress("UNCHECKED_CAST")
                val runner = first as SafeRunner
                val task = second as Task
                // Exceptions from the task go to the runner's onError. Throwables that are not
                // Exceptions, such as Errors, still propagate.
                try {
                    task.run()
                } catch (e: Exception) {
                    runner.onError(e)
                }
                Unit
            }

            16 -> {
                @Suppress("UNCHECKED_CAST")
                val dispatcher = first as ClientDispatcher
                val batch = second as BatchResult
                // The batch goes to the event target of the dispatcher's player.
                EventUtils.deliver(dispatcher.listener.player.eventTarget, batch)
                Unit
            }

            17 -> {
                @Suppress("UNCHECKED_CAST")
                val dispatcher = first as ClientDispatcher
                val frameSize = second as FrameSize
                val player = dispatcher.listener.player
                // The size is stored before event 25 is sent, so listeners that read the player
                // already see the new size.
                player.frameSize = frameSize
                player.listeners.sendEvent(25, FrameSizeEvent(frameSize))
                Unit
            }

            18 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = first as ClientDispatcher
                val counters = second as Counters
                // acquires the counters' lock so that updates made under it are visible here
                synchronized(counters) {}
                val analytics = holder.listener.player.analytics
                // The event time is built for the period queue's reading period and dispatched
                // under event id 1020 with the counters.
                val eventTime = analytics.createEventTime(analytics.periodQueue.readingPeriod as MediaPeriodKey)
                analytics.dispatch(eventTime, 1020, CountersEvent(eventTime, counters, 9))
                Unit
            }

            19 -> {
                VideoSource.forwardFrame(first as VideoSource, second as VideoFrame)
                Unit
            }

            20 -> {
                @Suppress("UNCHECKED_CAST")
                val controller = first as WakeLockController
                val cancel = second as AtomicBoolean
                val holder = controller.holder
                // A release thread starts only while the cancel flag is set; if the flag is clear,
                // nothing happens.
                if (cancel.get()) {
                    Thread(DispatchRunnable2(21, holder, cancel), "ExoPlayer:WakeLockManager").start()
                }
                Unit
            }

            21 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = first as WakeLockHolder
                val cancel = second as AtomicBoolean
                // The flag is checked again under the holder's lock, so a flag cleared in the
                // meantime prevents the release. A null wake lock is skipped.
                synchronized(holder) {
                    if (cancel.get()) {
                        (holder.wakeLock as PowerManager.WakeLock?)?.release()
                    }
                }
                Unit
            }

            22 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = first as io.sentry.Scopes
                val source = second as ISentryExecutorService
                // The executor is closed using the shutdown timeout from the scopes' options.
                source.close(scope.options.shutdownTimeoutMillis)
                Unit
            }

            23 -> {
                @Suppress("UNCHECKED_CAST")
                val scopes = first as IScopes
                val options = second as SentryOptions
                // The flush waits at most the flush timeout from the options.
                scopes.flush(options.flushTimeoutMillis)
                Unit
            }

            24 -> {
                @Suppress("UNCHECKED_CAST")
                val integration = first as ShutdownHookIntegration
                val options = second as SentryOptions
                // The hook thread is registered first. The debug log and the SDK version entry
                // "ShutdownHook" follow only if registration did not throw.
                integration.runtime.addShutdownHook(integration.thread)
                options.logger.log(SentryLevel.DEBUG, "ShutdownHookIntegration installed.")
                io.sentry.util.IntegrationUtils.addIntegrationToSdkVersion("ShutdownHook")
                Unit
            }

            25 -> {
                // Task 25 finishes the two spans built by the secondary constructor.
                ActivityLifecycleIntegration.finishOpenSpans(first as ISpan, second as ISpan)
                Unit
            }

            26 -> {
                @Suppress("UNCHECKED_CAST")
                val context = first as io.sentry.android.core.LoggerHolder
                val logger = second as ILogger
                // Task 26 gives the holder the logger to use.
                context.setLogger(logger)
                Unit
            }

            27 -> {
                @Suppress("UNCHECKED_CAST")
                val integration = first as FeedbackShakeIntegration
                val options = second as SentryAndroidOptions
                val detector = integration.shakeDetector
                val application = integration.application
                val logger = options.logger
                // Setting the logger and starting the detector both happen while holding the
                // detector's lock, so other code locking the detector sees them together.
                synchronized(detector) {
                    detector.logger = logger
                    detector.start(application)
                }
                Unit
            }

            // Finishing or destroyed activities are skipped. Any Throwable from creating or
            // showing the dialog is logged instead of propagated. A dialog created before the
            // failure is handed to integration.setDialog.
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val integration = first as FeedbackShakeIntegration
                val activity = second as Activity
                if (integration.enabled && !integration.isDialogShowing(activity) && !activity.isFinishing && !activity.isDestroyed) {
                    // Declared outside the try so the catch block can tell whether the dialog was
                    // constructed before the failure.
                    var dialog: io.sentry.android.core.SentryUserFeedbackDialog? = null
                    try {
                        dialog = io.sentry.android.core.SentryUserFeedbackDialog(activity, null, null)
                        dialog.show()
                    } catch (e: Throwable) {
                        if (dialog != null) {
                            integration.setDialog(dialog)
                        }
                        integration.options.logger.log(SentryLevel.ERROR, "Failed to show feedback dialog on shake.", e)
                    }
                }
                Unit
            }

            else -> {
                // Shows the dialog only while its activity is neither finishing nor destroyed;
                // otherwise nothing happens.
                val dialog = first as io.sentry.android.core.SentryUserFeedbackDialog
                with(second as Activity) {
                    if (!isFinishing && !isDestroyed) {
                        dialog.show()
                    }
                }
                Unit
            }
        }
}
