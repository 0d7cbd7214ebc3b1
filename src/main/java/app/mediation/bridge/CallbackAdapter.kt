/*
 * Routes calls from many single-method callback interfaces to one captured target, with an integer
 * kind choosing the behaviour. Each overridden method casts target, and often its argument, to the
 * type that kind implies, then forwards the call or computes a result. The same kind number means
 * different things in accept, invoke, onSuccess, create and the other methods, and any kind with
 * no branch of its own falls to that method's else branch. If target, kind and method don't match,
 * the call throws ClassCastException when it runs, not when the adapter is built. A few methods
 * hold real logic: inset-driven layout sizing, subtitle sample buffering, time-to-sample
 * conversion, codec scoring, IME content commits and download progress reporting.
 */
package app.mediation.bridge

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup

import androidx.media3.common.Metadata

import com.chartboost.sdk.impl.nk
import com.chartboost.sdk.impl.v2_2
import com.chartboost.sdk.view.FullscreenAdActivity
import com.velvovik.internal.integration.IntegrationPageActivity
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.ironsource.ho
import com.ironsource.l6_2
import com.ironsource.n6_2
import com.ironsource.ot
import com.ironsource.qd
import com.ironsource.v5_2
import com.vungle.ads.internal.platform.AndroidPlatform

import media.MediaDetails
import media.PlaybackDeviceInfo
import media.PlayerListener
import media.TrackGroupInfo
import media.TrackSelectionSettings
import mediamodel.VideoSize

import com.google.common.base.Function
import com.google.common.collect.ImmutableList

import exo.ExoDeviceInfo
import exo.ExoMediaDetails
import exo.ExoPlayerEventSource
import exo.ExoPlayerListener

import java.util.concurrent.Executor

import app.DependencyContainer
import appcore.AppInstance
import components.ComponentFactory
import components.DependencyKey
import cues.CueSet
import download.DownloadJob
import download.DownloadTask
import drm.DrmEventDispatcher
import encoding.CueSerializer
import exodrm.ExoDrmEventDispatcher
import exoextractor.ExoSeekTimestampConverter
import exoextractor.ExoStreamMetadata
import exosource.ExoMediaSourceHost
import exosource.ExoMediaSourceItem
import exotext.ExoCueSet
import exovideo.ExoVideoDimensions
import extractor.SeekTimestampConverter
import extractor.StreamMetadata
import heartbeat.DefaultMediaCodecAdapterFactory
import heartbeat.HeartBeatController
import input.ListenerHolder
import inputmethod.ContentInfoSource
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacodec.ScoreProvider
import mediautil.AndroidVersion
import mediautil.MediaConsumer
import mediautil.MediaListenerEvent
import kotlin.math.roundToInt
import player.PlayerEventSource
import playerutil.ExoConsumer
import playerutil.ExoListenerEvent
import playerutil.ExoUtil
import source.MediaSourceHost
import source.MediaSourceItem
import subtitle.SubtitleSample
import subtitle.SubtitleWriter
import subtitle.TimedCues
import trackselection.SelectionParameters
import trackselection.TrackInfo
import trackselection.TrackInfoFactory
import useragent.UserAgentPublisher

import viewcompat.ContentInfoBuilder
import viewcompat.LegacyContentInfoBuilder
import viewcompat.PlatformContentInfoBuilder
import viewcompat.ViewSupport
import viewcompat.InsetsListener
import viewcompat.InsetsSnapshot

