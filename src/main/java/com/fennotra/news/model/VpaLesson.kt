/*
 * Serializable pairing of one Resource with one Lesson, carried as a single value.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class VpaLesson(
  val resource: Resource,
  val lesson: Lesson,
)
