/*
 * Holds one supplement entry decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties that only this class can set.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Supplement {
    @SerialName("activity_url") var activityUrl: String? = null
        private set
    /**
     * Both flags decode as false when their keys are absent from the JSON.
     */
    @SerialName("is_completed") var isCompleted: Boolean = false
        private set
    @SerialName("is_required") var isRequired: Boolean = false
        private set
    var title: String? = null
        private set
    @SerialName("photo_url") val photoUrl:String = ""
}
