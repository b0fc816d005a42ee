package com.fennotra.news.view.activities

import com.fennotra.news.model.VoxyString

/**
 * One word of the image tagger's chooser grid: its string and how it was answered
 * (0 not yet answered, 1 answered wrong, 2 answered right).
 */
class ImageTag {
    var string: VoxyString? = null
    /**
     * Starts at 0, unanswered; only 0, 1 and 2 are used.
     */
    var state: Int = 0
}
