/*
 * Serializable wrapper whose single Vpa field must be present when decoded.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Resource(
        val vpa: Vpa
) {

}
