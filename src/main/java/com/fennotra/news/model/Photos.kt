/*
 * Holds two mutable strings mapped from snake_case JSON keys, each empty until decoded or
 * assigned.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Photos: java.io.Serializable {

    @SerialName("imgres_preview")
    var imgresPreview: String = ""

    @SerialName("todo_thumbnail")
    var todoThumbnail: String = ""
}
