/*
 * Decodes a slug together with its list of feature sets, both empty when absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class FeatureConfigurations (
    val slug: String = "",
    val features: List<FeatureSet> = listOf()
)
