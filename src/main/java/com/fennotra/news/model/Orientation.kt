/*
 * Models a nullable list of features decoded from snake_case JSON keys; any field missing from a
 * feature falls back to its default.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Orientation (
    @SerialName("voxy_features")
    val voxyFeatures: List<VoxyFeature>?
): java.io.Serializable {

    @Serializable
    data class VoxyFeature (
        val color: String = "#FFF",

        @SerialName("image_url")
        val imageUrl: String = "",
        val name: String = "",
        val description: String = ""
    ): java.io.Serializable
}
