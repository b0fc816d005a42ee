/*
 * Downloads the media of one cached resource in a background job and writes the local copies and
 * the final state into Realm. cache schedules a JobScheduler job carrying the resource id, and
 * onStartJob hands that id to a single-thread executor. There, download reads the
 * CachedVoxyResource row, fetches each file outside any transaction, and then stores the results
 * in one transaction. String audio is kept in shared StringAudio rows, each listing the resources
 * that use it, so one file can serve several resources. When the job fails or is stopped,
 * markNotCached resets a row that is still in the downloading state.
 */
package com.fennotra.news.datalayer

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.tryFromJson
import com.fennotra.news.model.VoxyResource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import io.realm.kotlin.where
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads the media of a cached resource (video, audio, the strings' audio, photo and preview)
 * so that its lesson can be played offline, and records the outcome in its loadingState.
 */
class CacheJobService : JobService() {

    companion object {
        private const val EXTRA_RESOURCE_ID = "resourceId"
        private const val JOB_ID_BASE = 0x100000

        /**
         * Schedules the download of the media of the CachedVoxyResource [resourceId] (one job per
         * resource; scheduling it again replaces a pending one).
         */
        fun cache(context: Context, resourceId: String) {
            // The job id stays in the range 0x100000 to 0x1FFFFF, because the mask keeps the low
            // 20 bits of the id's hash. The same resource id always gives the same job id.
            val builder = JobInfo.Builder(
                JOB_ID_BASE + (resourceId.hashCode() and 0xFFFFF),
                ComponentName(context, CacheJobService::class.java)
            ).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            builder.setExtras(PersistableBundle().apply { putString(EXTRA_RESOURCE_ID, resourceId) })
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(builder.build())
        }
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onStartJob(params: JobParameters): Boolean {
        // Without an id there is nothing to download, and false tells the scheduler that the job
        // is already finished.
        val resourceId = params.extras.getString(EXTRA_RESOURCE_ID) ?: return false
        executor.execute {
            try {
                download(resourceId)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                markNotCached(resourceId)
            }
            jobFinished(params, false)
        }
        // True keeps the job alive while the executor runs. jobFinished then ends it with no
        // reschedule, whether or not the download worked.
        return true
    }

    /**
     * A stopped download is not resumed; the resource goes back to "not downloaded".
     */
    override fun onStopJob(params: JobParameters): Boolean {
        params.extras.getString(EXTRA_RESOURCE_ID)?.let { markNotCached(it) }
        return false
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    private fun download(resourceId: String) {
        Realm.getDefaultInstance().use { realm ->
            val cached = realm.where<CachedVoxyResource>().equalTo("id", resourceId).findFirst() ?: return
            // A placeholder row: the resource itself is not known yet.
            val resource = cached.resourceJson.takeIf { it.isNotBlank() }?.tryFromJson<VoxyResource>() ?: return
            // This is set before any fetch, so the row shows that the download is in progress.
            // markNotCached later resets only rows that are still in this state.
            realm.executeTransaction { cached.loadingState = CachedVoxyResource.DOWNLOADING }

            // Stays true unless a non-blank URL fails to load; missing URLs do not count. For
            // example, if the video loads and the audio fails, the row ends in PARTLY_DOWNLOADED.
            var complete = true
            fun fetchFile(url: String?): String? {
                if (url.isNullOrBlank()) return null
                return Utility.loadToFile(Utility.formatUrl(url))?.path.also { if (it == null) complete = false }
            }
            fun fetchBytes(url: String?): ByteArray? {
                if (url.isNullOrBlank()) return null
                return Utility.loadToBaseByteArray(url).also { if (it == null) complete = false }
            }

            val video = fetchFile(resource.videoRawUrl?.url)
            val audio = fetchFile(resource.audioUrl)
            val photo = fetchBytes(resource.photoUrl)
            val preview = fetchBytes(resource.photoUrls.imgresPreview)

            // The strings' and their distractors' audio, by the URL ResourceHelperRx looks them up with.
            val stringUrls = resource.strings
                .flatMap { string -> listOf(string.audioUrl) + string.distractors.all.map { it.audioUrl } }
                .filterNotNull()
                .filter { it.isNotBlank() }
                .distinct()
            // A string audio file already on disk from another resource is reused instead of being
            // fetched again. A null path means the fetch failed, and that URL is skipped when
            // storing.
            val stringFiles = stringUrls.associateWith { url ->
                realm.where<StringAudio>().equalTo("url", url).findFirst()?.file
                    ?.takeIf { java.io.File(it).exists() }
                    ?: fetchFile(url)
            }

            realm.executeTransaction {
                // The row may have been deleted while the files were being fetched, in which case
                // nothing is written.
                if (!cached.isValid) return@executeTransaction
                cached.video = video
                cached.audio = audio
                cached.photo = photo
                cached.imgresPreview = preview
                for ((url, path) in stringFiles) {
                    if (path == null) continue
                    // Reuses the shared StringAudio for this URL. The contains checks below keep a
                    // repeated download from adding the same resource id or the same audio twice.
                    val stringAudio = realm.where<StringAudio>().equalTo("url", url).findFirst()
                        ?: realm.copyToRealmOrUpdate(StringAudio(url, path, resourceId))
                    stringAudio.file = path
                    if (!stringAudio.resIds.contains(resourceId)) stringAudio.resIds.add(resourceId)
                    if (!cached.stringsAudio.contains(stringAudio)) cached.stringsAudio.add(stringAudio)
                }
                cached.loadingState =
                    if (complete) CachedVoxyResource.DOWNLOADED else CachedVoxyResource.PARTLY_DOWNLOADED
            }
        }
    }

    private fun markNotCached(resourceId: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // Only a row still marked DOWNLOADING is reset, so a finished or partly finished
                // state is kept.
                realm.where<CachedVoxyResource>().equalTo("id", resourceId).findFirst()
                    ?.takeIf { it.loadingState == CachedVoxyResource.DOWNLOADING }
                    ?.loadingState = CachedVoxyResource.NOT_CACHED
            }
        }
    }
}
