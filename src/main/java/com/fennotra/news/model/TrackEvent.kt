package com.fennotra.news.model

/**
 * Events about the user's active units (tracks) and their summaries.
 */
class TrackEvent {
    /**
     * The only event here with data; the others carry no fields.
     */
    class ActiveTracksSummaryLoadedEvent(val trackSummaries: List<TrackSummary>)
    class ReloadTrackSummaryEvent
    class ReloadActiveUnitsEvent
    class StartTrackClickEvent
}
