/*
 * Holds a user record decoded from JSON with kotlinx.serialization, where @SerialName maps each
 * snake_case key to a camelCase property. Only the constructor's id must be present. Every body
 * property has a default, so a missing key keeps that default. Group, Organization and ScaleLevel
 * are nested records filled from the group, organization and scale_levels keys. Properties with a
 * private setter can change only through decoding or code inside User, while the plain vars stay
 * writable by callers after decoding.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because id is the only primary-constructor parameter, the generated equals, hashCode and
 * toString look only at id. Two users with the same id therefore compare equal even when every
 * other field differs, and copy() builds a new instance whose body properties go back to their
 * defaults.
 */
@Serializable
data class User(
    val id: Int
) {
    @SerialName("accept_terms_and_conditions")
    var acceptTermsAndConditions: Boolean = false
        private set
    @SerialName("country_code")
    var countryCode: String? = null
        private set
    @SerialName("days_till_next_assessment")
    var daysTillNextAssessment: Int = 0
    val email: String = ""
    @SerialName("first_name")
    val firstName: String = ""
    var group: Group? = null
        private set
    @SerialName("needs_analysis_progress_id")
    var naProgressId: Int? = null
    @SerialName("has_password_update_enabled")
    var hasPasswordUpdateEnabled: Boolean = false
        private set
    @SerialName("has_voxy_auth_enabled")
    var hasVoxyAuthEnabled: Boolean = false
        private set
    @SerialName("has_vpa_enabled")
    var hasVpaEnabled: Boolean = false
        private set
    @SerialName("is_active")
    var isActive: Boolean = false
        private set
    val language: String = ""
    @SerialName("last_name")
    val lastName: String = ""
    @SerialName("level_name")
    val levelName: String = ""
    @SerialName("localization_is_disabled")
    var localizationIsDisabled: Boolean = false
        private set
    @SerialName("membership_end_date")
    var membershipEndDate: String? = null
    @SerialName("membership_start_date")
    var membershipStartDate: String? = null
        private set
    @SerialName("must_take_needs_analysis")
    var mustTakeNeedsAnalysis: Boolean = false
    @SerialName("native_language")
    val nativeLanguage: String = ""
    var organization: Organization? = null
        private set
    @SerialName("phone_number")
    val phoneNumber: String = ""
    var quantum: Double? = null
    @SerialName("scale_levels")
    val scaleLevels: List<ScaleLevel> = emptyList()
    var timezone: String? = null
    @SerialName("tutoring_credits_available")
    var tutoringCreditsAvailable: Int = 0
    @SerialName("group_classes_limit")
    var groupClassesLimit: Int = 0
    @SerialName("group_classes_taken_this_month")
    var takenGroupClasses: Int = 0
    @SerialName("vpa_status")
    val vpaStatus: String = ""
    @SerialName("must_take_vpa")
    var mustTakeVpa: Boolean = false
    @SerialName("is_vpa_only")
    var isVpaOnly: Boolean = false
    @SerialName("post_vpa_redirect_url")
    var postVpaRedirectUrl: String = ""

    /**
     * No parameter here has a default, so each non-null key must appear in a group object or
     * decoding of the enclosing User fails.
     */
    @Serializable
    data class Group(
        val id: Int,
        @SerialName("image_url")
        val imageUrl: String,
        @SerialName("membership_purchase_url")
        val membershipPurchaseUrl: String?,
        val name: String,
        @SerialName("needs_analysis_welcome_message")
        val needsAnalysisWelcomeMessage: String
    )

    /**
     * Only name has a default and may be missing. Every other non-null field must be supplied for
     * the organization object to decode.
     */
    @Serializable
    data class Organization(
        @SerialName("custom_favico_url")
        val customFavicoUrl: String,
        @SerialName("custom_live_chat_id")
        val customLiveChatId: String,
        @SerialName("custom_support_url")
        val customSupportUrl: String,
        val id: Int,
        val name: String = "",
        @SerialName("image_url")
        val imageUrl: String,
        @SerialName("is_whitelabeled")
        val isWhitelabeled: Boolean,
        @SerialName("membership_purchase_url")
        val membershipPurchaseUrl: String?,
        @SerialName("needs_analysis_welcome_message")
        val needsAnalysisWelcomeMessage: String,
        @SerialName("powered_by_voxy_url")
        val poweredByVoxyUrl: String,
        @SerialName("terms_and_conditions_url")
        val termsAndConditionsUrl: String,
        @SerialName("theme_id")
        val themeId: Int
    )

    /**
     * Each element of scaleLevels decodes into one of these. Every field is required because none
     * has a default.
     */
    @Serializable
    data class ScaleLevel(
        val description: String,
        @SerialName("end_value")
        val endValue: Double,
        val id: Int,
        val name: String,
        val offset: Int,
        val scale: Int,
        @SerialName("short_description")
        val shortDescription: String,
        @SerialName("start_value")
        val startValue: Double
    )
}
