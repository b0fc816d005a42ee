/*
 * Uploads activity-completion records cached in Realm to the server and reports progress in a
 * notification. Each start with a non-null intent reads the cache sorted by time on a dedicated
 * single-thread coroutine and groups entries by resId in first-seen order. It sends each group's
 * entries one at a time. An entry that is accepted, or that has exhausted its retries, clears its
 * lesson's local activities and is deleted; other entries get their persisted failCounter raised.
 * After each group the running totals go to updateNotification, which either shows foreground
 * progress or posts a final notification and stops the service.
 */
package com.fennotra.news.datalayer

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.api.ActivityCompleteException
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.ToResearchUESException
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.mixin.notificationChannel
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ActivityCompleteInfoCache
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.model.TrackEvent
import io.realm.Realm
import io.realm.RealmList
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.io.use
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserExperienceServiceNow : Service() {
    lateinit var realm: Realm

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent): Nothing? = null

    companion object {
        const val SYNC = 1

        /**
         * Starts the service with an explicit intent and returns whatever startService returns.
         */
        fun synchronize(context: Context): ComponentName? =
            context.startService(Intent(context, UserExperienceServiceNow::class.java))

    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        // START_STICKY lets the system restart the service with a null intent, and that restart
        // skips the upload.
        intent?.let {
            sendCachedActivitiesComplete()
        }
        return START_STICKY
    }

    private fun sendCachedActivitiesComplete() {

        // The pool's thread is released by closing the dispatcher once the coroutine completes.
        val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
        GlobalScope.launch(dispatcher) {
            // copyFromRealm detaches the results so they stay readable after use closes this Realm
            // instance.
            val activities: List<ActivityCompleteInfoCache> = Realm.getDefaultInstance().use { realm ->
                val cache = realm.where(ActivityCompleteInfoCache::class.java).findAll().sort("time")!!
                val copyFromRealm = realm.copyFromRealm(cache)
                // With an empty cache, completed lessons are cleaned up and a stop is requested.
                // The block still returns the empty list, so no group runs and no notification is
                // shown.
                if (copyFromRealm.size == 0) {
                    val lessons = realm.where(RLesson::class.java).findAll()!!
                    val toList = realm.copyFromRealm(lessons).filter {
                        it.isComplete
                    }.map { it.id }
                    for (id in toList)
                        clearCompletedActivityInfo(id)
                    stopSelf()
                }
                copyFromRealm
            }

            // The linked map keeps insertion order, which follows the time sort: t1(A), t2(B),
            // t3(A) gives A=[t1,t3], B=[t2].
            val listRes = linkedMapOf<String, MutableList<ActivityCompleteInfoCache>>()

            activities.forEach {
                listRes.getOrPut(it.resId, { mutableListOf() }).add(it)
            }
            var success = 0
            var failed = 0
            listRes.values.forEach {
                Log.e("service", "each: ${it.size}")
                val (successOne, failedOne) = sendCachedActivitiesCompleteLoop(it, 0 to 0)
                success += successOne
                failed += failedOne
                // The first argument is the total entry count, which updateNotification compares
                // against the processed counts.
                updateNotification(activities.size, success, failed)
            }

        }.invokeOnCompletion { dispatcher.close() }
    }


    /**
     * Awaits each send before starting the next. A success turns the pair into (first + 1 +
     * second, 0) and a failure adds one to second, so fail, fail, success runs (0,1), (0,2),
     * (3,0).
     */
    private suspend fun sendCachedActivitiesCompleteLoop(activities: List<ActivityCompleteInfoCache>, result: Pair<Int, Int>): Pair<Int, Int> {
        if (activities.isEmpty())
            return result

        var r: Pair<Int, Int> = result

        var a = activities
        do {
            val ok = sendActivityCompleteAsync(a.first()).await()
            r = if (ok)
                r.first + 1 + r.second to 0
            else r.first to r.second + 1
            a = a.drop(1)
        } while (a.isNotEmpty())

        return r
    }


    /**
     * The caller awaits the Deferred right away, so sends never overlap.
     */
    private suspend fun sendActivityCompleteAsync(data: ActivityCompleteInfoCache): Deferred<Boolean> {
        return GlobalScope.async {
            val completeInfo = data.data.fromJson<ActivityCompleteInfo>()
            // The blocking HTTP call runs on Interactors.iCoroutine.default instead of the
            // service's own thread.
            val result = withContext(Interactors.iCoroutine.default) {
                sendActivityComplete(completeInfo)
            }

            // True or false is a definite answer; only null, from a 409, falls through to the
            // retry counter.
            result?.let {
                if (it) {
                    clearCompletedActivityInfo(completeInfo.resourceId)
                    deleteActivityCompleteInfo(data.time)
                    return@async true
                } else {
                    return@async false
                }
            }

            // No definite answer from the server: give up on the entry after a few attempts
            return@async if (data.failCounter > 2) {
                // The counter comes from the copy read at startup, so an entry whose stored
                // failCounter is above 2 is dropped and counted as a success.
                clearCompletedActivityInfo(completeInfo.resourceId)
                deleteActivityCompleteInfo(data.time)
                true
            } else {
                // The counter is persisted by the time key, so the next run sees the higher value.
                addFailedCount(data.time)
                false
            }

        }
    }


    /**
     * A 2xx response maps to true, 409 to null and any other code to false, with the code
     * recorded; an IOException also gives false. Other exceptions propagate.
     */
    private fun sendActivityComplete(data: ActivityCompleteInfo): Boolean? = try {
        val v = Interactors.client.sendActivityComplete(data)
        val response = v.execute()
        Log.e("test", "synched")
        if (!response.isSuccessful) {
            sendAnalytics(response.code())
        }
        if (response.code() == 409)
            null
        else
            response.isSuccessful
    } catch (e: IOException) {
        FirebaseCrashlytics.getInstance().recordException(ToResearchUESException(e))
        false
    }

    /**
     * runCatching swallows any failure, including a null resource.
     */
    private fun clearCompletedActivityInfo(resId: String) {
        runCatching {
            Realm.getDefaultInstance().use { realm ->

                val lesson = realm
                    .where(RLesson::class.java)
                    .equalTo("id", resId).findFirst() ?: return@runCatching

                // This non-local return leaves the whole function, but use still closes the Realm.
                if (!lesson.isComplete) return
                // Completion is checked again inside the transaction before a practice lesson's
                // activities list is emptied.
                realm.executeTransaction {
                    if (lesson.isComplete) {
                        if (lesson.resource!!.isPractice) {
                            lesson.activities = RealmList()
                        }
                    }
                }

                // Completed non-practice lessons trigger a track summary reload after the
                // transaction has committed.
                if (lesson.isComplete && !lesson.resource!!.isPractice) {
                    BusProvider.post(TrackEvent.ReloadTrackSummaryEvent())
                }
            }
        }
    }

    /**
     * The time string acts as the cache key, and every entry with that value is deleted.
     */
    private fun deleteActivityCompleteInfo(cacheId: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(ActivityCompleteInfoCache::class.java)
                    .equalTo("time", cacheId).findAll()
                    .deleteAllFromRealm()
            }
        }
    }

    /**
     * Nothing changes if no entry has this time value.
     */
    private fun addFailedCount(cacheId: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val cacheF = it.where(ActivityCompleteInfoCache::class.java)
                    .equalTo("time", cacheId).findFirst()
                cacheF?.let {
                    cacheF.failCounter++
                }
            }
        }
    }

    private fun updateNotification(success: Int, successed: Int, failed: Int) {

        // When exactly one entry exists and it was sent, no notification is shown.
        if (success == 1 && successed == 1) {
            RxBus.post(ExperienceJobFinished())
            stopSelf()
            return
        }


        val mNotifyMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder = NotificationCompat.Builder(this, "Synchronizing")
        mBuilder.setSmallIcon(R.drawable.uploading)
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, Intent(), 0))
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.appicon))

        // Work is still pending: with 5 entries, 2 sent and 1 failed, the inbox shows Work 2 and
        // the progress bar reads 3 of 5.
        if (success > failed + successed) {

            mBuilder.setContentTitle("Synchronizing")
            val stringBuilder = NotificationCompat.InboxStyle()
                .addLine("Work: ${success - failed - successed}")
                .addLine("Success: $successed")
                .addLine("Failed: $failed")

            mBuilder.setStyle(stringBuilder)
            mBuilder.setProgress(success, failed + successed, false)
            mNotifyMgr.notificationChannel("Synchronizing")
            startForeground(11, mBuilder.build())
        } else {
            mNotifyMgr.notificationChannel("Synchronizing")
            // With no failures a success message is shown; otherwise retry, pass and delete
            // actions broadcast to NotificationReceiver with types 1, 2 and 3.
            if (failed == 0) {
                mBuilder.setContentTitle("Successfully synchronized $successed activities")
                mBuilder.setContentText("You can continue your studies")
            } else {
                mBuilder.setContentTitle(getString(R.string.synch_failed))

                val stringBuilder = NotificationCompat.InboxStyle().addLine("Success: $successed").addLine("Failed: $failed")

                mBuilder.setStyle(stringBuilder)
                val intentRetry = Intent(this, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", 1)
                val intentPass = Intent(this, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", 2)
                val intentDelete = Intent(this, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", 3)

                // The request codes 0, 1 and 2 differ because PendingIntent matching ignores
                // extras, so equal codes would make the actions share one intent.
                mBuilder.addAction(0, "retry", PendingIntent.getBroadcast(this, 0, intentRetry, 0))
                mBuilder.addAction(0, "pass", PendingIntent.getBroadcast(this, 1, intentPass, 0))
                mBuilder.addAction(0, "delete", PendingIntent.getBroadcast(this, 2, intentDelete, 0))
            }
            // The foreground progress notification is removed before the final one is posted under
            // the same id 11.
            stopForeground(true)
            mNotifyMgr.notify(11, mBuilder.build())
            RxBus.post(ExperienceJobFinished())
            stopSelf()
        }

    }

    /**
     * A failed HTTP status is reported to Crashlytics as an exception carrying the code.
     */
    private fun sendAnalytics(error: Int) {
        FirebaseCrashlytics.getInstance().recordException(ActivityCompleteException(error.toString()))

    }
}
