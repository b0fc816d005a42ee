/*
 * Stores a track summary in Realm as JSON under its id; the constructor leaves the track link
 * null.
 */
package com.fennotra.news.datalayer

import com.fennotra.news.mixin.toJson
import com.fennotra.news.model.TrackSummary
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RTrackSummary() : RealmObject() {

    @PrimaryKey
    var id: String = ""
    var summary: String = ""
    var track: RTrack? = null

    constructor(track : TrackSummary) : this() {
        this.id = track.id
        this.summary = track.toJson()
    }
}
