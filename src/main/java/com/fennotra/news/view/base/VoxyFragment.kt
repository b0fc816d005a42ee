/*
 * Base fragment that is registered with the event bus only while resumed and disposes its own bus
 * subscriptions when destroyed. It also derives a short screen name from its class name and
 * forwards analytics events to the application.
 */
package com.fennotra.news.view.base

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.fennotra.news.AppController
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.RxBusSubscriber

open class VoxyFragment : Fragment() {

    protected var bus = RxBusSubscriber()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes, so fields such as bus survive
        // rotation.
        retainInstance = true
    }

    /**
     * Takes the text after the last '.' or '$' and drops "Fragment": com.x.HomeFragment gives
     * Home, and com.x.Outer$ListFragment gives List.
     */
    open fun getFragmentName(): String {
        val className = javaClass.name
        var i = className.lastIndexOf(".")
        val i1 = className.lastIndexOf("$")
        if (i1 > i) {
            i = i1
        }
        return javaClass.name.substring(i + 1).replace("Fragment", "")
    }

    override fun onResume() {
        super.onResume()
        // Registration spans onResume to onPause, so no events are delivered while the fragment is
        // paused.
        BusProvider.register(this)
        Log.d("navigation", "${javaClass.simpleName} fragment onResume")
    }

    override fun onPause() {
        super.onPause()
        BusProvider.unregister(this)
    }

    override fun onDestroy() {
        bus.unsubscribe()
        super.onDestroy()
    }

    fun sendEvent(name: String, values: Map<String, String> = mapOf()) {
        AppController.get().sendEvent(name, values)
    }
}
