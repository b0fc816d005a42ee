/*
 * Holds feature flags decoded by kotlinx.serialization, mapping each JSON key to a Boolean that
 * stays false when the key is absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Features {
    @SerialName("has_private_tutoring_enabled") var hasPrivateTutoringEnabled: Boolean = false
    @SerialName("has_learner_home_for_android_enabled") var hasLearnerHomeEnabled: Boolean = false
    @SerialName("enable_group_sessions_on_mobile") var hasGroupClassEnabled: Boolean = false
    @SerialName("has_word_bank_enabled_for_android") var hasWordBankEnabled: Boolean = false
    @SerialName("has_mobile_vpa_enabled_on_android") var hasVpaEnabled: Boolean = false
    /**
     * Unlike the other flags this is a val, so only decoding sets it and holders of an instance
     * cannot change it.
     */
    @SerialName("has_ux_tester_role_enabled") val isUxTester: Boolean = false
}
