package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A VpaResource with a total questions number
 */
@Serializable
sealed class VpaQuizResource : VpaResource() {

    /**
     * Counts every quiz across all groups, so two groups of 3 and 2 give 5; empty groups add
     * nothing.
     */
    override val questionsNumber: Int
        get() = quizzes.sumOf { it.size }
}
