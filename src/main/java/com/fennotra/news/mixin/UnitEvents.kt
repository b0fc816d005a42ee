package com.fennotra.news.mixin

import com.fennotra.news.AppController
import com.fennotra.news.model.UnitProgress

/**
 * Sends an analytics event about a unit, with the unit's identifying values.
 */
fun sendUnitEvent(name: String, unit: UnitProgress) {
    // Every value is sent as text; numbers go through toString.
    AppController.get().sendEvent(name, mapOf(
        "unit_id" to unit.unitId.toString(),
        "unit_title" to unit.unitTitle,
        "track_id" to unit.trackId,
        "percent_complete" to unit.percentComplete.toString()
    ))
}
