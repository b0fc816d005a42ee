package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A course: a set of units with the user's progress in it. Both serializers apply, as for Unit.
 */
@Serializable
class Curriculum : java.io.Serializable {
    var id: Int = 0
    var name: String = ""
    var description: String = ""

    @SerialName("units_count")
    var unitsCount: Int = 0

    @SerialName("lessons_count")
    var lessonsCount: Int = 0

    /**
     * Both image URLs may be null; ImageInteractor clears the view for a null URL.
     */
    @SerialName("background_image")
    var backgroundImage: String? = null

    @SerialName("thumbnail_image")
    var thumbnailImage: String? = null

    var objectives: List<Objective> = emptyList()

    /**
     * status reads only the first entry; any further entries are kept but not used here.
     */
    @SerialName("curriculum_progresses")
    var progress: List<CurriculumProgress> = emptyList()

    /**
     * The status of the first progress entry; a curriculum without one is UNAVAILABLE.
     */
    val status: CurriculumStatus
        get() = progress.firstOrNull()?.status ?: CurriculumStatus.UNAVAILABLE
}
