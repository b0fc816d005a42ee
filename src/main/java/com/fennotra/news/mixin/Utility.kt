/*
 * Collects app-wide helpers: date formats and calendars set to the user's time zone, resources for
 * each activity type, device and Play Services checks, S3 URL rewriting, and blocking downloads
 * into memory or the external files directory. The time zone helpers read
 * UserInteractor.timezoneString and use the device zone when it is empty. The top-level extensions
 * decide whether a private or group class can be joined now and strip the year from a date
 * pattern. They also pick the home screen intent from the cached feature flags.
 */
package com.fennotra.news.mixin

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Patterns
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.units.GuideActivity
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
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

object Utility {

    /**
     * A new instance on every read, so extensions such as withUTCTimezone that change its zone
     * never affect other callers. Unless it is changed, it parses in the device's default zone.
     */
    val backendDateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    @get:JvmName("calendarValue")
    val calendar: java.util.Calendar
        get() {
            val calendar = java.util.Calendar.getInstance()
            // An empty string means no user zone is set, so the device default stays. An unknown
            // ID makes TimeZone.getTimeZone fall back to GMT.
            if (UserInteractor.timezoneString != "") {
                calendar.timeZone = java.util.TimeZone.getTimeZone(UserInteractor.timezoneString)
            }
            return calendar
        }

    fun getCalendar(): java.util.Calendar = calendar

    fun getDateFormat(format: String): SimpleDateFormat {
        val sdf = SimpleDateFormat(format, Locale.US)
        if (UserInteractor.timezoneString != "") {
            sdf.timeZone = java.util.TimeZone.getTimeZone(UserInteractor.timezoneString)
        }
        return sdf
    }

    fun setTimeZone(sdf: SimpleDateFormat) {
        if (UserInteractor.timezoneString != "") {
            sdf.timeZone = java.util.TimeZone.getTimeZone(UserInteractor.timezoneString)
        }
    }

    /**
     * With no else branch this when must list every EActivityType constant, so a new constant
     * won't compile until a title is added here.
     */
    fun getTitleStringIdForActivityType(activityType: EActivityType) = when(activityType) {
        EActivityType.WORDMATCH -> R.string.activity_wordmatch
        EActivityType.VOCABQUIZ -> R.string.activity_vocabquiz
        EActivityType.MISSINGWORDS -> R.string.activity_wordblanks
        EActivityType.READING_COMPREHENSION -> R.string.activity_readingcomp
        EActivityType.MEMORYGAME -> R.string.activity_memorygame
        EActivityType.SENTENCE_MIX -> R.string.activity_sentencemix
        EActivityType.WORDSCRAMBLE -> R.string.activity_wordscramble
        EActivityType.AUDIO_MATCH -> R.string.activity_audiomatch
        EActivityType.LISTENINGCOMP -> R.string.activity_listening_comp
        EActivityType.IMAGETAGGER -> R.string.activity_imagetagger
        EActivityType.TIMESTAMPQUIZ,
        EActivityType.TIMESTAMPQUIZ_ADVANCED -> R.string.activity_timestamp_quiz
        EActivityType.BUBBLEGAME -> R.string.activity_bubble_game
        EActivityType.BUBBLEGAMEDEF -> R.string.activity_bubble_game_def
    }

    /**
     * Types not listed map to 0, so callers must treat 0 as "no drawable".
     */
    fun getResIdForActivityType(activityType: EActivityType) = when(activityType) {
        EActivityType.SENTENCE_MIX -> R.drawable.ic_skill_grammar_bg
        EActivityType.WORDMATCH -> R.drawable.ic_skill_reading_bg
        EActivityType.READING_COMPREHENSION -> R.drawable.ic_skill_reading_bg
        EActivityType.VOCABQUIZ -> R.drawable.ic_skill_vocab_bg
        EActivityType.MEMORYGAME -> R.drawable.ic_skill_vocab_bg
        EActivityType.MISSINGWORDS -> R.drawable.ic_skill_writing_bg
        EActivityType.WORDSCRAMBLE -> R.drawable.ic_skill_writing_bg
        EActivityType.AUDIO_MATCH -> R.drawable.ic_skill_listening_bg
        EActivityType.LISTENINGCOMP -> R.drawable.ic_skill_listening_bg
        EActivityType.IMAGETAGGER -> R.drawable.ic_skill_listening_bg
        EActivityType.TIMESTAMPQUIZ -> R.drawable.ic_skill_listening_bg
        EActivityType.TIMESTAMPQUIZ_ADVANCED -> R.drawable.ic_skill_listening_bg
        EActivityType.BUBBLEGAME, EActivityType.BUBBLEGAMEDEF -> R.drawable.ic_skill_listening_bg
        else -> 0
    }

