package com.fennotra.news.api

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.executeRequest
import kotlinx.serialization.Serializable

/**
 * Requests whose replies only refresh what the app keeps about the user; callers do not wait for
 * them, and a failed request leaves the stored value as it was.
 */
object VoxyApiHelper {

    /**
     * Body of the user update that changes the time zone.
     */
    @Serializable
    data class TimeZone(val timezone: String)

    fun getActivityMetadata() {
        /**
         * Only a successful reply replaces the stored activity config.
         */
        executeRequest(Interactors.client.getActivities(), { Interactors.cacheManager.activityConfig = it })
    }

    fun requestUser() {
        executeRequest(Interactors.client.getUserInfo(), { UserInteractor.user = it })
    }

    fun requestFeatures() {
        executeRequest(Interactors.client.getFeatures(), { Interactors.cacheManager.features = it })
    }

    fun postTimezone(timezone: String) {
        // The body is {"timezone":"UTC"} for "UTC"; there is no success handler, so nothing from
        // the reply is stored.
        executeRequest(Interactors.client.postTimezone(TimeZone(timezone)))
    }
}
