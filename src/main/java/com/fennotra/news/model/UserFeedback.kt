/*
 * Holds a helpful flag (null by default) and comments (empty by default), serializable both ways.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class UserFeedback(var helpful: Boolean? = null, var comments: String = "") :
    java.io.Serializable
