/*
 * Caches learning-track data from the remote client in Realm and serves it back, falling back to
 * stored rows when offline. Responses from Interactors.client are wrapped in RTrackSummary,
 * RTrack, CachedVoxyResource, RLesson or RAchievementTest and upserted with copyToRealmOrUpdate.
 * Rx methods use the shared lazy realm, while suspend methods open their own default instances on
 * a one-thread dispatcher. Deletion cascades by hand: a resource takes its lesson, video file and
 * any StringAudio file no other resource uses. Pruning keeps only tracks of active units, and only
 * non-practice resources that are the current lesson of a stored track.
 */
package com.fennotra.news.datalayer

import android.Manifest
import android.content.Context
import androidx.core.content.PermissionChecker
import com.fennotra.news.AppController
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.mixin.scheduleIOUI
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ActivityCompleteInfoCache
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyResource
import io.reactivex.Single
import io.realm.Case
import io.realm.Realm
import io.realm.kotlin.where
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Creating an instance immediately reads Interactors.cacheManager and deletes stale Realm rows, so
 * construction is not free of side effects.
 */
class DataHelper {

    /**
     * Realm objects are bound to the thread that opened their instance; the suspend methods open
     * their own Realm.getDefaultInstance() and close it with use instead of touching this shared
     * one.
     */
    private val realm by lazy { AppController.get().realm }

    init {
        // Tracks are pruned before resources because the resource pass keeps only resources
        // referenced by a surviving RTrack; the reverse order would leave resources of
        // just-deleted tracks behind.
        deleteNotActualTrack()
        deleteNotActualResources()
    }

    /**
     * Online, the fetched list is sorted by goalId. Offline, the stored summary JSON of each
     * RTrackSummary row is parsed and returned in Realm order, unsorted.
     */
    fun getTrackSummary(): Single<List<TrackSummary>> {
        return if (NetworkHelper.isOnline()) {
            Interactors.client.getActiveTrackSummary()
                    .scheduleIOUI()
                    .map {
                        // An empty remote list leaves the cache and cacheManager untouched and is
                        // returned as an empty list.
                        if (it.isNotEmpty()) {
                            val firebaseTrackSummaries = it.map { RTrackSummary(it) }.toMutableList()
                            updateInCacheTrackSummary(firebaseTrackSummaries)
                            Interactors.cacheManager.activeTrackSummaries = it
                        }
                        it.sortedBy { it.goalId }
                    }
        } else {
            val summaries = realm.where<RTrackSummary>().findAll().toList()
            if (summaries.isNotEmpty()) {
                Single.just(summaries.map { fromJson<TrackSummary>(it.summary) })
            } else {
                Single.just(emptyList())
            }
        }
    }

    /**
     * Reconciles cached summaries with fetched ones by id and summary string. Example: cache
     * {A:"x", B:"y"}, fetched {A:"x", B:"z", C:"w"}: A is unchanged and dropped from the write
     * list; B's row and track are deleted; B and C are then written. A cached id missing from the
     * fetched list also compares unequal, so it is deleted too.
     */
    private fun updateInCacheTrackSummary(firebaseSummary: MutableList<RTrackSummary>) {
        // Detached copies let the loop continue while the managed rows behind them are deleted.
        val summaryInCache = realm.copyFromRealm(realm.where<RTrackSummary>().findAll())
        summaryInCache.forEach { editSummary ->
            if (firebaseSummary.find { it.id == editSummary.id }?.summary != editSummary.summary) {
                val realmSummary = realm.where<RTrackSummary>().equalTo("id", editSummary.id).findFirst()
                realm.executeTransaction {
                    // Deleting a lesson also removes it from the track's lessons list, so index 0
                    // moves on each pass until the list is empty. deleteResourceAndLesson(RLesson)
                    // opens no transaction, so it relies on this one.
                    while (realmSummary?.track?.lessons?.isNotEmpty() == true) {
                        deleteResourceAndLesson(realmSummary?.track?.lessons?.get(0)!!)
                    }
                    realmSummary?.track?.deleteFromRealm()
                    realmSummary?.deleteFromRealm()
                }
            } else {
                firebaseSummary.find { it.id == editSummary.id }?.let { firebaseSummary.remove(it) }
            }
        }
        realm.executeTransaction {
            it.copyToRealmOrUpdate(firebaseSummary)
        }
    }

