/*
 * Models a user's overview payload decoded by kotlinx.serialization, with SerialName mapping
 * snake_case JSON keys onto the properties. Each of the five sections (auto-assigned units, level,
 * recommended units, group classes, private classes) is a nested class that carries its own color
 * and title. Every class also implements java.io.Serializable, so it can go through Java
 * serialization too.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Overview(
    @SerialName("auto_assigned_units")
    val autoAssignedUnits: Units,
    val level: UserLevel,
    @SerialName("recommended_units")
    val recommendedUnits: Units,
    @SerialName("group_classes")
    val groupClasses: UserGroupClasses,
    @SerialName("private_classes")
    val privateClasses: PrivateClasses,
    val title: String
) : java.io.Serializable {
    /**
     * Reuses NeedsAnalysisProgress.UnitsItem, so changing that class also changes the shape of
     * this payload.
     */
    @Serializable
    data class Units(
        val units: List<NeedsAnalysisProgress.UnitsItem>,
        val color: String,
        val title: String
    ) : java.io.Serializable

    /**
     * Only color and title have no defaults, so decoding fails when either key is missing, while
     * other absent keys become empty strings.
     */
    @Serializable
    data class UserLevel(
        @SerialName("image_url")
        val imageUrl: String = "",
        val name: String = "",
        val message: String = "",
        @SerialName("icon_class_name")
        val iconClassName: String = "",
        val color: String,
        val title: String
    ): java.io.Serializable

    /**
     * groupSessionsLimit is nullable with an empty-string default, so an absent key yields "" and
     * an explicit JSON null yields null.
     */
    @Serializable
    data class UserGroupClasses(
        @SerialName("has_group_tutoring_enabled")
        val hasGroupTutoringEnabled: Boolean = false,
        @SerialName("image_url")
        val imageUrl: String = "",
        @SerialName("group_sessions_limit")
        val groupSessionsLimit: String? = "",
        val color: String,
        val title: String
    ) : java.io.Serializable


    /**
     * Likewise, an absent hours key yields 0.0, while an explicit null keeps null.
     */
    @Serializable
    data class PrivateClasses(
        val hours: Double? = 0.0,
        @SerialName("has_private_tutoring_enabled")
        val hasPrivateTutoringEnabled: Boolean = false,
        @SerialName("image_url")
        val imageUrl: String = "",
        val color: String,
        val title: String
    ) : java.io.Serializable
}
