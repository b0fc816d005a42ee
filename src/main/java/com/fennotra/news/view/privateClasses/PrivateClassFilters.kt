/*
 * Process-wide booking filter state: session length, target day and time windows, with the credit
 * cost derived from the length. Defaults are tomorrow in Utility.myTimezone, 30 minutes, and every
 * window except FULL_DAY. reset puts all three back.
 */
package com.fennotra.news.view.privateClasses

import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object PrivateClassFilters {
    /**
     * Each window pairs a string resource id with an "HH:mm-HH:mm" range string.
     */
    enum class Time(val text : Int, val time : String){
        FULL_DAY(R.string.any_time, "00:00-23:59"),
        MORNING(R.string.morning, "05:00-12:00"),
        DAY(R.string.day, "12:00-17:00"),
        NIGHT(R.string.night, "17:00-23:00")
    }
    const val lengthForOneCredit = 15
    var chosenLength = lengthForOneCredit * 2
    var calendar: Calendar = Calendar.getInstance(Utility.myTimezone).apply { add(Calendar.DATE, 1) }
    var time  = listOf(Time.MORNING, Time.DAY, Time.NIGHT)
    val creditsForSession
        get() = chosenLength / lengthForOneCredit
    /**
     * A single shared SimpleDateFormat, which is not thread-safe; chosenDay also changes its
     * timezone on every read.
     */
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val chosenDay: String
        // Formatted in the calendar's (the user's) timezone, so the day sent is the day chosen.
        get() = format.also { it.timeZone = calendar.timeZone }.format(calendar.time)
    fun reset() {
        chosenLength = lengthForOneCredit * 2
        calendar = Calendar.getInstance(Utility.myTimezone).clone() as Calendar
        calendar.add(Calendar.DATE, 1)
        time = listOf(Time.MORNING, Time.DAY, Time.NIGHT)
    }
}
