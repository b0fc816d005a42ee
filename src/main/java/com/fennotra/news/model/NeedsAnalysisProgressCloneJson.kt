package com.fennotra.news.model

import kotlinx.serialization.json.JsonBuilder

// Json configuration used when cloning NeedsAnalysisProgress: unknown keys are skipped.
internal object NeedsAnalysisProgressCloneJson : (JsonBuilder) -> kotlin.Unit {

    /**
     * Usable as the builder block of Json, e.g. Json(builderAction =
     * NeedsAnalysisProgressCloneJson).
     */
    override fun invoke(jb: JsonBuilder) {
        jb.apply {
            // Skipping unknown keys lets decoding tolerate fields NeedsAnalysisProgress does not
            // declare instead of throwing.
            ignoreUnknownKeys = true
        }
    }
}
