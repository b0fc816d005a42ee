/*
 * Resource summary, usable with both kotlinx and Java serialization; absent keys keep their
 * defaults.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ResourceSummary : java.io.Serializable {
        @SerialName("lesson_offset") var lessonOffset: Int? = null
        var swappable: Boolean? = null
        @SerialName("photo_url") var photoUrl: String? = null
        /**
         * The only non-nullable field; it defaults to empty.
         */
        var id: String = ""
        var title: String? = null
}