    fun getUAString(context: Context): String {
        // The result is this prefix, the installed version name, a space and the useragent string
        // resource.
        val sbUserAgent = StringBuffer("Voxy Android ")
        try {
            sbUserAgent.append(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        } catch (e: Exception) {
            // If the package lookup fails, the error is recorded and a fixed version string is
            // used, so a version part is always present.
            FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
            sbUserAgent.append("4.1.0")
        }

        sbUserAgent.append(" ").append(context.getString(R.string.useragent))

        return sbUserAgent.toString()
    }

    fun checkGooglePlayServices(activity: Activity?): Boolean {
        if (activity == null) return false
        activity.setTheme(android.R.style.Theme_Material_Light_Dialog_Alert)
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        // Returns false for any status other than SUCCESS, even when a dialog offering a fix is
        // shown. Unresolvable errors show nothing.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        9000).show()
            }
            return false
        }
        return true
    }

    /**
     * Keeps only account names that match the platform email pattern, in the order AccountManager
     * returns them. The array is empty when none match.
     */
    fun getAccounts(context: Context): Array<String> {
        val manager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val accounts = manager.accounts
        val possibleEmails: MutableList<String> = ArrayList()
        for (account in accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                possibleEmails.add(account.name)
            }
        }
        return possibleEmails.toTypedArray()
    }

    fun formatUrl(startUrl: String?): String? {
        if (startUrl == null) return null

        // Spaces are encoded first so that URI parsing below does not throw on them.
        var url = startUrl.replace(" ", "%20")
        if (url.contains("s3.amazonaws.com")) {
            // Only URLs whose host merely contains the S3 host are rewritten. URLs already on the
            // plain S3 host, and all other URLs, come back with only spaces encoded.
            if (!url.startsWith("http://s3.amazonaws.com") && !url.startsWith("https://s3.amazonaws.com")) {
                try {
                    val uri = URI(url)
                    val path = uri.path //eg: /clusters/52501/0/0/0/f11bc7228991e5a06b6857d973291855.mp3
                    val protocol = uri.scheme
                    // For host media.s3.amazonaws.com and path /a/b.mp3, removing the scheme and
                    // path leaves the host, and its first dot-separated part, media, is the
                    // bucket. The rebuilt URL then has host s3.amazonaws.com and path
                    // /media/a/b.mp3.
                    val bucket = url.replace("$protocol://", "").replace(path, "").split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    url = "$protocol://s3.amazonaws.com/${bucket[0]}$path" //move the bucket from the host into the path
                } catch (e: URISyntaxException) {
                    // On a parse error the space-encoded URL is returned unchanged.
                    FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
                }

            }
        }
        return url
    }

    /**
     * Passes the URL through formatUrl and reads the whole response into memory in 10 KiB reads.
     * Any exception is recorded and yields null.
     */
    fun loadToBaseByteArray(url: String): ByteArray?{
        try {
            val connection = URL(formatUrl(url)).openConnection()
            connection.inputStream.use { inputStream ->
            val bos = ByteArrayOutputStream()
            val tempfile = File.createTempFile(Uri.parse(url).lastPathSegment ?: "", null, AppController.get().cacheDir)
            val fileInputStream = FileInputStream(tempfile)

            var numRead = 0
            val chunk = ByteArray(10 * 1024)
            while (numRead != -1) {
                numRead = inputStream.read(chunk)
                if (numRead != -1) {
                    bos.write(chunk, 0, numRead)
                }
            }
            bos.flush()
            fileInputStream.close()
            bos.close()
            return bos.toByteArray()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
            return null
        }

    }

    /**
     * Caches the download in the external files directory, named after the URL's last path
     * segment, with colons, percent signs and spaces removed from the path. Returns null for a
     * null URL, a missing directory or a failed download.
     */
    fun loadToFile(url: String?): File? {
        if (url == null) {
            return null
        }
        val externalFilesDir = AppController.get().getExternalFilesDir("/")
        if (externalFilesDir == null) {
            return null
        } else {
            val file = File("$externalFilesDir/${Uri.parse(url).lastPathSegment}".replace(":", "").replace("%", "").replace(" ", ""))
            // A file of 30 bytes or fewer is treated as not cached, so it is downloaded again and
            // overwritten.
            if (file.exists() && file.length() > 30) {
                //file has already been cached, carry on
                return file
            }
            try {
                // The URL is opened as given, without formatUrl.
                val con = URL(url).openConnection()
                val insr = con.inputStream
                val insr2 = BufferedInputStream(insr)
                val outstr = FileOutputStream(file)
                var numRead: Int
                val chunkSize = 50 * 1024
                val chunk = ByteArray(chunkSize)
                numRead = 0
                while (numRead != -1) {
                    numRead = insr2.read(chunk)
                    if (numRead != -1) {
                        outstr.write(chunk, 0, numRead)
                    }
                }
                outstr.flush()
                outstr.close()
                insr2.close()

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
                // The partial file is deleted so the size check above can't later take it as
                // cached.
                file.delete()
                return null
            }

            return file
        }
    }

    val myTimezone: TimeZone
        get() = if (UserInteractor.timezoneString != "") TimeZone.getTimeZone(UserInteractor.timezoneString) else TimeZone.getDefault()

    /**
     * Read from a boolean resource, so the answer follows whichever resource qualifiers match the
     * device configuration.
     */
    fun isBigDevice(): Boolean =
        AppController.get().applicationContext.resources.getBoolean(R.bool.big_device)

}

