/*
 * Holds the data reported when a learner finishes an activity, serialized with
 * kotlinx.serialization under snake_case keys. An instance starts from one of three constructors:
 * empty, points-only, or video playback statistics. addData then fills the shared activity fields
 * on that same object and returns it, so a constructor call and addData can be chained. Every
 * field except resourceId is nullable, so anything neither the constructor nor addData sets stays
 * null.
 */
package com.fennotra.news.model

import com.fennotra.news.mixin.Vars
import java.util.Date
import java.util.TimeZone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActivityCompleteInfo() {
    @SerialName("activity_type")
    private var activityType: String? = null
    @SerialName("lesson_offset")
    private var lessonOffset: Int? = null
    @SerialName("activity_offset")
    var activityOffset: Int? = null
    @SerialName("seconds_elapsed")
    private var secondsElapsed: Int? = null
    @SerialName("correct_answers")
    private var correctAnswers: Int? = null
    @SerialName("utc_hour_offset")
    private var utcHourOffset: Int? = null
    @SerialName("total_answers")
    private var totalAnswers: Int? = null
    @SerialName("word_performance")
    private var wordPerformance: Map<String, Boolean>? = null
    @SerialName("question_performance")
    private var questionPerformance: List<QuestionPerformance>? = null
    @SerialName("track_id")
    private var trackId: String? = null
    @SerialName("resource_id")
    var resourceId: String = ""
    @SerialName("total_activities")
    private var totalActivities: Int? = null
    @SerialName("goal_id")
    private var goalId: String? = null
    @SerialName("coursework_section")
    private var courseworkSection: String? = null
    @SerialName("start_time")
    private var startTime: String? = null
    @SerialName("activity_difficulty")
    private var activityDifficulty: String? = null
    @SerialName("activity_progress_id")
    private var activityProgressId: Int? = null
    @SerialName("platform")
    private var platform: String? = null
    @SerialName("points")
    private var points: Int? = null
    @SerialName("total_points")
    private var totalPoints: Int? = null
    @SerialName("watched_duration")
    private var watchedDuration: Double? = null
    @SerialName("scrubber_duration")
    private var scrubberDuration: Double? = null
    @SerialName("duration")
    private var duration: Double? = null
    @SerialName("replay_taps")
    private var replayTaps: Int? = null
    @SerialName("loop_taps")
    private var loopTaps: Int? = null
    @SerialName("play_taps")
    private var playTaps: Int? = null
    @SerialName("pause_taps")
    private var pauseTaps: Int? = null
    @SerialName("scrubber_taps")
    private var scrubberTaps: Int? = null

    /**
     * Used for point-scored activities; the video and answer fields stay null until addData runs.
     */
    constructor(points: Int, total_points: Int): this() {
        this.points = points
        this.totalPoints = total_points
    }
    /**
     * Used for video activities; the three durations are required, but each tap counter may be
     * null when it was not recorded.
     */
    constructor(
        watched_duration: Double,
        scrubber_duration: Double,
        duration: Double,
        replay_taps: Int?,
        loop_taps: Int?,
        play_taps: Int?,
        pause_taps: Int?,
        scrubber_taps: Int?,
        ): this() {
        this.watchedDuration = watched_duration
        this.scrubberDuration = scrubber_duration
        this.duration = duration
        this.replayTaps = replay_taps
        this.loopTaps = loop_taps
        this.playTaps = play_taps
        this.pauseTaps = pause_taps
        this.scrubberTaps = scrubber_taps
    }
    /**
     * Mutates this instance rather than building a new one and returns this for chaining, so
     * calling it twice overwrites the earlier values.
     */
    fun addData(
        type: Vars.EActivityType,
        lessonOffset: Int,
        activityOffset: Int,
        activity_progress_id: Int?,
        secondsElapsed: Double,
        correctAnswers: Int,
        totalAnswers: Int,
        wordPerformance: Map<String, Boolean>,
        questionPerformance: List<QuestionPerformance>,
        track_id: String?,
        resource_id: String,
        activityCount: Int,
        goal: String,
        currentStartTime: String?,
        difficulty: String
    ): ActivityCompleteInfo {

        this.activityType = type.slug
        // The elapsed time is capped at 1440 and then truncated to an Int, so 2000.7 becomes 1440
        // and 59.9 becomes 59.
        var hours = secondsElapsed
        if (hours > 1440) {
            hours = 1440.toDouble()
        }
        this.secondsElapsed = hours.toInt()
        // Local time zone offset from UTC, in whole hours
        this.utcHourOffset = (TimeZone.getDefault().getOffset(Date().time) / 1000 / 60) / 60
        this.correctAnswers = correctAnswers
        this.totalAnswers = totalAnswers
        this.wordPerformance = wordPerformance
        this.questionPerformance = questionPerformance

        this.resourceId = resource_id
        this.totalActivities = activityCount
        // The same goal string is stored under both goal_id and coursework_section.
        this.goalId = goal
        this.courseworkSection = goal
        this.startTime = currentStartTime
        this.activityDifficulty = difficulty
        this.activityProgressId = activity_progress_id
        // lessonOffset and trackId are set only for a non-empty track id; otherwise they keep
        // their previous values, which are null on a fresh instance.
        if (track_id != null && track_id.isNotEmpty()) {
            this.lessonOffset = lessonOffset
            this.trackId = track_id
        }
        this.activityOffset = activityOffset
        // The platform is hard-coded and does not depend on any argument.
        this.platform = "Android"
        return this
    }
}
