/*
 * Holds one booked session, decodable from snake_case JSON with kotlinx.serialization and also
 * Java-serializable. Several public getters resolve a value from one of two sources: topic, start
 * time, teacher, id and duration each use a fallback field when the primary one is absent or zero.
 * The two Android helpers map status to an uppercased localized label and to a resolved color int.
 */
package com.fennotra.news.model

import android.content.Context
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class PrivateClass(
    var status: Status = Status.CONFIRMED,
    @SerialName("cancellation_timestamp")
    val cancellationTimestamp: String? = null,
    @SerialName(value = "user_cancellation_reason")
    val userCancellationReason: String? = null,
    @SerialName(value = "duration_in_minutes")
    val durationInMinutes: Int = 0,
    @SerialName(value = "topic")
    private var _topic: String? = null,
    @SerialName(value = "starts_at")
    var _startsAt: String? = null,
    val user: Int = 0,
    @SerialName(value = "teacher")
    private val _teacher: Teacher? = null,
    @SerialName(value = "join_url")
    val joinUrl: String = "",
    @SerialName(value = "private_session_bluejeans_external_id")
    val privateSessionBluejeansExternalId: Int = 0,
    @kotlin.jvm.Transient
    var isJustBooked: Boolean = false,
    @kotlin.jvm.Transient
    var isTimeToJoin: Boolean = false
): java.io.Serializable {

    /**
     * Assigning null is allowed, but reads then return CONVERSATION.
     */
    var focus: ClassFocus? = ClassFocus.CONVERSATION
        get() = field ?: ClassFocus.CONVERSATION

    private val tutor = Tutor()
    private val time = ""
    private val topics = ""

    private var _id = 0

    @SerialName(value = "duration")
    private var _duration = 0

    /**
     * The initializer copies _id while it is still 0, so the getter falls back to the current _id
     * whenever this value is 0.
     */
    var id = _id
         get() = if (field == 0 ) _id else field
         private set

    /**
     * durationInMinutes wins unless it is 0; for example, 0 with _duration 45 yields 45.
     */
    val duration
        get() = if (durationInMinutes == 0) _duration else durationInMinutes


    @Suppress("unused")
    val topic: String
        get() = _topic ?: topics

    val startTime: String
        get() = _startsAt ?: time

    // Falls back to converting the tutor into a Teacher when no teacher was sent
    val teacher: Teacher
        get() = _teacher ?: Json {
            // Builds two new Json instances on every read, encoding the tutor and decoding it as a
            // Teacher; keys that Teacher lacks are dropped instead of throwing.
            ignoreUnknownKeys = true
        }.decodeFromString(Json {
            ignoreUnknownKeys = true
        }.encodeToString(tutor))

        @Serializable
        enum class Status {
            CONFIRMED,
            CANCELED,
            PENDING,
            CANCELED_TUTOR,
            CANCELED_USER,
            TUTOR_FEEDBACK,
            USER_FEEDBACK
        }

    @Suppress("unused")
    val isCancelled: Boolean get() {
        // Only the three cancel statuses count; PENDING and both feedback statuses return false.
        return status == Status.CANCELED
                || status == Status.CANCELED_TUTOR
                || status  == Status.CANCELED_USER }

    @Suppress("unused")
    fun getStatusTextResource(context: Context): String {
        // The feedback statuses reach the else branch and show the raw enum name, such as
        // TUTOR_FEEDBACK, neither localized nor from resources.
        return when (status) {
            Status.PENDING -> context.resources.getString(R.string.pending).uppercase(Locale.getDefault())
            Status.CONFIRMED -> context.resources.getString(R.string.confirmed).uppercase(Locale.getDefault())
            Status.CANCELED,
            Status.CANCELED_TUTOR,
            Status.CANCELED_USER -> context.resources.getString(R.string.session_canceled).uppercase(Locale.getDefault())
            else -> status.name
        }
    }

    @Suppress("unused")
    fun getStatusColor(context: Context) =
        when (status) {
            Status.PENDING -> R.color.secondary
            Status.CONFIRMED -> R.color.btn_correct_default
            else -> R.color.btn_incorrect_default
        }.let { ContextCompat.getColor(context, it) }
    }
