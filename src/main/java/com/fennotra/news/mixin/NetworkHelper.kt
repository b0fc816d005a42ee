/*
 * Tracks connectivity. subscribeOnNetworkChanges registers a default-network callback. When a
 * network becomes available or is lost, the callback flips the shared isOnline flag and publishes
 * an InternetStateChanged event through RxBus.
 */
package com.fennotra.news.mixin

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.fennotra.news.AppController
import com.fennotra.news.model.InternetStateChanged

object NetworkHelper {
    val cm =
        AppController.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private var capabilities: NetworkCapabilities? = null
    /**
     * The getter gets a different JVM name because it would otherwise have the same JVM signature
     * as isOnline() below. The flag stays true until a callback reports a loss.
     */
    @get:JvmName("isOnlineValue")
    var isOnline = true

    fun isOnline(): Boolean = isOnline

    private fun updateNetworkCapabilities() {
        val activeNetwork = cm?.activeNetwork
        // Each call registers another callback, so repeated subscription posts every change once
        // per registration. When cm is null, nothing is registered and isOnline never changes.
        cm?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (activeNetwork != null)
                    capabilities = cm?.getNetworkCapabilities(activeNetwork)
                isOnline = true
                RxBus.post(InternetStateChanged(isOnline))
            }

            override fun onLost(network: Network) {
                if (activeNetwork != null)
                    capabilities = cm?.getNetworkCapabilities(activeNetwork)
                isOnline = false
                RxBus.post(InternetStateChanged(isOnline))
            }
        })
    }

    fun subscribeOnNetworkChanges(){
        updateNetworkCapabilities()
    }
}
