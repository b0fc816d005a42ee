/*
 * Persists a lesson in Realm as its JSON text plus copied activities, activity sequence, progress
 * and a cached resource, keyed by the resource id. Completion comes from comparing the stored
 * activities with the activity sequence, and removeProgress resets it inside its own transaction.
 */
package com.fennotra.news.datalayer

import com.fennotra.news.mixin.toJson
import com.fennotra.news.model.Lesson
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class RLesson() : RealmObject() {

    @PrimaryKey
    var id: String = ""

    var lesson: String = ""
    var activities: RealmList<RActivity> = RealmList()

    @LinkingObjects("lessons")
    val track: RealmResults<RTrack>? = null

    /**
     * Counts the activities stored so far, so 3 of a 5-entry sequence gives 3; if activities is
     * invalid it falls back to the sequence size.
     */
    val progress: Int
        get() = if (activities.isValid) activities.size else if (activitySequence.isValid) activitySequence.size else 0

    var resource: CachedVoxyResource? = null
    var activitySequence: RealmList<String> = RealmList()
    var complete: Boolean = false
    var activityDifficulty: String = "medium"
        get() {
            return if (isValid()) field else ""
        }
    var lessonProgress: RLessonProgress? = null
        get() {
            return if (isValid()) field else null
        }


    /**
     * Throws if lesson.resource is null, because both the id and the cached resource come from it.
     */
    constructor(lesson: Lesson, isFullCached: Boolean = false, isPractice: Boolean = false) : this() {
        this.id = lesson.resource!!.id
        this.lesson = lesson.toJson()
        this.resource = CachedVoxyResource(lesson.resource!!, isFullCached, isPractice)
        this.activitySequence.addAll(lesson.activitySequence)
        this.activities.addAll(lesson.activities.map { RActivity(it) })
        this.lessonProgress = if (lesson.lessonProgress != null) RLessonProgress(
            lesson.lessonProgress!!
        ) else null
        this.complete = lesson.complete
        this.activityDifficulty = lesson.activityDifficulty
    }

    /**
     * True when progress equals the sequence size, as in 5 of 5; any thrown error counts as
     * complete.
     */
    val isComplete: Boolean
        get() = try {
            this.progress == this.activitySequence.size
        } catch (e: Throwable) {
            true
        }

    /**
     * Clearing activities drops progress to 0, so isComplete turns false for a non-empty sequence.
     */
    fun removeProgress() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                this.activities.clear()
            }
        }
    }
}
