/*
 * Serializable base shared by quiz-bearing resources tied to a lesson section.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
sealed class VpaResource : VoxyResource() {
    /**
     * Zero unless a subclass overrides it.
     */
    open val questionsNumber: Int
        get() = 0

    var completed: Boolean = false

    val quizzes: List<List<Quiz>> = emptyList()

    var startOffset: Int = 0

    abstract val section: Lesson.Section
}
