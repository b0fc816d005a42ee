/*
 * A serializable vocabulary entry that carries its text, definition, part of speech, distractors
 * and audio link, and records a study session as a duration plus formatted start and end times.
 * Equality and hashing use only key, while ordering compares text.
 */
package com.fennotra.news.model

import android.annotation.SuppressLint
import com.fennotra.news.mixin.Utility
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
class VoxyString : Serializable, Comparable<VoxyString> {
    companion object {
        /**
         * Fisher–Yates shuffle in place. Each position from the end swaps with a random index at
         * or below it, so the list passed in must support set.
         */
        fun shuffle(ar: List<VoxyString?>) {
            val rnd = Random()
            for (i in ar.size - 1 downTo 1) {
                val index: Int = rnd.nextInt(i + 1)
                // Simple swap
                val a: VoxyString? = ar[index]
                (ar as MutableList<VoxyString?>)[index] = ar[i]
                (ar as MutableList<VoxyString?>)[i] = a
            }
        }
    }

    @SerialName("audio_url")
    var audioUrl: String? = null
        get() = Utility.formatUrl(field)

    var definition: String? = null

    var distractors: Distractor = Distractor()

    @SerialName("_id")
    var id: String? = null

    var key: String = ""

    var pos: String? = null

    var text: String? = null
    var index: Int = -1
    var totalTime: Int = 0
    var startTime: String = ""
    private var endTime: String = ""

    @SerialName("chosen_distractors")
    var chosenDistractors: ArrayList<String>? = null

    fun setTiming(startMillis: Long, endMillis: Long) {
        var end = endMillis
        // Whole seconds, truncated, so 1500 ms gives 1. Zero becomes 1 so sub-second timings still
        // count.
        totalTime = ((end - startMillis) / 1000).toInt()
        if (totalTime == 0) totalTime = 1
        // Cap the recorded duration at two minutes
        if (totalTime > 120) {
            totalTime = 120
            // Moves the end time so it matches the cap. For example, 200 s becomes start plus
            // 120000 ms.
            end = startMillis + (1000 * 120)
        }


        @SuppressLint("SimpleDateFormat") val timeFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault())
        startTime = timeFormat.format(Date(startMillis))
        endTime = timeFormat.format(Date(end))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is VoxyString) {
            other.key == this.key
        } else {
            super.equals(other)
        }
    }

    override fun compareTo(other: VoxyString): Int {
        // Both texts must be non-null.
        return this.text!!.compareTo(other.text!!)
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
