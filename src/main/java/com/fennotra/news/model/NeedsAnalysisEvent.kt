package com.fennotra.news.model

/**
 * Events of the needs analysis question views: their size is about to change or has changed, or
 * the user changed an answer.
 */
class NeedsAnalysisEvent {
    /**
     * No fields: the class alone carries the meaning, so subscribers match on type.
     */
    class ContentSizeWillChange
    class ContentSizeChanged
    class UserChangeSth
}
