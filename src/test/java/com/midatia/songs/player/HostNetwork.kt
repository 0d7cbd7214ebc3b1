package com.midatia.songs.player

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The host's network: the active network has the internet capability, as on a connected phone. */
object HostNetwork {
    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Replaces the active network's capabilities, so code checking NET_CAPABILITY_INTERNET
        // sees the device as connected.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
    }
}
