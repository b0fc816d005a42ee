package com.fennotra.news.model

/**
 * Events of the catalog screens: a unit or real media type picked, an explore item tapped.
 */
class CatalogEvent {
    /**
     * These hold only the value; subscribers tell the events apart by class.
     */
    class SwipeUnit(val id: String)
    class SwipeRealMedia(val mediaType: String)
    class ExploreItemClicked(val id: String)
}