/**
 * Implements many single-method callbacks at once; [kind] selects which
 * behaviour applies to [target].
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(
    val target: Any,
    val kind: Int,
) : MediaListenerEvent, MediaConsumer, ScoreProvider, TrackInfoFactory, SeekTimestampConverter, nk.b_2, InsetsListener, ExoListenerEvent, ExoConsumer, ExoSeekTimestampConverter, com.ironsource.c0_2, com.ironsource.mediationsdk.p_2.c_2, n6_2, OnSuccessListener<Any?>, Function<Any?, Any?>, ComponentFactory {

    /**
     * Kinds 0 and 1 pass the target, request and params to static helpers of the matching type.
     * Any other kind needs a qd target.
     */
    override fun a(request: com.ironsource.a0_2?, params: com.ironsource.g0_2?): com.ironsource.z_2? = when (kind) {
        0 -> ho.m(target as ho, request, params)
        1 -> l6_2.m(target as l6_2, request, params)
        else -> qd.b(target as qd, request, params)
    }

    /**
     * Ignores kind. The target must have the type FullscreenAdActivity.a accepts, or the cast
     * throws.
     */
    override fun a() {
        FullscreenAdActivity.a(target as com.chartboost.sdk.impl.l_2)
    }

    /**
     * The target is a Kotlin Ref.ObjectRef, the holder Kotlin creates for a captured mutable
     * local, and it is passed to ot.b together with the string.
     */
    override fun a(s: String?) {
        ot.b(target as kotlin.jvm.internal.Ref.ObjectRef<Any?>, s)
    }

    /**
     * Picks either full width or a fixed 500 dp width from the usable width in dp. It then pads
     * the view by the insets and returns the consumed snapshot.
     */
    override fun onApplyWindowInsets(v: View, insets: InsetsSnapshot): InsetsSnapshot {
        val target = target as IntegrationPageActivity

        // system bars together with the display cutout
        val systemInsets = insets.impl.getInsets(135)
        // The density converts between pixels and dp in both directions below.
        val displayMetrics = v.context.resources.displayMetrics
        // On API 30 and up the size comes from the current window bounds; older versions read the
        // default display's metrics.
        val pixelSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = target.windowManager.currentWindowMetrics
            windowMetrics.bounds.let { Size(it.width(), it.height()) }
        } else {
            val metrics = DisplayMetrics()
            target.windowManager.defaultDisplay.getMetrics(metrics)
            Size(metrics.widthPixels, metrics.heightPixels)
        }
        // This is the usable width in dp after removing the left and right insets. For example,
        // 1600 px with no insets at density 2.0 gives 800 dp.
        val dp = ((pixelSize.width - systemInsets.left - systemInsets.right) / displayMetrics.density).roundToInt()

        // A match_parent view switches to a fixed width once 600 dp or more is available, and a
        // fixed-width view returns to match_parent below 600 dp. In all other cases the params are
        // not reassigned, so no extra layout is requested.
        v.layoutParams.let { lp ->
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (dp >= 600) {
                    // Converts 500 dp to pixels, adding 0.5 before truncating to round. At density
                    // 2.0 this gives 1000 px.
                    lp.width = (500 * displayMetrics.density + 0.5F).toInt()
                    v.layoutParams = lp
                }
            } else if (dp < 600) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                v.layoutParams = lp
            }
        }
        // Padding by the same insets that are consumed below keeps the content out from under
        // them.
        v.setPadding(
            systemInsets.left,
            systemInsets.top,
            systemInsets.right,
            systemInsets.bottom,
        )
        return InsetsSnapshot.CONSUMED
    }

    /**
     * Ignores kind and forwards the flag with the target to v5_2.b.
     */
    override fun a(enabled: Boolean) = v5_2.b((target as v5_2), enabled)

    /**
     * Kind 15 buffers subtitle samples and kind 16 collects cue batches into a list builder. Kind
     * 10 and all other kinds report the target as a session manager error to the dispatcher passed
     * in.
     */
    override fun accept(t: Any?) {
        when (kind) {
            15 -> (target as SubtitleWriter).let { adGroupHolder ->
                val defaultAdGroupHolder = t as TimedCues
                // Each cue batch is serialized with its duration into a single sample keyed by its
                // start time.
                val adGroup = SubtitleSample(
                    defaultAdGroupHolder.startTimeUs,
                    CueSerializer.serialize(defaultAdGroupHolder.durationUs, defaultAdGroupHolder.cues)
                )
                // Every sample is stored whatever the seek check below decides; only writing to
                // output depends on that check.
                adGroupHolder.samples.add(adGroup)
                val playbackPositionUs = adGroupHolder.seekTimeUs
                // -9223372036854775807L marks an unset time
                if (playbackPositionUs == -9223372036854775807L || defaultAdGroupHolder.startTimeUs + defaultAdGroupHolder.durationUs >= playbackPositionUs) {
                    adGroupHolder.writeToOutput(adGroup)
                }
            }
            16 -> (target as ImmutableList.Builder<TimedCues>).add(t as TimedCues)
            // Kind 10 accepts any Throwable target, but the cast on the next line needs that
            // Throwable to be an Exception.
            10 -> (target as Throwable).also {
                t as DrmEventDispatcher
                t.onSessionManagerError(it as Exception)
            }
            else -> (target as Exception).also {
                t as ExoDrmEventDispatcher
                t.onSessionManagerError(it)
            }
        }
    }

    /**
     * Returns the argument itself, cast to the item type of the kind's host; the contents of the
     * target play no part in the result.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        0 -> (target as MediaSourceHost).let { currentControllers ->
            t as MediaSourceItem?
        }
        else -> (target as ExoMediaSourceHost).let { concreteMediaSource ->
            t as ExoMediaSourceItem?
        }
    }

    /**
     * Maps microseconds to a sample index as timeUs times sampleRate divided by 1,000,000, clamped
     * to between 0 and totalSamples minus 1. For example, 2,500,000 µs at 44,100 Hz gives 110,250,
     * and a time past the end maps to the last sample.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long = when (kind) {
        14 -> (target as StreamMetadata).let { adGroup ->
            AndroidVersion.clamp((timeUs * adGroup.sampleRate) / 1000000L, 0L, adGroup.totalSamples - 1)
        }
        else -> (target as ExoStreamMetadata).let { adGroup ->
            ExoUtil.clamp((timeUs * adGroup.sampleRate) / 1000000L, 0L, adGroup.totalSamples - 1)
        }
    }

    /**
     * Scores 1 when the codec's MIME type equals either the format's sample MIME type or its
     * alternative MIME type, and the codec reports the format as supported. Otherwise it scores 0.
     */
    override fun getScore(t: Any?): Int = (target as androidx.media3.common.Format).let { format ->
        t as CodecInfo
        if ((t.mimeType == format.sampleMimeType || t.mimeType == CodecUtil.getAlternativeMimeType(format)) && t.isFormatSupported(format, false)) 1 else 0
    }

    /**
     * Builds one TrackInfo per track in the group and pairs each with the support value at the
     * same index. formatSupport needs at least trackGroup.length entries, or indexing throws.
     */
    override fun createTrackInfos(rendererIndex: Int, trackGroup: TrackGroupInfo, formatSupport: IntArray): ImmutableList<TrackInfo> = (target as SelectionParameters).let { trackGroupArray ->
        val builder = ImmutableList.builder<TrackInfo>()
        for (trackIndex in 0 until trackGroup.length) {
            builder.add(TrackInfo(rendererIndex, trackGroup, trackIndex, trackGroupArray, formatSupport[trackIndex]))
        }
        builder.build()
    }

    /**
     * Turns an IME content commit into a receive-content call on the target view. It returns true
     * only when performReceiveContent returns null.
     */
    fun commitContent(contentInfo: ListenerHolder, flags: Int, bundle: Bundle?): Boolean {
        val target = (target as View)
        var extras = bundle
        // When flag bit 0x1 is set on API 25 and up, requestPermission runs first. If it throws,
        // the error is logged and the commit returns false before any content is built.
        if (Build.VERSION.SDK_INT >= 25 && flags and 1 != 0) {
            try {
                (contentInfo.impl as ContentInfoSource).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            val inputContentInfo =
                (contentInfo.impl as ContentInfoSource).getInputContentInfo() as Parcelable?
            val opts =
                if (bundle == null) Bundle() else Bundle(bundle)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            extras = opts
        }
        val clip = ClipData((contentInfo.impl as ContentInfoSource).description, ClipData.Item((contentInfo.impl as ContentInfoSource).getContentUri()))
        // API 31 and up use the platform builder and older versions the legacy one, with the same
        // source value 2 for both.
        val builder: ContentInfoBuilder =
            if (Build.VERSION.SDK_INT >= 31) PlatformContentInfoBuilder(clip, 2) else LegacyContentInfoBuilder(clip, 2)
        builder.setLinkUri((contentInfo.impl as ContentInfoSource).getLinkUri())
        builder.setExtras(extras)
        return if (ViewSupport.performReceiveContent(target, builder.build()) == null) true else false
    }

    /**
     * Kinds 0 and 1 return the target itself as the component. Every other kind builds a
     * HeartBeatController from container dependencies, using an executor looked up with the target
     * as its key.
     */
    override fun create(container: DependencyContainer): Any? = when (kind) {
        0,1 -> target
        else -> (target as DependencyKey<*>).let { key ->
            HeartBeatController(
                container.getDependency(Context::class.java) as Context,
                (container.getDependency(AppInstance::class.java) as AppInstance).getPersistenceKey(),
                container.getProviderSetOf(DefaultMediaCodecAdapterFactory::class.java),
                container.getProvider(UserAgentPublisher::class.java),
                container.getInstance(key) as Executor
            )
        }
    }

    /**
     * Each kind pairs one payload type with one listener callback. Kinds 2 to 8 notify a
     * PlayerListener, while kinds 20 to 24 and all other kinds notify an ExoPlayerListener.
     */
    override fun invoke(t: Any?) {
        when (kind) {
            2 -> (target as MediaDetails).let { mediaMetadata ->
                t as PlayerListener
                t.onMediaMetadataChanged(mediaMetadata)
            }
            3 -> (target as TrackSelectionSettings).let { trackSelectionParameters ->
                t as PlayerListener
                t.onTrackSelectionParametersChanged(trackSelectionParameters)
            }
            // Kinds 4 and 21 read the metadata from the player at the moment of the call rather
            // than storing it in the adapter.
            4 -> (target as PlayerEventSource).let { mediaItem ->
                (t as PlayerListener).onMediaMetadataChanged(mediaItem.player.mediaMetadata)
            }
            5 -> (target as Metadata).let { metadata ->
                (t as PlayerListener).onMetadata(metadata)
            }
            6 -> (target as CueSet).let { cueGroup ->
                (t as PlayerListener).onCues(cueGroup)
            }
            7 -> (target as PlaybackDeviceInfo).let { deviceInfo ->
                (t as PlayerListener).onDeviceInfoChanged(deviceInfo)
            }
            8 -> (target as VideoSize).let { videoSize ->
                (t as PlayerListener).onVideoSizeChanged(videoSize)
            }
            20 -> (target as ExoMediaDetails).let { mediaMetadata ->
                t as ExoPlayerListener
                t.onMediaMetadataChanged(mediaMetadata)
            }
            21 -> (target as ExoPlayerEventSource).let { mediaItem ->
                (t as ExoPlayerListener).onMediaMetadataChanged(mediaItem.player.mediaMetadata)
            }
            22 -> (target as com.google.android.exoplayer2.metadata.Metadata).let { metadata ->
                (t as ExoPlayerListener).onMetadata(metadata)
            }
            23 -> (target as ExoDeviceInfo).let { deviceInfo ->
                (t as ExoPlayerListener).onDeviceInfoChanged(deviceInfo)
            }
            24 -> (target as ExoCueSet).let { cueGroup ->
                (t as ExoPlayerListener).onCues(cueGroup)
            }
            else -> (target as ExoVideoDimensions).let { videoSize ->
                (t as ExoPlayerListener).onVideoSizeChanged(videoSize)
            }
        }
    }

    /**
     * Kinds 0 to 2 hand the result to a function target, kind 1 directly and kinds 0 and 2 through
     * a static helper. Any other kind needs an AndroidPlatform target and an AppSetIdInfo result.
     */
    override fun onSuccess(appSetIdInfo: Any?) {
        when (kind) {
            0 -> v2_2.a(target as (Any?) -> Unit, appSetIdInfo)
            1 -> (target as (Any?) -> Unit).invoke(appSetIdInfo)
            2 -> com.inmobi.media.g1_2.a(target as (Any?) -> Unit, appSetIdInfo)
            else -> AndroidPlatform.a(target as AndroidPlatform, appSetIdInfo as AppSetIdInfo?)
        }
    }

    /**
     * Records bytes and percentage on the job listener's task. When the total differs from the
     * task's stored content length, it saves the new total and sends a message to the handler.
     */
    fun updateProgress(totalBytes: Long, bytesWritten: Long) {
        val downloadListener = (target as DownloadJob).listener
        if (downloadListener != null) {
            var progress = -1f
            // The percentage stays at -1 when the total is -1 or 0, so no infinite or NaN value is
            // stored. For example, 250 of 1,000 bytes gives 25.0.
            if (totalBytes != -1L && totalBytes != 0L) progress = 100f * bytesWritten / totalBytes
            // The listener must be a DownloadTask, or this cast throws.
            val task = downloadListener as DownloadTask
            task.progress.bytesDownloaded = bytesWritten
            task.progress.percentDownloaded = progress
            if (totalBytes != task.contentLength) {
                task.contentLength = totalBytes
                val handler = task.handler
                // tell the handler that the content length changed
                if (handler != null) {
                    // The 64-bit length is split across the message's two int arguments, the high
                    // 32 bits in arg1 and the low 32 in arg2. A receiver can rebuild it as (arg1
                    // shl 32) or (arg2 and 0xFFFFFFFF).
                    handler.obtainMessage(10, (totalBytes shr 32).toInt(), totalBytes.toInt(), task).sendToTarget()
                }
            }
        }
    }
}
