/*
 * Serializable objective record whose fields fall back to defaults when absent; the icon property
 * uses the icon_css_class_name key.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Objective(
    val description: String = "",
    @SerialName("icon_css_class_name")
    val iconCssClassName: String = "",
    val id: Int = 0,
    val name: String = ""
)
