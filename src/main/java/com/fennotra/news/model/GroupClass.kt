/*
 * Holds one group class decoded with kotlinx.serialization; every constructor parameter has a
 * default, so absent keys yield empty strings, zero, false, an empty list or a null tutor.
 * Snake-case keys such as can_join map onto camel-case properties through SerialName.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class GroupClass(
    val id:                      Int              = 0,
    var time:                    String           = "",
    var date:                    String           = "",
    val supplement:              Supplement       = Supplement(),
    var reserved:                Boolean          = false,
    val title:                   String           = "",
    @SerialName("end_of_joining_window")
    var endOfJoiningWindow:      String           = "",
    @SerialName("start_of_joining_window")
    var startOfJoiningWindow:    String           = "",
    val levels:                   List<Level>  = listOf(),
    @SerialName("available_reservations")
    val availableReservations:   Int    = 0,
    val tutor:                    GroupClassTutor? = null,
    @SerialName("can_join")
    var canJoin:                 Boolean          = false,
) {
    /**
     * Excluded from serialization, so it is never read from or written to the payload and stays
     * null until assigned in code.
     */
    @Transient
    var joinUrl: String? = null
}
