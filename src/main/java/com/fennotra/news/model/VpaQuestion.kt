/*
 * Serializable question tied to one lesson section; every other field has a default, so decoding
 * needs only section, and quizOffset alone stays mutable.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class VpaQuestion(
  val section: Lesson.Section,
  val body: String = "",
  val audio: String? = null,
  val question: VoxyString? = null,
  val quiz: List<Quiz>? = null,
  var quizOffset: Int = 0,
) {

}
