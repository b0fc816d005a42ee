package com.fennotra.news.datalayer

import com.fennotra.news.mixin.toJson
import com.fennotra.news.mixin.tryFromJson
import com.fennotra.news.model.AchievementTest
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The achievement test of a track, kept as JSON.
 */
open class RAchievementTest() : RealmObject() {

    /**
     * trackId is the primary key, so each track keeps at most one stored test.
     */
    @PrimaryKey
    var trackId: String = ""
    var test: String = ""

    constructor(test: AchievementTest, trackId: String) : this() {
        this.trackId = trackId
        this.test = test.toJson()
    }

    /**
     * The stored test, or null when its JSON can't be read.
     */
    val achievementTest: AchievementTest?
        get() = try {
            // Any exception while reading is caught here, so callers only ever see null.
            test.tryFromJson<AchievementTest>()
        } catch (e: Exception) {
            null
        }
}
