/*
 * Tracks the device's connection as an integer code and also serves as a media codec adapter
 * factory whose choice depends on that code. isConnected refreshes the code from
 * ConnectivityManager capabilities, and a cellular link is refined through TelephonyManager. The
 * forced flag is set when a VPN transport is seen or by setForced; while set, it makes isVpnActive
 * return true and is handed to asynchronous codec adapters. Different methods cast the
 * systemService field to different types, so which methods work depends on what it holds.
 */
package app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.appcompat.widget.ActionBarContextView
import codec.AsyncMediaCodecAdapterFactory
import codec.HttpAdapterFactory
import codec.MediaCodecAdapterRequest
import codec.MediaCodecAdapterResult
import com.velvovik.internal.services.NetworkStatus
import com.velvovik.internal.services.Services
import java.io.IOException
import java.net.NetworkInterface
import java.util.Locale
import listeners.NetworkStateListener
import mediautil.AndroidVersion
import mediautil.MediaLogger
import mimetypes.TrackTypeMapper
import synccodec.DefaultMediaCodecAdapterFactory

internal class NetworkMonitor : NetworkStateListener, HttpAdapterFactory, NetworkStatus {
    @JvmField
    var systemService: Any? = null
    /**
     * Codes are 0 for no internet, 1 for ethernet, 2 for Wi-Fi, 3 for unknown or other, and 4 to 7
     * for cellular types; the value is 0 until the Application constructor sets 3.
     */
    @JvmField
    var connectionType = 0
    @JvmField
    var forced = false

    constructor() {}
    /**
     * With a null context the manager stays null, so isConnected never refreshes and keeps
     * reporting true from the initial 3.
     */
    constructor(context: Application?) {
        systemService = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectionType = 3
    }

    override fun connectionType(): Int {
        return connectionType
    }

    override fun connectivityManager(): ConnectivityManager? {
        return systemService as ConnectivityManager?
    }

    override fun setForced() {
        forced = true
    }

    override fun resetForced() {
        ActionBarContextView.a(systemService as ActionBarContextView)
        forced = false
    }

    override fun finishIfNotForced() {
        if (forced) {
            return
        }
        val view = systemService as ActionBarContextView
        view.g = null
        ActionBarContextView.b(view, connectionType)
    }

    override fun isVpnActive(): Boolean {
        if (forced) {
            return true
        }
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                if (networkInterface.isUp && !networkInterface.isLoopback) {
                    // Locale.ROOT keeps the prefix match independent of the device locale.
                    val name = networkInterface.name.lowercase(Locale.ROOT)
                    // tunnel-type interface names
                    if (name.startsWith("tun") ||
                        name.startsWith("ppp") ||
                        name.startsWith("ipsec")
                    ) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            com.ironsource.adapters.ironsource.IronSourceLogger.log(
                "Service: Unable to check Network Interfaces",
                com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e), 6, "CAS.AI"
            )
        }
        return false
    }

    private fun detectActiveNetworkType(cm: ConnectivityManager): Int {
        try {
            // The flag is cleared first so a VPN seen in an earlier check does not linger.
            forced = false
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return 0
            }
            // Wi-Fi is tested before cellular, so a network offering both reports 2.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return detectActiveCellularType()
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return 1
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) return 2
            // A VPN does not return early: it only sets forced, and the code falls through to 3.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) forced = true
        } catch (e: Throwable) {
            com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", e, 5, "Service: Detect internet connection failed")
        }
        return 3
    }

    @Suppress("DEPRECATION")
    private fun detectActiveCellularType(): Int {
        try {
            val context = Services.contextService.getContext()
            val manager = context.getSystemService(TelephonyManager::class.java)
            // Radio types map to 4 (1xRTT through CDMA), 5 (EHRPD through TD-SCDMA), 6 (LTE, IWLAN
            // and 19) and 7 (NR).
            return when (if (Build.VERSION.SDK_INT >= 24) manager.dataNetworkType else manager.networkType) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_GSM,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_CDMA -> 4
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 5
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_IWLAN,
                19 -> 6
                TelephonyManager.NETWORK_TYPE_NR -> 7
                else -> 3 // Unknown
            }
        } catch (e: Throwable) {
            // the type stays unknown
        }
        // Any exception while reading the radio type leaves the result at 3.
        return 3
    }

    override fun isConnected(): Boolean {
        // Without a manager, the last stored code is reused.
        val manager = systemService as ConnectivityManager?
        if (manager != null) {
            connectionType = detectActiveNetworkType(manager)
        }
        return connectionType != 0
    }

    override fun post(action: Runnable) {
        com.velvovik.sdk.base.AdsThreadPool.schedule(2000, action)
    }

    @Throws(IOException::class)
    override fun createAdapter(args: MediaCodecAdapterRequest): MediaCodecAdapterResult {
        if (AndroidVersion.sdkInt >= 23) {
            if (connectionType != 1) {
                if (connectionType != 0) {
                    return DefaultMediaCodecAdapterFactory().createAdapter(args)
                }
                if (AndroidVersion.sdkInt < 31) {
                    val systemService = systemService as Context?
                    if (
                        systemService == null ||
                        AndroidVersion.sdkInt < 28 || !systemService.packageManager
                            .hasSystemFeature("com.amazon.hardware.tv_screen")
                    ) {
                        return DefaultMediaCodecAdapterFactory().createAdapter(args)
                    }
                }
            }
            val trackType = TrackTypeMapper.trackTypeOf(args.format.mimeType)
            MediaLogger.log("DMCodecAdapterFactory",                "Creating an asynchronous MediaCodec adapter for track type " + AndroidVersion.trackTypeName(trackType))
            val adapterFactory = AsyncMediaCodecAdapterFactory(trackType)
            // The forced flag is passed on as the async adapter's flag.
            adapterFactory.asyncFlag = forced
            return adapterFactory.createAdapter(args)
        }
        return DefaultMediaCodecAdapterFactory().createAdapter(args)
    }

}
