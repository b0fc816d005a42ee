package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A practice resource as a list item: enough to show it and to open it by id.
 */
@Serializable
class MediaResource : java.io.Serializable {
    @SerialName("_id")
    var id: String = ""
    var title: String = ""
    /**
     * Defaults to empty, which ImageInteractor treats as no image.
     */
    var image: String = ""

    @SerialName("level_name")
    var levelName: String = ""
}
