package com.fennotra.news.mixin

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Patterns
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object Utility {

    /**
     * A new instance per read, because SimpleDateFormat is not thread-safe.
     */
    val backendDateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    val calendar: java.util.Calendar
        get() {
            val calendar = java.util.Calendar.getInstance()
            // An empty timezone string keeps the device default zone.
            if (UserInteractor.timezoneString != "") {
                calendar.timeZone = java.util.TimeZone.getTimeZone(UserInteractor.timezoneString)
            }
            return calendar
        }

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
     * Types not listed, such as BUBBLEGAMEDEF, map to 0, so callers must treat 0 as "no drawable".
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
        EActivityType.BUBBLEGAME -> R.drawable.ic_skill_listening_bg
        else -> 0
    }

    /**
     * Yields "Voxy Android <versionName> <useragent string>"; if the package lookup fails, a fixed
     * version is used instead.
     */
    fun getUAString(context: Context): String {
        val sbUserAgent = StringBuffer("Voxy Android ")
        try {
            sbUserAgent.append(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
            sbUserAgent.append("4.1.0")
        }

        sbUserAgent.append(" ").append(context.getString(R.string.useragent))

        return sbUserAgent.toString()
    }

    fun checkGooglePlayServices(activity: Activity?): Boolean {
        if (activity == null) return false
        // The theme is set before the Play Services error dialog is built so it picks up this
        // style.
        activity.setTheme(android.R.style.Theme_Material_Light_Dialog_Alert)
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // 9000 is the request code the activity will see for this dialog's result.
                googleAPI.getErrorDialog(activity, result,
                        9000).show()
            }
            return false
        }
        return true
    }

    /**
     * Only account names that match the email pattern are kept; no accounts gives an empty array.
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

        // Spaces are percent-encoded before URI parsing, since URI rejects raw spaces.
        var url = startUrl.replace(" ", "%20")
        if (url.contains("s3.amazonaws.com")) {
            if (!url.startsWith("http://s3.amazonaws.com") && !url.startsWith("https://s3.amazonaws.com")) {
                try {
                    val uri = URI(url)
                    val path = uri.path //eg: /clusters/52501/0/0/0/f11bc7228991e5a06b6857d973291855.mp3
                    val protocol = uri.scheme
                    // After the scheme and path are stripped, the host's first dot-separated label
                    // is taken as the bucket.
                    val bucket = url.replace("$protocol://", "").replace(path, "").split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    url = "$protocol://s3.amazonaws.com/${bucket[0]}$path" //move the bucket from the host into the path
                } catch (e: URISyntaxException) {
                    FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
                }

            }
        }
        return url
    }

    fun loadToBaseByteArray(url: String): ByteArray?{
        try {
            // A null from formatUrl cannot happen here because url is non-null.
            val connection = URL(formatUrl(url)).openConnection() as URLConnection
            val inputStream = connection.inputStream
            val bos = ByteArrayOutputStream()
            // Creates an empty temp file in the cache dir each call; its contents are never read,
            // and the file is not deleted here.
            val tempfile = File.createTempFile(Uri.parse(url).lastPathSegment ?: "", null, AppController.get().cacheDir)
            val fileInputStream = FileInputStream(tempfile)

            var numRead = 0
            val chunk = ByteArray(10 * 1024)
            // Reads in 10 KB chunks until the stream reports -1 at end.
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
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException( ToResearchUException(e) )
            // Any failure, network or file, yields null after being recorded.
            return null
        }

    }

    fun loadToFile(url: String?): File? {
        if (url == null) {
            return null
        }
        // The target name is the URL's last path segment with ':', '%' and spaces stripped, inside
        // the app's external files dir.
        val externalFilesDir = AppController.get().getExternalFilesDir("/")
        if (externalFilesDir == null) {
            return null
        } else {
            val file = File("$externalFilesDir/${Uri.parse(url).lastPathSegment}".replace(":", "").replace("%", "").replace(" ", ""))
            // Files of 30 bytes or fewer are treated as incomplete and downloaded again.
            if (file.exists() && file.length() > 30) {
                //file has already been cached, carry on
                return file
            }
            try {
                val con = URL(url).openConnection() as URLConnection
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
                // Removes the partial file so a later call will not take a truncated download as
                // cached.
                file.delete()
                return null
            }

            return file
        }
    }

    /**
     * Falls back to the device zone when the user has no timezone set.
     */
    val myTimezone: TimeZone
        get() = if (UserInteractor.timezoneString != "") TimeZone.getTimeZone(UserInteractor.timezoneString) else TimeZone.getDefault()

    /**
     * Read from a resource boolean, so the value can vary by resource qualifier.
     */
    val isBigDevice: Boolean
        get() = AppController.get().applicationContext.resources.getBoolean(R.bool.big_device)

}
