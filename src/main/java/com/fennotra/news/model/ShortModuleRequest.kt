/*
 * Wraps an optional ShortModule, which is null when it is omitted.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * Both serializers work here because ShortModule also implements java.io.Serializable.
 */
@Serializable
data class ShortModuleRequest(val module: ShortModule? = null) : java.io.Serializable
