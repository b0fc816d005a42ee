/*
 * Carries a nullable curriculum id under the JSON key curriculum_id.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CurriculumId (
    @SerialName("curriculum_id") var id: Int?
)
