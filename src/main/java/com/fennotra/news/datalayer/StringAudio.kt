package com.fennotra.news.datalayer

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The downloaded audio of one string (found by its URL), shared by the resources listed in resIds.
 */
open class StringAudio() : RealmObject() {

    /**
     * The URL is the primary key, so one string's audio is stored once however many resources use
     * it.
     */
    @PrimaryKey
    var url: String = ""
    /** Local path of the downloaded file. */
    var file: String? = null
    var resIds: RealmList<String> = RealmList()

    constructor(url: String, file: String, resId: String) : this() {
        this.url = url
        this.file = file
        this.resIds.add(resId)
    }
}