    /**
     * Fails if the response is null or empty, or holds no summary whose id matches ignoring case.
     * On success it replaces the stored track and summary, then emits the summary, then posts the
     * whole list on the bus.
     */
    fun swapTrackSummary(id: String) = Single.create<TrackSummary> { observer ->
        Interactors.client.swapTrack(id)
                .scheduleIOUI()
                .subscribe({ summariesList ->
                    if (!summariesList.isNullOrEmpty()) {
                        val summary = summariesList.find { it.id.equals(id, true) }
                        if (summary == null) observer.onError(Throwable())
                        else {
                            // Only the RTrack row is removed; its resource becomes unreferenced
                            // and is removed by the prune a few lines below.
                            deleteTrack(id)
                            realm.executeTransaction {
                                it.copyToRealmOrUpdate(RTrackSummary(summary))
                            }
                            deleteNotActualResources()
                            observer.onSuccess(summary)
                            BusProvider.post(TrackEvent.ActiveTracksSummaryLoadedEvent(summariesList))
                        }
                    } else {
                        observer.onError(Throwable())
                    }
                }, {
                    observer.onError(it)
                })
    }

    /**
     * The track row is deleted under unitId, while the pre-cache uses unit.trackId. The unit's
     * current lesson must carry a resource, or the !! throws.
     */
    suspend fun shuffleUnit(unitId: String): UnitProgress {
        val unit = Interactors.client.shuffleUnit(unitId)
        Realm.getDefaultInstance().use {
            deleteTrack(unitId, it)
            deleteNotActualResources(it)
        }
        preCacheTrack(unit.trackId, unit.currentLesson.resource!!.id, unit.currentLesson.isBonusLesson)
        return unit
    }

