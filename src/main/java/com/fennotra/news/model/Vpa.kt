/*
 * Holds grammar, listening and reading resources and selects one either by lesson section or as
 * the first uncompleted.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Vpa(
    val grammar: GrammarResource,
    val listening: ListeningResource,
    val reading: ReadingResource,
) {
    /**
     * Yields reading once grammar and listening are completed, even if reading is also completed.
     */
    val current: VpaResource
        get() = if (!grammar.completed) grammar
        else if (!listening.completed) listening
        else reading

    fun getBySection(section: Lesson.Section): VpaResource {
        return when (section) {
            Lesson.Section.GRAMMAR -> grammar
            Lesson.Section.LISTENING -> listening
            Lesson.Section.READING -> reading
        }
    }
}
