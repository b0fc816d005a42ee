/*
 * Serializable level with a description and name, both empty strings when unset.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class Level {
    val description: String = ""
    val name: String = ""
}
