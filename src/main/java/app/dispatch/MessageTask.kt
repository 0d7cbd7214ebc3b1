/*
 * Dispatches a deferred action chosen by an integer type code, casting its two untyped arguments
 * to whatever that branch expects and calling into player, rendering, imaging or ad code. The type
 * decides both the action and how first and second are read, so a mismatched pair throws
 * ClassCastException when run. Branches share no state inside this class; each one touches only
 * the objects it was given and the static services it names. Any type without its own branch, such
 * as 2, 3, 10 or 21, falls to the else branch, which loads a Uri into an ImageView.
 */
package app.dispatch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.widget.ImageView
import androidx.core.os.HandlerCompat
import androidx.core.util.Consumer
import com.velvovik.internal.content.AdContent
import com.google.common.base.Supplier
import errors.AdError
import adview.AdViewController
import analytics.AnalyticsHub
import analytics.ErrorEvent
import analytics.StringEvent
import com.squareup.picasso.Picasso
import common.AdUtils
import devicestate.DeviceState
import drm.PreacquiredSessionReference
import eventing.EventDispatcher
import eventing.listener
import extractor.SeekMap
import extractor.Unseekable
import imaging.BitmapTarget
import mediamodel.Timeline
import mediamodel.VideoSize
import mediautil.MediaLogger
import player.ComponentListener
import player.MediaSourceHolderSnapshot
import player.PlaybackInfo
import player.PlaybackInfoUpdate
import player.PlayerException
import player.PlayerImpl
import player.PlayerMessage
import player.PlaylistTimeline
import render.VideoRendererListener
import source.ProgressiveMediaPeriod
import app.mediation.bridge.CallbackAdapter
import video.SurfaceTextureOutput
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

