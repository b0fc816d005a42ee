/*
 * Maps each explore category to its wire string and finds a category from such a string.
 */
package com.fennotra.news.view.realMedia

enum class ExploreCategory(val stringValue: String) {
    READ("article"),
    CONVERSE("conversation"),
    IMAGES("image"),
    VIDEOS("video");

    companion object {
        fun getByValue(value: String): ExploreCategory? {
            // Needs an exact, case-sensitive match. Returns null when no entry matches.
            return values().firstOrNull { it.stringValue == value }
        }
    }

}
