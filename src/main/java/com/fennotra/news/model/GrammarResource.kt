/*
 * Defines a serializable grammar resource, tagged "VpaGrammarResource" when encoded, that always
 * reports the grammar lesson section.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VpaGrammarResource")
data class GrammarResource(
    val segments: List<Segment> = listOf()
): VpaResource() {
    /**
     * The question count comes from the inherited strings list, not from segments.
     */
    override val questionsNumber: Int get() = strings.size
    override val section: Lesson.Section get() = Lesson.Section.GRAMMAR
}
