package com.fennotra.news.model

import com.fennotra.news.mixin.toJson
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A finished activity waiting to be sent: the ActivityCompleteInfo is kept as JSON in data, the
 * same way RTrackSummary keeps its summary. time is both the sort key and the id of the entry.
 */
open class ActivityCompleteInfoCache() : RealmObject() {

    @PrimaryKey
    var time: String = ""
    var resId: String = ""
    var data: String = ""
    var failCounter: Int = 0

    /**
     * Stamps the entry with the current time in milliseconds, zero-padded so that the string order
     * is the order the activities were finished in.
     */
    constructor(info: ActivityCompleteInfo) : this() {
        // Padding to 15 digits keeps string order equal to numeric order, e.g. 42 becomes
        // "000000000000042". Two entries stamped in one millisecond get the same key.
        this.time = String.format("%015d", System.currentTimeMillis())
        this.resId = info.resourceId
        this.data = info.toJson()
    }
}
