/*
 * Decodes one feature set that carries only a slug, which defaults to empty.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class FeatureSet (
    val slug: String = ""
)
