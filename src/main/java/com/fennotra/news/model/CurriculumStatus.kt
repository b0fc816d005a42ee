/*
 * Lists curriculum enrollment states, each decoded from the JSON string in its SerialName.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CurriculumStatus : java.io.Serializable {
    @SerialName("enrolled")
    ENROLLED,

    /**
     * The JSON value "complete" decodes to COMPLETED.
     */
    @SerialName("complete")
    COMPLETED,

    @SerialName("unavailable")
    UNAVAILABLE,

    @SerialName("not_enrolled")
    NOT_ENROLLED
}
