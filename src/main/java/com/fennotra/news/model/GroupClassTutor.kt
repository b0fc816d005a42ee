/*
 * Serializable model with one read-only name that code can't reassign afterwards.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class GroupClassTutor {
    val name: String = ""
}
