/*
 * Wraps a decoded list of tracks, empty when the key is absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class TrackListResponse {
    var tracks: List<Track> = emptyList()
}
