package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * One page of a list endpoint: the total count, the links of the pages around it and this page's
 * items. Missing keys decode as zero, null and an empty list.
 */
@Serializable
class BaseResponse<T>(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<T> = emptyList()
)
