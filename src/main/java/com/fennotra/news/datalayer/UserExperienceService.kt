/*
 * Uploads locally cached activity-completion records through a scheduled job, or deletes them
 * along with their resources, and shows upload progress in a notification. The companion schedules
 * a job whose extras carry SYNC or DELETE, and onStartJob acts on that value. Syncing reads every
 * ActivityCompleteInfoCache row, groups the rows by resId and sends each group in time order on
 * one background thread. Rows that succeed are deleted, and rows that hit a conflict get their
 * failCounter raised. After each group, updateNotification redraws the progress; once every row
 * has a result, it posts the final notification and calls finishJob.
 */
package com.fennotra.news.datalayer

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.PersistableBundle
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

import java.util.concurrent.Executors

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserExperienceService : JobService() {

    companion object {

        /**
         * These values are stored under "type" in the job extras and in the notification action
         * intents; only the notification actions use PASS, and onStartJob does nothing for it.
         */
        const val SYNC = 1
        const val PASS = 2
        const val DELETE = 3

        fun synchronize(context: Context) {
            startJob(context, SYNC)
        }

        fun delete(context: Context) {
            startJob(context, DELETE)
        }

        /**
         * Every job uses id 0, so scheduling a new one replaces any pending job of this service,
         * whether SYNC or DELETE; the job waits for any network connection.
         */
        private fun startJob(context: Context, type: Int) {
            val builder =
                JobInfo.Builder(
                    0,
                    ComponentName(context, UserExperienceService::class.java)
                ).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

            builder.setExtras(PersistableBundle().apply { putInt("type", type) })
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(builder.build())
        }
    }

    /**
     * Set in onStartJob and read by finishJob, so finishJob cannot run before a job has started
     * without throwing UninitializedPropertyAccessException.
     */
    private lateinit var jobParams: JobParameters
    /**
     * Opened on the thread that first touches it; only deleteCompletedActivities uses it, and that
     * runs on the thread onStartJob is called on.
     */
    val realm: Realm by lazy { Realm.getDefaultInstance() }

    override fun onStartJob(params: JobParameters): Boolean {
        jobParams = params
        // A missing or unknown type, PASS included, falls through without starting any work.
        when(params.extras.getInt("type", 0)) {
            SYNC   -> sendCachedActivitiesComplete()
            DELETE -> deleteCompletedActivities()
        }
        // Returning true tells the scheduler the work continues asynchronously, so the job stays
        // open until jobFinished is called.
        return true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = Service.START_STICKY

    /**
     * Posts the same event as finishJob so listeners stop waiting; returning false asks the
     * scheduler not to reschedule the interrupted job.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        RxBus.post(ExperienceJobFinished())
        return false
    }

    private fun sendCachedActivitiesComplete() {
        // A single thread keeps the groups and their sends in order; the pool is shut down when
        // the coroutine completes.
        val singleThreadContext = Executors.newFixedThreadPool(1)
        GlobalScope.launch(singleThreadContext.asCoroutineDispatcher()) {
            // copyFromRealm detaches the rows so they stay readable after use closes this Realm;
            // they are sorted ascending by time.
            val dataList = Realm.getDefaultInstance().use { forRealm ->
                forRealm.where(ActivityCompleteInfoCache::class.java)
                    .findAll()
                    .sort("time")
                    .let { forRealm.copyFromRealm(it) }
            }

            val dataSize = dataList.count()
            // With no rows the job ends here; the loop below then runs zero times, so
            // updateNotification is never called.
            if (dataSize == 0) { finishJob() }

            var successed = 0
            var failed = 0
            // groupBy keeps the resIds in order of first appearance and keeps the time order
            // inside each group.
            dataList.groupBy { it.resId }.forEach { group ->
                Log.e("service", "each: ${group.value.size}")
                val (groupSuccessed, groupFailed) = sendCachedActivitiesCompleteLoop(group.value)
                successed += groupSuccessed
                failed += groupFailed
                // The counts are cumulative: with 5 rows, after groups totalling 2 successes and 1
                // failure, the notification shows 2 left and progress 3 of 5.
                updateNotification(dataSize, successed, failed)
            }

        }.invokeOnCompletion { singleThreadContext.shutdown() }
    }

    // Sends the entries one after another; a success also counts the group's earlier failures as done.
    private tailrec suspend fun sendCachedActivitiesCompleteLoop(data: List<ActivityCompleteInfoCache>, count: Pair<Int, Int> = 0 to 0): Pair<Int, Int> {
        if (data.isEmpty()) return count
        val result = sendActivityComplete(data.first()).await()
        // Example from 0 to 0 with failure, failure, success, failure: 0 to 1, then 0 to 2, then 3
        // to 0, then 3 to 1, so the group returns 3 successes and 1 failure.
        val next = if (result) { (count.first + 1 + count.second) to 0 } else { count.first to count.second + 1 }
        return sendCachedActivitiesCompleteLoop(data.drop(1), next)
    }

    /**
     * Each row is sent in its own async on GlobalScope, but the caller awaits it at once, so rows
     * are still sent one at a time.
     */
    private suspend fun sendActivityComplete(info: ActivityCompleteInfoCache): Deferred<Boolean> = GlobalScope.async {
        val data = info.data.fromJson<ActivityCompleteInfo>()
        // The blocking HTTP call runs on the Interactors.iCoroutine.default dispatcher; the when
        // covers true, false and null of the Boolean?.
        when(withContext(Interactors.iCoroutine.default){ sendActivityComplete(data) }) {
            true -> {
                clearCompletedActivityInfo(data.resourceId, data.activityOffset)
                deleteActivityCompleteInfo(info.time)
                true
            }
            // On a plain failure the row stays cached unchanged for a later sync.
            false -> false
            // A conflicting row is dropped, and counted as a success, once its failCounter is
            // above 2; otherwise its counter is raised and it stays cached.
            null -> {
                if (info.failCounter > 2) {
                    clearCompletedActivityInfo(data.resourceId, data.activityOffset)
                    deleteActivityCompleteInfo(info.time)
                    true
                } else {
                    addFailedCount(info.time)
                    false
                }
            }
        }
    }

    // null stands for a conflict (409), which is retried a limited number of times
    private fun sendActivityComplete(data: ActivityCompleteInfo): Boolean? = try {
        Interactors.client.sendActivityComplete(data).execute().run {
            // Every unsuccessful response, 409 included, is reported to Crashlytics with its
            // status code.
            if (!isSuccessful) sendAnalytics(code())
            if (code() == 409) { null } else { isSuccessful }
        }
    } catch (t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ToResearchUESException(t))
        false
    }

    /**
     * Acts only when the lesson is complete and activityOffset points at its last activity; for a
     * sequence of 5 activities that is offset 4, and a null offset never matches.
     */
    private fun clearCompletedActivityInfo(resId: String, activityOffset: Int?) {
        Realm.getDefaultInstance().use { forRealm ->
            forRealm.where(RLesson::class.java).equalTo("id", resId).findFirst()?.also { lesson ->
                if (lesson.isComplete && (lesson.activitySequence.count() - 1 == activityOffset)) {
                    forRealm.executeTransaction {
                        // The checks are repeated inside the transaction because the lesson is a
                        // live object that may have been changed or deleted.
                        if (lesson.isValid && lesson.isComplete && lesson.resource!!.isPractice) {
                            lesson.activities = RealmList()
                        }
                    }
                    // Practice lessons lose their cached activities, while other lessons trigger a
                    // track summary reload, posted after the transaction commits.
                    if (lesson.isValid && lesson.isComplete && !lesson.resource!!.isPractice) {
                        BusProvider.post(TrackEvent.ReloadTrackSummaryEvent())
                    }
                }
            }
        }
    }

    /**
     * The cache row's time string serves as its key, and all rows with that time are removed.
     */
    private fun deleteActivityCompleteInfo(cacheId: String) {
        Realm.getDefaultInstance().use { forRealm ->
            forRealm.executeTransaction {
                it.where(ActivityCompleteInfoCache::class.java)
                    .equalTo("time", cacheId)
                    .findAll()
                    .deleteAllFromRealm()
            }
        }
    }

    /**
     * Does nothing if the row has already been deleted.
     */
    private fun addFailedCount(cacheId: String) {
        Realm.getDefaultInstance().use { forRealm ->
            forRealm.executeTransaction {
                it.where(ActivityCompleteInfoCache::class.java).equalTo("time", cacheId).findFirst()
                    ?.apply { failCounter = failCounter + 1 }
            }
        }
    }

    private fun updateNotification(allAmount: Int, successed: Int, failed: Int) {
        when {
            // A single row that succeeded ends the job without showing any notification.
            allAmount == 1 && successed == 1 -> finishJob()
            else -> {
                val systemService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                NotificationCompat.Builder(this, "Synchronizing").apply {
                    setSmallIcon(R.drawable.uploading)
                    setContentIntent(PendingIntent.getActivity(this@UserExperienceService, 0, Intent(), 0))
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.appicon))
                    // While some rows still have no result, the service stays in the foreground
                    // with a progress notification under id 11.
                    if (allAmount > (successed + failed)) {
                        setContentTitle("Synchronizing")
                        setStyle(
                            NotificationCompat.InboxStyle()
                                .addLine("Work: ${allAmount - successed - failed}")
                                .addLine("Success: $successed")
                                .addLine("Failed: $failed")
                        )
                        setProgress(allAmount, successed + failed, false)

                        systemService.notificationChannel("Synchronizing")

                        startForeground(11, build())
                    } else {

                        // The result notification uses a high-importance channel;
                        // stopForeground(true) below removes the progress notification before this
                        // one is posted under the same id.
                        systemService.notificationChannel("Synchronizing", importance = NotificationManager.IMPORTANCE_HIGH)

                        if (failed == 0) {
                            setContentTitle("Successfully synchronized $successed activities")
                            setContentText("You can continue your studies")
                        } else {
                            setContentTitle(getString(R.string.synch_failed))
                            setStyle(
                                NotificationCompat.InboxStyle()
                                    .addLine("Success: $successed")
                                    .addLine("Failed: $failed")
                            )
                            // Request codes 0, 1 and 2 keep the three PendingIntents separate,
                            // since intents that differ only in extras would otherwise resolve to
                            // one PendingIntent.
                            addAction(0, "retry", PendingIntent.getBroadcast(this@UserExperienceService, 0, Intent(this@UserExperienceService, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", SYNC), 0))
                            addAction(0, "pass", PendingIntent.getBroadcast(this@UserExperienceService, 1, Intent(this@UserExperienceService, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", PASS), 0))
                            addAction(0, "delete", PendingIntent.getBroadcast(this@UserExperienceService, 2, Intent(this@UserExperienceService, NotificationReceiver::class.java).putExtra("notificationId", 11).putExtra("type", DELETE), 0))
                        }
                        stopForeground(true)
                        systemService.notify(11, build())
                        // The job is reported finished once every entry has a result.
                        // onStartJob returned true, so the job stays open until then.
                        finishJob()
                    }
                }
            }
        }
    }

    private fun deleteCompletedActivities() {
        // Runs synchronously on the calling thread with the lazy realm field; each distinct resId
        // of the cached rows is passed to DataHelper before the rows themselves are deleted.
        realm.where(ActivityCompleteInfoCache::class.java).findAll().sort("time").also { all ->
            val resIds = all.map { it.resId }.toSet()
            val helper = DataHelper()
            resIds.forEach {
                // A null resId makes the !! throw here.
                helper.deleteResourceAndLesson(it!!)
            }
            helper.deleteNotActualTrack()
            // The cache rows are removed only after all the helper calls have returned.
            realm.executeTransaction { all.deleteAllFromRealm() }
        }
        finishJob()
    }

    /**
     * Reports the job done to the scheduler (stopSelf does not end a job) and tells the screens
     * waiting for the sync.
     */
    private fun finishJob() {
        RxBus.post(ExperienceJobFinished())
        jobFinished(jobParams, false)
    }

    private fun sendAnalytics(code: Int) {
        // The HTTP status code is passed as the exception message.
        FirebaseCrashlytics.getInstance().recordException(ActivityCompleteException(code.toString()))
    }
}