// Runs one of several deferred actions, selected by type, on its two arguments.
class MessageTask(val type: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val executor = first as SerialExecutor
                val task = second as Runnable
                // The finally block calls scheduleNext even when the task throws, so the executor
                // still advances to its next queued task after a failure.
                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            1 -> (first as AdUtils).onFontRetrieved(second as Typeface)
            4 -> {
                // The supplier is called on this thread and its result, which may be null, goes
                // straight to the consumer.
                val supplier = first as Supplier<*>
                (second as Consumer<Any?>).accept(supplier.get())
            }
            5 -> {
                val player = first as PlayerImpl
                val update = second as PlaybackInfoUpdate
                // Each update subtracts its acknowledgements from the player's pending count, and
                // the playback info is applied only once that count reaches zero; earlier updates
                // in the batch only record their discontinuity.
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                // A discontinuity from any update in the batch is kept until the batch completes,
                // with a later reason overwriting an earlier one.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val timeline = (update.playbackInfo as PlaybackInfo).timeline
                    // When the timeline goes from non-empty to empty, the masking window index and
                    // position are reset to -1 and 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // Each child timeline is copied onto the snapshot at the same index;
                        // checkState requires both lists to be the same length.
                        val asList = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        AdUtils.checkState(asList.size == player.mediaSourceHolderSnapshots.size)
                        for (index in 0 until asList.size) {
                            (player.mediaSourceHolderSnapshots[index] as MediaSourceHolderSnapshot).timeline =
                                asList[index] as Timeline
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.pendingDiscontinuity) {
                        // The pending discontinuity is dropped when the new info has the same
                        // period id and its discontinuity start equals the current position.
                        if ((update.playbackInfo as PlaybackInfo).periodId.equals(player.playbackInfo.periodId) &&
                            (update.playbackInfo as PlaybackInfo).discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // An empty timeline or an ad period reports the raw discontinuity
                            // start; otherwise the period's offset in its window is added, so a
                            // start of 2,000,000 us in a period 500,000 us into its window reports
                            // 2,500,000 us.
                            if (timeline.isEmpty() || (update.playbackInfo as PlaybackInfo).periodId.isAd()) {
                                discontinuityPositionUs = (update.playbackInfo as PlaybackInfo).discontinuityStartPositionUs
                            } else {
                                val playbackInfo = update.playbackInfo as PlaybackInfo
                                val periodUid = playbackInfo.periodId.periodUid
                                val period = player.period
                                // getPeriodByUid fills player.period in place, and its
                                // positionInWindowUs is read on the next line.
                                timeline.getPeriodByUid(periodUid, period)
                                discontinuityPositionUs = playbackInfo.discontinuityStartPositionUs + period.positionInWindowUs
                            }
                        }
                    } else {
                        // Without a pending discontinuity the flag is false and the position keeps
                        // its initial value.
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before updatePlaybackInfo runs, so the next
                    // batch starts without a leftover discontinuity.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo as PlaybackInfo,
                        1,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1,
                        false
                    )
                }
            }
            6 -> {
                val message = second as PlayerMessage
                try {
                    synchronized(message) {}
                    try {
                        // markAsProcessed(true) sits in finally, so the message is marked
                        // processed even when its target throws; a PlayerException is logged and
                        // rethrown wrapped in RuntimeException.
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: PlayerException) {
                    MediaLogger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            7 -> {
                val dispatcher = first as EventDispatcher
                val value = second as String
                val listener = dispatcher.listener as ComponentListener
                val collector = listener.player.analyticsCollector as AnalyticsHub
                // The string is sent to the analytics collector under event code 1012, stamped
                // with the reading event time; types 11 and 13 follow the same path with codes
                // 1030 and 1019.
                val eventTime = collector.readingEventTime()
                collector.send(eventTime, 1012, StringEvent(eventTime, value, 0))
            }
            8 -> {
                val reference = first as PreacquiredSessionReference
                val format = second as androidx.media3.common.Format
                val manager = reference.sessionManager
                // A session is acquired only while the manager has outstanding prepare calls and
                // this reference is not released; the reference is then added to the manager's
                // preacquired list.
                if (manager.prepareCallsCount != 0 && !reference.isReleased) {
                    // The playback looper must be set here; the non-null assertion throws if it is
                    // not.
                    val looper = manager.playbackLooper!!
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, format, false)
                    manager.preacquiredSessionReferences.add(reference)
                }
            }
            9 -> {
                val mediaPeriod = first as ProgressiveMediaPeriod
                val seekMap = second as SeekMap
                // When ICY headers are present an unseekable map replaces the given one, yet
                // durationUs still comes from the given map.
                mediaPeriod.seekMap = if (mediaPeriod.icyHeaders == null) seekMap else Unseekable(-9223372036854775807L)
                mediaPeriod.durationUs = seekMap.getDurationUs()
                // A period counts as live only when its length is unknown and the seek map reports
                // that exact duration value; live gives dataType 7, otherwise 1.
                val isLive = !mediaPeriod.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L
                mediaPeriod.isLive = isLive
                mediaPeriod.dataType = if (isLive) 7 else 1
                // An already prepared period reports the refreshed duration and seekability to its
                // listener; otherwise it gets a chance to finish preparing now.
                if (mediaPeriod.prepared) {
                    mediaPeriod.listener.onSourceInfoRefreshed(mediaPeriod.durationUs, seekMap.isSeekable(), mediaPeriod.isLive)
                } else {
                    mediaPeriod.maybeFinishPrepare()
                }
            }
            11 -> {
                val dispatcher = first as EventDispatcher
                val exception = second as Exception
                val listener = dispatcher.listener as VideoRendererListener
                val collector = (listener as ComponentListener).player.analyticsCollector as AnalyticsHub
                val eventTime = collector.readingEventTime()
                collector.send(eventTime, 1030, ErrorEvent(eventTime, exception, 0))
            }
            12 -> {
                val dispatcher = first as EventDispatcher
                val videoSize = second as VideoSize
                val listener = dispatcher.listener as VideoRendererListener
                val player = (listener as ComponentListener).player
                // The size is stored on the player before event 25 goes out, so listeners reading
                // player.videoSize see the new value.
                player.videoSize = videoSize
                val event = CallbackAdapter(videoSize, 8)
                player.listeners.sendEvent(25, event)
            }
            13 -> {
                val dispatcher = first as EventDispatcher
                val value = second as String
                val listener = dispatcher.listener as VideoRendererListener
                val collector = (listener as ComponentListener).player.analyticsCollector as AnalyticsHub
                val eventTime = collector.readingEventTime()
                collector.send(eventTime, 1019, StringEvent(eventTime, value, 1))
            }
            14 -> {
                val output = first as SurfaceTextureOutput
                val surfaceTexture = second as SurfaceTexture
                val oldSurfaceTexture = output.surfaceTexture
                val oldSurface = output.surface
                val surface = Surface(surfaceTexture)
                // The new Surface is installed and handed to every listener's player before the
                // old texture and surface are released.
                output.surfaceTexture = surfaceTexture
                output.surface = surface
                @Suppress("UNCHECKED_CAST")
                for (listener in output.listeners as CopyOnWriteArrayList<ComponentListener>) {
                    listener.player.setVideoOutput(surface)
                }
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            15 -> BitmapTarget.deliverBitmap(first as BitmapTarget, second as Bitmap)
            16 -> {
                val context = second as Context
                // From API 28 the handler is built through HandlerCompat.createAsync; older
                // versions use a plain main-looper Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerCompat.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) yields 0 to 999, so a draw of 420 posts the task 5420 ms later on
                // the main thread.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextTask(context, 1), (nextInt + 5000).toLong())
            }
            17 -> {
                val reference = first as WeakReference<*>
                val ad = second as com.velvovik.mediation.core.MediationAd
                // The listener is held weakly; once it has been collected the expiry is dropped
                // without any call.
                val listener = reference.get() as com.velvovik.mediation.api.AdContentListener?
                if (listener != null) {
                    (listener as com.velvovik.internal.content.AbstractAdContent).onAdExpired(ad)
                }
            }
            18 -> {
                val controller = first as com.velvovik.internal.mediation.RequestController
                // The floor comes from the ad unit's content price and is applied before the
                // waterfall starts.
                controller.applyFloor((second as com.velvovik.internal.mediation.AdUnit).content.price)
                controller.startWaterfall()
            }
            19 -> (first as AdViewController).update(second as AdContent, false, true)
            20 -> {
                val screenAd = first as com.velvovik.internal.content.screen.ScreenAd
                val ad = second as com.velvovik.mediation.core.MediationAd
                screenAd.onAdDismissed(ad)
            }
            22 -> {
                val loader = first as com.velvovik.mediation.core.LoadedAd
                val request = second as com.velvovik.internal.content.AdRequest
                try {
                    (loader as com.velvovik.mediation.core.MessageSink).onUiRequest(request)
                } catch (e: ActivityNotFoundException) {
                    request.onLoadFailed(AdError(0, "Required context (Activity) not found"))
                } catch (e: Throwable) {
                    request.onLoadFailed(com.velvovik.internal.content.AdErrorInfo("Loader UI exception", e))
                }
            }
            23 -> {
                val content = first as com.velvovik.internal.content.AdLoaderBase
                val error = second as AdError
                try {
                    // A throwable from the failure callback is caught and logged at priority 6
                    // with the content's log tag instead of propagating.
                    content.onAdFailed(error)
                } catch (e: Throwable) {
                    val suffix = com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                    Log.println(6, "CAS.AI", content.getLogTag() + ": On Ad Failed" + suffix)
                }
            }
            24 -> {
                val content = first as com.velvovik.internal.content.AbstractAdContent
                val impression = second as com.velvovik.internal.content.AdImpression
                try {
                    // Impression callbacks get the same treatment: a throwable is logged at
                    // priority 6 and swallowed.
                    content.onImpressionRecorded(impression)
                } catch (e: Throwable) {
                    val suffix = com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                    Log.println(6, "CAS.AI", content.getLogTag() + ": On Ad Impression" + suffix)
                }
            }
            25 -> {
                val integration = first as com.velvovik.internal.integration.IntegrationItemList
                val item = second as com.velvovik.internal.integration.IntegrationItem
                integration.add(item)
            }
            26 -> {
                val request = first as com.velvovik.internal.content.AdRequest
                val adRequest = second as com.velvovik.mediation.core.MediationRequest
                // The loaded content is reported with null as its first argument and the mediation
                // request wrapped in an integration ad.
                request.onContentLoaded(null, com.velvovik.internal.integration.IntegrationAd(adRequest))
            }
            27 -> (first as com.velvovik.internal.services.ExpiringAds)
                .remove(second as com.velvovik.mediation.core.MediationAd)
            28 -> {
                val activity = first as Activity
                val returnAd = second as com.velvovik.internal.services.ReturnToAppAds
                val screenReady = DeviceState.isScreenReady(activity)
                // A ready screen gives priority 2, which is printed only in debug mode, while a
                // locked screen logs at priority 5 every time.
                val priority = if (screenReady) 2 else 5
                // Verbose and debug output is printed only when debug logging is on
                if (priority <= 3) {
                    if (com.velvovik.internal.services.Services.debugMode) {
                        Log.println(priority, "CAS.AI", "Return to app Ad: Detect app foreground but screen is still locked")
                    }
                } else {
                    Log.println(priority, "CAS.AI", "Return to app Ad: Detect app foreground but screen is still locked")
                }
                // The next return-to-app ad is shown only when the screen is ready; otherwise
                // nothing further happens.
                if (screenReady) {
                    returnAd.showNext(activity)
                }
            }
            else -> {
                // Every type without its own branch lands here and must carry a Uri and an
                // ImageView.
                val uri = first as Uri
                val imageView = second as ImageView
                // The Picasso instance is built on first use from the application context and
                // cached in Services.picasso for later loads.
                val picasso = com.velvovik.internal.services.Services.picasso
                    ?: Picasso.Builder(com.velvovik.internal.services.Services.contextService.getContext().applicationContext)
                        .build()
                        .also { com.velvovik.internal.services.Services.picasso = it }
                picasso.load(uri).into(imageView)
            }
        }
    }
}