    suspend fun getTrack(id: String, resourceId: String, isBonusLesson: Boolean): RTrack {
        // Each call creates a one-thread pool and closes it when the block ends, so every Realm
        // instance opened here is opened and closed on that single thread.
        return Executors.newFixedThreadPool(1).asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {

            Realm.getDefaultInstance().use {
                var resource = it
                        .where<CachedVoxyResource>()
                        .equalTo("id", resourceId)
                        .findFirst()
                // A blank resourceJson is handled like a missing row: the track is pre-cached and
                // the resource is looked up again. So is a resource stored without this track (saved
                // from Real media, or a lesson of another unit).
                if (resource == null || resource.resourceJson.isBlank() || it.where<RTrack>().equalTo("id", id).findFirst() == null) {
                    preCacheTrack(id, resourceId, isBonusLesson)
                    resource = it
                            .where<CachedVoxyResource>()
                            .equalTo("id", resourceId)
                            .findFirst()
                }
                // A null resource fails both comparisons, so no caching job is started. Media is
                // queued only when write storage permission is granted.
                if (resource?.loadingState == CachedVoxyResource.NOT_CACHED
                        || resource?.loadingState == CachedVoxyResource.MEDIA_DELETED) {
                    if (writePermissionsGranted()) {
                        CacheJobService.cache(AppController.get(), resource.id)
                    }
                }
            }

            Realm.getDefaultInstance().use {
                // Depth 2 copies the track and two levels of linked objects, so the result stays
                // usable after this instance closes. The !! throws if pre-caching still left no
                // track.
                it.copyFromRealm(it.where<RTrack>().equalTo("id", id).findFirst()!!, 2)!!
            }
        }
        }
    }

    /**
     * A stored track is reused only when both its current-lesson resource id and its bonus flag
     * match. Otherwise it is deleted and fetched again. The fetched branch returns the unmanaged
     * RTrack built from the response, not the managed copy.
     */
    suspend fun preCacheTrack(id: String, resourceId: String, isBonusLesson: Boolean): RTrack {
        return Executors.newFixedThreadPool(1).asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
            Realm.getDefaultInstance().use { realm ->
                val cachedTrack = realm.where<RTrack>().equalTo("id", id).findFirst()
                if (cachedTrack != null && cachedTrack.currentLesson?.resource?.id == resourceId && cachedTrack.isBonusLesson == isBonusLesson) {
                    return@withContext cachedTrack
                } else if (cachedTrack != null) {
                    realm.executeTransaction {
                        cachedTrack.deleteFromRealm()
                    }
                }
                val firebaseTrack = Interactors.client.getTrack(id)
                val track = RTrack(firebaseTrack, isBonusLesson)
                // The check comes after the stale track was deleted, so when this throws no track
                // remains stored for the id.
                if (firebaseTrack.lessons.isEmpty()) {
                    throw LessonIsAchievementException()
                }
                saveTrack(track, realm)
                // Falls back to the last lesson that has a resource. Example: lessons [L1(r1),
                // L2(r2), L3(none)] with resourceId r9 gives r2. If no lesson has a resource, the
                // !! below throws.
                val currentResource = firebaseTrack.lessons.firstOrNull { it.resource?.id == resourceId }?.resource
                        ?: firebaseTrack.lessons.findLast { it.resource != null }?.resource
                cacheResource(CachedVoxyResource(currentResource!!, loading = false, practice = false), realm)
                track
            }
        }
        }
    }

    /**
     * Unlike preCacheTrack, reuse ignores the bonus flag, and the fetched track is always stored
     * as non-bonus.
     */
    fun getTrackRx(id: String, resourceId: String) = Single.create<RTrack> { observer ->
        val cachedTrack = realm.where<RTrack>().equalTo("id", id).findFirst()
        if (cachedTrack != null && cachedTrack.currentLesson?.resource?.id == resourceId) {
            observer.onSuccess(cachedTrack)
            return@create
        } else if (cachedTrack != null) {
            realm.executeTransaction {
                cachedTrack.deleteFromRealm()
            }
        }
        // A placeholder row tied to this track is written before the fetch returns. saveResources
        // later upserts the first lesson's resource over it.
        if (realm.where<CachedVoxyResource>().equalTo("id", resourceId).count() == 0L) {
            realm.executeTransaction {
                it.copyToRealm(CachedVoxyResource(resourceId, id))
            }
        }

        Interactors.client.getTrackRx(id)
                .scheduleIOUI()
                .subscribe({
                    it?.let { firebaseTrack ->
                        val track = RTrack(firebaseTrack, false)
                        saveTrack(track)
                        saveResources(firebaseTrack.lessons, firebaseTrack.id)
                        observer.onSuccess(track)
                    }
                            ?: observer.onError(Throwable())
                }, {
                    observer.onError(it)
                })
    }

    /**
     * check if track for given unit is cached in realm
     */

    fun hasTrack(summary: TrackSummary): Boolean {
        return realm.where<RTrack>()
                .equalTo("id", summary.id)
                .findFirst() != null
    }

    /**
     * Opens and closes its own default instance rather than using the shared one.
     */
    fun hasTrack(unit: UnitProgress): Boolean {
        Realm.getDefaultInstance().use {
            return it.where<RTrack>()
                    .equalTo("id", unit.trackId)
                    .findFirst() != null
        }
    }

    /**
     * The stored resource for the summary's current resource is removed before the test is
     * fetched. currentResource must be non-null. The emitted test is the managed row read back
     * inside the write transaction.
     */
    fun getAchievementTestRx(summary: TrackSummary) = Single.create<RAchievementTest> { observer ->
        realm.executeTransaction {
            it.where<CachedVoxyResource>()
                    .equalTo("id", summary.currentResource!!.id)
                    .findFirst()
                    ?.deleteFromRealm()
        }
        Interactors.client.getTrackTestRx(summary.id)
                .scheduleIOUI()
                .subscribe({
                    val test = RAchievementTest(it, summary.id)
                    realm.executeTransaction {
                        it.copyToRealmOrUpdate(test)
                        realm.where<RAchievementTest>()
                                .equalTo("trackId", summary.id)
                                .findFirst()
                                ?.let {
                                    observer.onSuccess(it)
                                }
                    }

                }, {
                    observer.onError(it)
                })
    }

    /**
     * All listed non-null resource ids are removed in one transaction before fetching. Depth 0
     * copies only the test's own fields and leaves linked objects out.
     */
    suspend fun getAchievementTest(id: String, resourceId: List<String?>): RAchievementTest {
        Realm.getDefaultInstance().use {
            it.executeTransaction { db ->
                resourceId.filterNotNull().forEach { id ->
                    db.where<CachedVoxyResource>()
                            .equalTo("id", id)
                            .findFirst()
                            ?.deleteFromRealm()
                }
            }
        }
        val test = Interactors.client.getTrackTest(id)
        val achievementTest = RAchievementTest(test, id)
        Realm.getDefaultInstance().use {
            it.executeTransaction { db ->
                db.copyToRealmOrUpdate(achievementTest)
            }
            val pickedTest = it.where<RAchievementTest>()
                    .equalTo("trackId", id)
                    .findFirst()
            return it.copyFromRealm(pickedTest!!, 0)
        }
    }


    /* practice mode */
    fun cacheResourceForPractice(resource: VoxyResource) {
        // The row is stored as practice and DOWNLOADING before the fetch, and the practice flag
        // keeps deleteNotActualResources from removing it. After the lesson arrives, media caching
        // starts without the permission check used by saveResources.
        val cachedResource = CachedVoxyResource(resource)
        cachedResource.isPractice = true
        cachedResource.loadingState = CachedVoxyResource.DOWNLOADING
        cacheResource(cachedResource)
        Interactors.client.getPracticeResource(resource.id)
                .scheduleIOUI()
                .subscribe({
                    it?.let {
                        val practiceLesson = RLesson(it, true, true)
                        cacheLesson(practiceLesson)
                        CacheJobService.cache(AppController.get(), resource.id)
                    }
                }, {

                })
    }

    /**
     * A stored lesson is returned as is; otherwise the fetched one is stored, and the unmanaged
     * instance is emitted.
     */
    fun getPracticeResource(resId: String) = Single.create<RLesson> { observer ->
        val cachedLesson = realm.where<RLesson>().equalTo("id", resId).findFirst()
        if (cachedLesson != null) {
            observer.onSuccess(cachedLesson)
        } else {
            Interactors.client.getPracticeResource(resId)
                    .scheduleIOUI()
                    .subscribe({
                        it?.let {
                            val practiceLesson = RLesson(it, false, true)
                            cacheLesson(practiceLesson)
                            observer.onSuccess(practiceLesson)
                        } ?: observer.onError(Throwable())
                    }, {
                        observer.onError(it)
                    })
        }
    }
    /* end practice mode */

    /* save to db */
    private fun saveTrack(track: RTrack, instance: Realm? = null) {
        // executeTransaction returns Unit, which is non-null, so the elvis branch runs only when
        // no instance was passed.
        instance?.executeTransaction {
            it.copyToRealmOrUpdate(track)
        } ?: realm.executeTransaction {
            it.copyToRealmOrUpdate(track)
        }
    }

    private fun saveResources(lessons: List<Lesson>, trackId: String, instance: Realm? = null) {
        // Only the first lesson with a resource is cached; first throws NoSuchElementException
        // when no lesson has one.
        val firstLesson = lessons.first { it.resource != null }
        val resource = firstLesson.resource!!
        cacheResource(CachedVoxyResource(resource, trackId), instance)
        if (writePermissionsGranted()) {
            CacheJobService.cache(AppController.get(), resource.id)
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for this app's own process or caller through
     * PermissionChecker.
     */
    private fun writePermissionsGranted() =
        PermissionChecker.checkCallingOrSelfPermission(
            AppController.get(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED

    private fun cacheResource(resource: CachedVoxyResource, instance: Realm? = null) {
        instance?.executeTransaction {
            it.copyToRealmOrUpdate(resource)
        } ?: realm.executeTransaction {
            it.copyToRealmOrUpdate(resource)
        }
    }

    private fun cacheLesson(lesson: RLesson) {
        realm.executeTransaction {
            it.copyToRealmOrUpdate(lesson)
        }
    }
    /* end save to db*/

    /* track summary */

    fun getTrackSummary(trackId: String) = realm.where<RTrackSummary>().equalTo("id", trackId).findAll().asFlowable()

    /* end track summary */

    /* resources manager */
    fun getResource(id: String) = realm.where<CachedVoxyResource>().equalTo("id", id).findFirst()
    /* end resources manager */

    /* tests */
    fun getTrackTest(trackId: String) = realm.where<RAchievementTest>().equalTo("trackId", trackId).findAll().asFlowable()
    /* end tests */

    /* resource practice */

    fun getPracticeResources(query: String) = realm.where<RLesson>()
            .contains("lesson", query, Case.INSENSITIVE)
            .beginGroup()
            .equalTo("resource.loadingState", CachedVoxyResource.DOWNLOADED)
            .or()
            .equalTo("resource.loadingState", CachedVoxyResource.DOWNLOADING)
            .or()
            .equalTo("resource.loadingState", CachedVoxyResource.PARTLY_DOWNLOADED)
            .endGroup()
            .equalTo("resource.isPractice", true)
            .findAll()
            .asFlowable()
            .map {
                it.toList()
            }

    /* end resource practice */

    /* lesson*/
    fun getLesson(lessonId: String) = realm.where<RLesson>().equalTo("id", lessonId).findFirst()
    fun getLessonFlowable(lessonId: String) = realm.where<RLesson>().equalTo("id", lessonId).findAll().asFlowable()

    fun getUserExperience(resId: String) = realm.where<ActivityCompleteInfoCache>().equalTo("resId", resId).findAll()
    fun getAllUserExperience() = realm.where<ActivityCompleteInfoCache>().findAll()
    /**
     * The getter would otherwise compile to getAllUserExperience(), clashing on the JVM with the
     * function of the same name above.
     */
    @get:JvmName("allUserExperienceResults")
    val allUserExperience get() = getAllUserExperience()

    /* end lesson */

    /* delete */
    private fun deleteTrack(id: String, instance: Realm? = null) {
        val inst = instance ?: realm
        inst.executeTransaction {
            inst.where<RTrack>()
                    .equalTo("id", id)
                    .findFirst()
                    ?.deleteFromRealm()
        }
    }

    /**
     * Does nothing when no resource has this id; the private overload supplies the transaction.
     */
    fun deleteResourceAndLesson(id: String) {
        realm.where<CachedVoxyResource>()
                .equalTo("id", id)
                .findFirst()
                ?.let { deleteResourceAndLesson(it) }
    }

    /**
     * Keeps the resource row and its lesson but removes its media, and marks the row MEDIA_DELETED
     * so getTrack queues caching again. A StringAudio shared with other resources, e.g. resIds [a,
     * b] when removing a, keeps its file and only loses a.
     */
    fun moveResourceToPartCached(id: String) {
        val resource = realm.where<CachedVoxyResource>()
                .equalTo("id", id)
                .findFirst() ?: return
        realm.executeTransaction {
            resource.video?.let { path ->
                File(path).delete()
            }
            realm.where<StringAudio>()
                    .findAll()
                    .filter { it.resIds.contains(resource.id) }
                    .forEach {
                        if (it.resIds.size == 1) {
                            it.file?.let { path ->
                                File(path).delete()
                            }
                            it.resIds.deleteAllFromRealm()
                            it.deleteFromRealm()
                        } else {
                            it.resIds.remove(resource.id)
                        }
                    }
            resource.loadingState = CachedVoxyResource.MEDIA_DELETED
        }
    }

    /**
     * The lesson shares the resource's id. This overload opens its own transaction on inst, so it
     * has to be called while no transaction is open there, since Realm rejects nested
     * transactions.
     */
    private fun deleteResourceAndLesson(resource: CachedVoxyResource, instance: Realm? = null) {
        val inst = instance ?: realm
        val lesson = inst.where<RLesson>()
                .equalTo("id", resource.id)
                .findFirst()

        inst.executeTransaction {
            lesson?.let {
                deleteLesson(it)
            }
            deleteResource(resource, inst)
        }
    }

    /**
     * Opens no transaction; callers must already hold one on the shared realm.
     */
    private fun deleteResourceAndLesson(lesson: RLesson) {
        lesson.resource?.let {
            deleteResource(it)
        }
        deleteLesson(lesson)
    }

    /**
     * Children go first because they are reached through the lesson's lists, which are gone once
     * the lesson is deleted.
     */
    private fun deleteLesson(lesson: RLesson) {
        lesson.activities.forEach {
            it.wordPerformance.deleteAllFromRealm()
        }
        lesson.activities.deleteAllFromRealm()
        lesson.lessonProgress?.activityProgresses?.deleteAllFromRealm()
        lesson.lessonProgress?.deleteFromRealm()
        lesson.deleteFromRealm()
    }

    /**
     * Needs an open transaction on inst. The video file is removed first, then each audio file
     * whose only user is this resource, then the row.
     */
    private fun deleteResource(resource: CachedVoxyResource, instance: Realm? = null) {
        val inst = instance ?: realm
        resource.video?.let { path ->
            File(path).delete()
        }
        inst.where<StringAudio>()
                .findAll()
                .filter { it.resIds.contains(resource.id) }
                .forEach {
                    if (it.resIds.size == 1) {
                        File(it.file ?: "").delete()
                        it.resIds.deleteAllFromRealm()
                        it.deleteFromRealm()
                    } else {
                        it.resIds.remove(resource.id)
                    }
                }
        resource.deleteFromRealm()
    }

    /**
     * Keeps a track only if its id is an active unit's trackId and it has lessons. Example: active
     * [t1, t2], stored t1 with lessons, t2 with none, and t3: t2 and t3 are deleted. Tests are
     * kept by trackId alone. Each deletion runs in its own transaction.
     */
    fun deleteNotActualTrack() {
        val activeUnits = Interactors.cacheManager.activeUnits
        val ids = activeUnits.map { it.trackId }
        realm.where<RTrack>()
                .findAll()
                .filter {
                    !(ids.contains(it.id) && it.lessons.isNotEmpty())
                }
                .forEach { track ->
                    realm.executeTransaction {
                        track.deleteFromRealm()
                    }
                }

        realm.where<RAchievementTest>()
                .findAll()
                .filter {
                    !ids.contains(it.trackId)
                }
                .forEach { test ->
                    realm.executeTransaction {
                        test.deleteFromRealm()
                    }
                }
    }

    /**
     * Only resources not marked practice are checked. Such a resource survives only when some
     * stored track's current lesson points to it; null ids from tracks without a current resource
     * match nothing.
     */
    private fun deleteNotActualResources(instance: Realm? = null) {
        val inst = instance ?: realm
        val ids = inst.where<RTrack>()
                .findAll()
                .map { it.currentLesson?.resource?.id }
        inst.where<CachedVoxyResource>()
                .notEqualTo("isPractice", true)
                .findAll()
                .forEach {
                    if (!ids.contains(it.id)) {
                        deleteResourceAndLesson(it, inst)
                    }
                }
    }

    /**
     * Clears every Realm table in the shared instance; media files on disk are not removed here.
     */
    fun clearDB() = realm.executeTransaction {
        realm.deleteAll()
    }
    /* end delete */

    fun sendActivityComplete(data: ActivityCompleteInfo, context: Context) {
        // The info is stored before syncing, so it is kept locally whether or not the device is
        // online.
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(ActivityCompleteInfoCache(data))

        }
        // Offline hands off to UserExperienceService, online to UserExperienceServiceNow.
        if (!NetworkHelper.isOnline()) UserExperienceService.synchronize(context)
        else UserExperienceServiceNow.synchronize(context)
    }
}
