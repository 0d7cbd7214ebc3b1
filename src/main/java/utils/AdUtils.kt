/*
 * Shared helpers of the ad code: one OkHttp client that sendRequest enqueues calls on, lookups of
 * ad sources by numeric type under several names, banner sizes in dp and pixels, cleanup of one
 * manager's cached remote config in preferences, and helpers that detach, show or hide views.
 * runBlocking drains a listener queue, and scheduleAction keeps one pending screen-ad task by
 * replacing the previous one.
 */
package utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import ads.AdSize
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.content.screen.ScreenAdShowTask
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.mediation.NativeAd
import com.velvovik.sdk.base.AdsThreadPool
import app.dispatch.AdListener
import events.ListenerNode
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Network names and lookups, preference keys and the HTTP client of the SDK.
 */
object AdUtils {

    /**
     * Being a var, it can be replaced, and sendRequest reads the current client on each call.
     */
    @JvmField
    var httpClient = OkHttpClient()

    @JvmStatic fun getNetworkName(id: Int): String = AdSource.forType(id).name
    @JvmStatic fun getSourceName(id: Int): String = getNetworkName(id)
    @JvmStatic fun getFormatName(id: Int): String = getNetworkName(id)
    @JvmStatic fun getTypeName(id: Int): String = getNetworkName(id)
    @JvmStatic fun networkNameOf(id: Int): String = getNetworkName(id)

    @JvmStatic fun getNetworkInfo(id: Int): AdSource = AdSource.forType(id)
    @JvmStatic fun findByType(type: Int): AdSource = AdSource.forType(type)
    @JvmStatic fun findAdSource(name: String): AdSource? = AdSource.forName(name)

    /** The adaptive banner height in dp for a width in dp: 50 dp per 320 dp, from 50 to 90. */
    @JvmStatic
    fun getAdaptiveHeight(context: Context, widthDp: Int): Int =
        (widthDp * 50f / 320f).roundToInt().coerceIn(50, 90)

    /**
     * An empty id adds nothing; "abc" gives "_abc".
     */
    @JvmStatic
    fun getCasSuffix(casId: String): String = if (casId.isEmpty()) "" else "_$casId"

    /** Drops the cached remote config of one manager, so the next fetch asks the server. */
    @JvmStatic
    fun removeRemoteCache(editor: SharedPreferences.Editor, preferences: SharedPreferences, suffix: String) {
        // Removals go to the editor, not to the map read here, so nothing leaves storage until the
        // caller commits or applies. With suffix "_abc", "adsremote_x_abc" is removed and
        // "adsremote_x" stays; an empty suffix matches every adsremote key.
        for (key in preferences.all.keys) {
            if (key.startsWith("adsremote") && key.endsWith(suffix)) editor.remove(key)
        }
    }

    @JvmStatic
    fun notifyConsentChanged(status: Int) {
        Services.privacy.status = status
    }

    @JvmStatic
    fun prepareView(view: View) {
        view.removeFromParent()
    }

    @JvmStatic
    fun toHashMap(json: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        for (key in json.keys()) {
            // Keys are lowercased, so "Net" and "net" collide and whichever is iterated later
            // wins.
            map[key.lowercase()] = json.get(key)
        }
        return map
    }

    @JvmStatic
    fun setupRequest(request: Request.Builder) {
        request.header("User-Agent", "CAS/4.3.0")
    }

    @JvmStatic
    fun sendRequest(request: Request.Builder, callback: okhttp3.Callback, logger: DebugUnit) {
        // Returns at once; the callback gets the response or the failure.
        httpClient.newCall(request.build()).enqueue(callback)
    }
}

fun adSourceName(id: Int): String = AdUtils.getNetworkName(id)

fun sourceNameOf(id: Int): String = AdUtils.getNetworkName(id)

fun sourceOf(id: Int): AdSource = AdSource.forType(id)

fun getNetwork(id: Int): AdSource = AdSource.forType(id)

fun TextView.bindText(text: String?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun com.velvovik.sdk.nativead.CASMediaView.bindMediaContent(ad: NativeAd, adView: com.velvovik.sdk.nativead.NativeAdView) {
    removeAllViews()
    val media = ad.createMediaView(context)
    if (media == null) {
        visibility = View.GONE
        return
    }
    // Detached first because addView throws for a view that already has a parent.
    media.removeFromParent()
    addView(media, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    visibility = View.VISIBLE
}

/** The listeners waiting in a queue are run and the queue is emptied. */
fun runBlocking(queue: AdListener) {
    // The queue is emptied before any node runs; the walk follows the detached chain and skips
    // values that are not Runnable.
    var node = queue.head as ListenerNode?
    queue.head = null
    while (node != null) {
        (node.value as? Runnable)?.run()
        node = node.next
    }
}

internal fun scheduleAction(delayMs: Int, action: Int, content: ScreenAd) {
    // Each call cancels the pending task, if any, before scheduling its own, so a newer call
    // replaces one still waiting.
    ScreenAd.pendingTask?.cancel()
    ScreenAd.pendingTask = AdsThreadPool.schedule(delayMs, ScreenAdShowTask(content, action))
}

fun Response.readBody(): String? = body?.string()

fun createAdLayoutParams(size: AdSize, context: Context, sizeType: Int): ViewGroup.LayoutParams {
    val density = context.resources.displayMetrics.density
    // Dp to pixels, rounded to nearest: 320 by 50 at density 2.0 gives 640 by 100; size type 1
    // fills the parent's width instead.
    val width = if (sizeType == 1) ViewGroup.LayoutParams.MATCH_PARENT else (size.width * density + 0.5f).toInt()
    return FrameLayout.LayoutParams(width, (size.height * density + 0.5f).toInt())
}
