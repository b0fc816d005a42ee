package com.fennotra.news.model

/**
 * Tells whether the catalog's filter panel is shown.
 */
class FilterStateChanged(val visible: Boolean)
