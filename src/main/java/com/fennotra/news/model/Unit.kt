/*
 * Maps a unit's JSON, with snake_case keys bound through SerialName, into a model that is also
 * Java-serializable. Every status check reads its answer from the progress getter, so all of them
 * depend on the unit progress list.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Unit : java.io.Serializable {
    var id: Int = 0
    var description: String? = null
    var name: String? = null

    @SerialName("display_name")
    var displayName: String? = null
    var image: String? = null
    var type: String? = null

    @SerialName("thumbnail_image")
    var thumbnailImage: String? = null

    @SerialName("unit_progresses")
    var progresses: List<UnitProgress> = emptyList()

    /**
     * Uses only the first progress entry. If the list is empty, first() throws
     * NoSuchElementException, and so does every status getter below.
     */
    val progress: UnitProgress
        get() = progresses.first()

    @SerialName("achievement_tests_count")
    val achievementTestsCount: Int = 0

    @SerialName("lessons_count")
    val lessonsCount: Int = 0

    /**
     * Counts as unavailable under either of two distinct unavailable statuses.
     */
    val isUnavailable: Boolean
        get() {
            return UnitProgress.UnitStatus.UNAVAILABLE == progress.status || UnitProgress.UnitStatus.UNAVAILABLE_BY_SEQUENCE == progress.status
        }


    val isStarted: Boolean
        get() {
            return UnitProgress.UnitStatus.STARTED == progress.status
        }

    val isComplete: Boolean
        get() {
            return UnitProgress.UnitStatus.COMPLETE == progress.status
        }

    val isActive: Boolean
        get() {
            return progress.active
        }

    companion object {
        const val STATUS_COMPLETE_IMAGE =
            "https://assets.example/unit-icons/green_check/full_color.png"
    }
}
