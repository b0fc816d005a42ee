// Stand-in for Anko (org.jetbrains.anko, anko-commons): browse(), opening a URL in another app.
package org.jetbrains.anko

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts ACTION_VIEW for [url]. Returns false when no app can open it; [newTask] adds
 * FLAG_ACTIVITY_NEW_TASK for callers outside an activity.
 */
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    return try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
