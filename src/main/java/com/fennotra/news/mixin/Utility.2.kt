package com.fennotra.news.mixin

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.units.GuideActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Mutates and returns the same instance, so a shared format keeps the UTC zone for every later
 * caller until another zone is set.
 */
fun DateFormat.withUTCTimezone(): DateFormat {
    timeZone = TimeZone.getTimeZone("UTC")
    return this
}

fun DateFormat.withUserTimezone(): DateFormat {
    timeZone = TimeZone.getTimeZone(UserInteractor.getTimezoneString())
    return this
}

private const val MINUTES_BEFORE_CLASS = 5

// Joinable from a few minutes before the start until the class duration has passed.
fun PrivateClass.isTimeToJoinClass(durationMinutes: Int = duration): Boolean {
    val cal = Calendar.getInstance()
    cal.time = if (this.isJustBooked)
        Utility.backendDateFormat.withUTCTimezone().parse(startTime)
    else
        Utility.backendDateFormat.parse(startTime)

    val now =
        Calendar.getInstance().timeInMillis

    // Renders the current instant as wall-clock text in the user's zone, then reads it back as a
    // timestamp to compare against the start time.
    val tz = Utility.backendDateFormat.withUserTimezone().format(now)?.let {
        Utility.backendDateFormat.parse(it)?.time
    } ?: return false

    // Positive while the class has not started, zero or negative once it has.
    val diff = cal.timeInMillis - tz
    val minutesBeforeStart = TimeUnit.MINUTES.toMillis(MINUTES_BEFORE_CLASS.toLong())
    val minutesAfterStart = TimeUnit.MINUTES.toMillis(durationMinutes.toLong())

    // With 5 minutes before and a 60-minute class, a diff of +3 min or -59 min is joinable; +5 min
    // and -60 min are not.
    return diff in 0 until minutesBeforeStart || diff <= 0 && kotlin.math.abs(diff) < minutesAfterStart
}

fun PrivateClass.isTimeToJoinClassO(durationMinutes: Int = duration): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return false
    }
    val seconds_before_class = MINUTES_BEFORE_CLASS.toLong()


    // Both moments compare as instants, so the current UTC time is measured against the start time
    // read as wall-clock time in the user's zone.
    val zidUTC = ZoneId.of("UTC")
    val zidUserZone = UserInteractor.getTimezone().toZoneId()

    val zdtCurrentUtc = ZonedDateTime.now(zidUTC)

    val classtimeStamp = LocalDateTime.parse(startTime, DateTimeFormatter.ISO_DATE_TIME)
    val zdtClassInUserTZwithDuration = classtimeStamp.atZone(zidUserZone)

    // Both ends are exclusive, so exactly 5 minutes before the start or exactly at the end returns
    // false.
    val result =
        zdtCurrentUtc.isAfter(zdtClassInUserTZwithDuration.minusMinutes(seconds_before_class)) && zdtCurrentUtc.isBefore(
            zdtClassInUserTZwithDuration.plusMinutes(durationMinutes.toLong())
        )
    return result
}

fun GroupClass.isTime(): Boolean {
    return try {
        // Unparsable or malformed window strings end up in the catch below and yield false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("UTC"))
        val now: ZonedDateTime = ZonedDateTime.now(ZoneId.of("UTC"))
        // "2024-01-02T10:00:00Z" becomes "2024-01-02 10:00:00" and is read as UTC; fractional
        // seconds or an offset fail to parse.
        val startTime: ZonedDateTime = ZonedDateTime.parse(
            startOfJoiningWindow.replace("T", " ").replace("Z", ""),
            formatter
        )
        val endTime: ZonedDateTime = ZonedDateTime.parse(
            endOfJoiningWindow.replace("T", " ").replace("Z", ""),
            formatter
        )
        now.isAfter(startTime) && now.isBefore(endTime)
    } catch (e: Throwable) {
        false
    }
}

fun DateFormat.removeYear(): SimpleDateFormat {
    // "vi-VN",'Việt Nam'
    if (Locale.getDefault().toLanguageTag() == "vi-VN") {
        return SimpleDateFormat("d MMMM", Locale.getDefault())
    }
    // Throws ClassCastException if the receiver is not a SimpleDateFormat.
    val sdf = this as SimpleDateFormat
    // Strips year fields together with their separators and trailing quoted literals, e.g. "MMM d,
    // y" becomes "MMM d".
    val originalFormat = sdf.toLocalizedPattern().replace("[.,/'-]y+".toRegex(), "")
        .replace("y+[.,/'-]".toRegex(), "").replace(", y+ '.+'".toRegex(), "")
        .replace(", y+".toRegex(), "").replace("y+ '.+'".toRegex(), "")
        .replace("\\s+$".toRegex(), "").replace("'.*'.$".toRegex(), "")
        .replace("'[^\\W\\d_]+'$".toRegex(), "").replace("\\s+$".toRegex(), "")

    val dateFormatWithoutYear = SimpleDateFormat(originalFormat, Locale.getDefault())
    // Keeps the source zone so the same instant shows the same day.
    dateFormatWithoutYear.timeZone = sdf.timeZone
    return dateFormatWithoutYear
}

fun guideOrLH(activity: Activity): Intent = if (Interactors.getCacheManager()
        .getFeatures().hasLearnerHomeEnabled
) {
    LearnerHomeActivity.newInstance(activity)
} else {
    Intent(activity, GuideActivity::class.java)
}
