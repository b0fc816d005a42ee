package com.fennotra.news.model

/**
 * Word bank filter by part of speech; sent lowercase by constant name, e.g. "noun". Phrases are
 * OTHER.
 */
enum class Category {
    /**
     * Renaming a constant changes the value sent for it.
     */
    ADJECTIVE, ADVERB, NOUN, VERB, OTHER
}
