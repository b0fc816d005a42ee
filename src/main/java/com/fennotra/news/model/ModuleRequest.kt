/*
 * Serializable request wrapping one optional NeedsAnalysisProgress.Module, which defaults to null.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class ModuleRequest(
    val module: NeedsAnalysisProgress.Module? = null,
)