/**
 * Changes and returns the receiver for chaining, so it should be called on a fresh instance such
 * as backendDateFormat.
 */
fun DateFormat.withUTCTimezone(): DateFormat {
    timeZone = TimeZone.getTimeZone("UTC")
    return this
}

/**
 * Renamed for the JVM because it would otherwise have the same static signature as the extension
 * above.
 */
@JvmName("withUTCTimezoneOf")
fun withUTCTimezone(format: DateFormat): DateFormat = format.withUTCTimezone()

fun DateFormat.withUserTimezone(): DateFormat {
    timeZone = Utility.myTimezone
    return this
}

private const val MINUTES_BEFORE_CLASS = 5

// Joinable from a few minutes before the start until the class duration has passed.
fun PrivateClass.isTimeToJoinClass(durationMinutes: Int = duration): Boolean {
    val cal = Calendar.getInstance()
    // A just-booked class's startTime is read as UTC. Any other start time is read in the device's
    // default zone.
    cal.time = if (this.isJustBooked)
        Utility.backendDateFormat.withUTCTimezone().parse(startTime)
    else
        Utility.backendDateFormat.parse(startTime)

    val now =
        Calendar.getInstance().timeInMillis

    // Now is formatted as wall-clock time in the user's zone and parsed back in the device zone,
    // so it sits on the same clock as a start time read in the device zone.
    val tz = Utility.backendDateFormat.withUserTimezone().format(now)?.let {
        Utility.backendDateFormat.parse(it)?.time
    } ?: return false

    val diff = cal.timeInMillis - tz
    val minutesBeforeStart = TimeUnit.MINUTES.toMillis(MINUTES_BEFORE_CLASS.toLong())
    val minutesAfterStart = TimeUnit.MINUTES.toMillis(durationMinutes.toLong())

    // With duration 30, a start 3 minutes ahead gives diff 180000 ms, under 300000, so the result
    // is true. A start 29 minutes ago gives -1740000, whose size is under 1800000, so it is true.
    // A start 31 minutes ago gives false.
    return diff in 0 until minutesBeforeStart || diff <= 0 && kotlin.math.abs(diff) < minutesAfterStart
}

