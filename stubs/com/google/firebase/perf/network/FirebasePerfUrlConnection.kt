// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network.FirebasePerfUrlConnection):
// notes each instrumented connection as a trace kept in memory and written to the log.
package com.google.firebase.perf.network

import android.util.Log
import java.net.URLConnection
import java.util.Collections

object FirebasePerfUrlConnection {

    /** One instrumented request: its URL and when it was opened (epoch milliseconds). */
    data class NetworkTrace(val url: String, val startTimeMillis: Long)

    private const val TAG = "FirebasePerf"

    /** The traces recorded so far, oldest first. */
    @JvmStatic
    val traces: MutableList<NetworkTrace> = Collections.synchronizedList(ArrayList())

    /** Records a trace for [connection] (a URLConnection) and returns the same connection. */
    @JvmStatic
    fun instrument(connection: Any): Any {
        if (connection is URLConnection) {
            val trace = NetworkTrace(connection.url.toString(), System.currentTimeMillis())
            traces.add(trace)
            Log.d(TAG, "trace ${trace.url} at ${trace.startTimeMillis}")
        }
        // Firebase wraps HTTP connections; this stub returns the argument itself.
        return connection
    }
}
