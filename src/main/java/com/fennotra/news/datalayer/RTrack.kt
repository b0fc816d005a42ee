/*
 * Persists a track as JSON together with its lessons, and picks which lesson the learner is on.
 */
package com.fennotra.news.datalayer

import com.fennotra.news.mixin.toJson
import com.fennotra.news.model.Track
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RTrack() : RealmObject() {

    @PrimaryKey
    var id: String = ""
    var track: String = ""
    var lessons: RealmList<RLesson> = RealmList()
    var isBonusLesson: Boolean = false

    constructor(track: Track, isBonusLesson : Boolean) : this() {
        this.id = track.id
        this.track = track.toJson()
        // Only the first lesson that has a resource is stored, fully cached and not as practice;
        // the others are skipped.
        val lesson = track.lessons.firstOrNull { it.resource != null }
        if (lesson != null) {
            this.lessons.add(RLesson(lesson, true, false))
        }
        this.isBonusLesson = isBonusLesson
    }

    /**
     * Returns the first incomplete lesson, or the last one when all are complete.
     */
    val currentLesson: RLesson?
        get() = if (lessons.isNotEmpty()) {
            // get the next incomplete lesson
            lessons.find { !it.isComplete } ?: lessons.last()!!
        } else {
            null
        }

}
