/*
 * Carries an integer id, which defaults to 0 when it is missing from the input.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class ShortModule(val id:Int = 0):java.io.Serializable