fun PrivateClass.isTimeToJoinClassO(durationMinutes: Int = duration): Boolean {
    // java.time needs API 26, so older devices never fall inside the window.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return false
    }
    val seconds_before_class = MINUTES_BEFORE_CLASS.toLong()


    val zidUTC = ZoneId.of("UTC")
    val zidUserZone = Utility.myTimezone.toZoneId()

    val zdtCurrentUtc = ZonedDateTime.now(zidUTC)

    val classtimeStamp = LocalDateTime.parse(startTime, DateTimeFormatter.ISO_DATE_TIME)
    // The start is taken as local time in the user's zone, and isAfter and isBefore compare
    // instants, so it can be compared with the UTC now.
    val zdtClassInUserTZwithDuration = classtimeStamp.atZone(zidUserZone)

    // Both bounds are exclusive: the result is true only strictly after five minutes before the
    // start and strictly before start plus durationMinutes.
    val result =
        zdtCurrentUtc.isAfter(zdtClassInUserTZwithDuration.minusMinutes(seconds_before_class)) && zdtCurrentUtc.isBefore(
            zdtClassInUserTZwithDuration.plusMinutes(durationMinutes.toLong())
        )
    return result
}

fun GroupClass.isTime(): Boolean {
    return try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        // Values shaped like yyyy-MM-ddTHH:mm:ssZ become yyyy-MM-dd HH:mm:ss once T and Z are
        // dropped, and are then read as UTC.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("UTC"))
        val now: ZonedDateTime = ZonedDateTime.now(ZoneId.of("UTC"))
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
        // Any parse error or unexpected format gives false, as does API below 26. The window
        // bounds are exclusive.
        false
    }
}

fun DateFormat.removeYear(): SimpleDateFormat {
    // "vi-VN",'Việt Nam'
    if (Locale.getDefault().toLanguageTag() == "vi-VN") {
        // Vietnamese gets a fixed day-and-month pattern instead of the regex stripping below.
        return SimpleDateFormat("d MMMM", Locale.getDefault())
    }
    // The receiver must be a SimpleDateFormat, or else the cast throws ClassCastException.
    val sdf = this as SimpleDateFormat
    // The regexes delete the year field together with a neighbouring separator, then trailing
    // literals and whitespace. For example, MMM d, y loses ", y" and becomes MMM d, and dd/MM/y
    // loses /y and becomes dd/MM.
    val originalFormat = sdf.toLocalizedPattern().replace("[.,/'-]y+".toRegex(), "")
        .replace("y+[.,/'-]".toRegex(), "").replace(", y+ '.+'".toRegex(), "")
        .replace(", y+".toRegex(), "").replace("y+ '.+'".toRegex(), "")
        .replace("\\s+$".toRegex(), "").replace("'.*'.$".toRegex(), "")
        .replace("'[^\\W\\d_]+'$".toRegex(), "").replace("\\s+$".toRegex(), "")

    val dateFormatWithoutYear = SimpleDateFormat(originalFormat, Locale.getDefault())
    // The result uses the default locale but keeps the receiver's time zone.
    dateFormatWithoutYear.timeZone = sdf.timeZone
    return dateFormatWithoutYear
}

/**
 * Picks the learner home screen when the cached features enable it, and the guide screen
 * otherwise.
 */
fun guideOrLH(activity: Activity): Intent = if (Interactors.getCacheManager()
        .features.hasLearnerHomeEnabled
) {
    LearnerHomeActivity.newInstance(activity)
} else {
    Intent(activity, GuideActivity::class.java)
}

/**
 * The JvmName keeps this extension's static signature from clashing with the top-level
 * guideOrLH(Activity) above.
 */
@JvmName("guideOrLHOf")
fun Activity.guideOrLH(): Intent = guideOrLH(this)
