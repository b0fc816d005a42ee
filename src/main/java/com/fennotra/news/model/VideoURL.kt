/*
 * Holds an optional video address, serializable through both kotlinx.serialization and Java
 * serialization.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class VideoURL : java.io.Serializable {
    val url: String? = null
}
