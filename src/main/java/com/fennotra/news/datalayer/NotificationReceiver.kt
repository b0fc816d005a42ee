package com.fennotra.news.datalayer

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles the actions of the "synchronisation failed" notification: retry the upload, let it pass
 * (keep the entries for a later sync), or delete the unsent entries.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Cancels the notification the action came from; with no id extra, id 0 is cancelled.
        val notificationId = intent.getIntExtra("notificationId", 0)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        // Any other type only dismisses the notification, so the entries stay for a later sync.
        when (intent.getIntExtra("type", 0)) {
            UserExperienceService.SYNC -> UserExperienceService.synchronize(context)
            UserExperienceService.DELETE -> UserExperienceService.delete(context)
        }
    }
}
