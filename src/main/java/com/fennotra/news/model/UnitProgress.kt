package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the payload. Fields without defaults, including nullable
 * ones like id, must be present or decoding fails.
 */
@Serializable
data class UnitProgress(
    @SerialName("achievement_tests_count")
    val achievementTestsCount: Int,
    var active: Boolean,
    @SerialName("completed_achievement_tests_count")
    val completedAchievementTestsCount: Int,
    @SerialName("completed_lessons_count")
    val completedLessonsCount: Int,
    val id: Int?,
    @SerialName("lesson_progresses")
    var lessonProgresses: List<LessonProgress> = emptyList(),
    @SerialName("lessons_count")
    val lessonsCount: Int,
    @SerialName("lessons_percent_complete")
    val lessonsPercentComplete: Int,
    @SerialName("percent_complete")
    val percentComplete: Int,
    @SerialName("shuffle_lesson_url")
    val shuffleLessonUrl: String = "",
    var status: UnitStatus = UnitStatus.NOT_STARTED,
    @SerialName("track_id")
    val trackId: String = "",
    @SerialName("unit_icon")
    val unitIcon: UnitIcon,
    @SerialName("unit_id")
    val unitId: Int,
    @SerialName("unit_title")
    val unitTitle: String,
    @SerialName("course_title")
    val courseTitle: String = "",
    val url: String,
    val user: Int,
    val course: Course? = null,
) {

    /**
     * Returns the first lesson whose status is ACTIVE, or else the first lesson in the list. If
     * lessonProgresses is empty, first() throws NoSuchElementException, so use
     * currentLessonOrNull where the list may be empty.
     */
    val currentLesson get() = lessonProgresses.firstOrNull { it.status == LessonStatus.ACTIVE } ?: lessonProgresses.first()
    /**
     * Returns null both when no lesson is ACTIVE and when the list is empty. Unlike
     * currentLesson, it never falls back to the first lesson.
     */
    val currentLessonOrNull get() = lessonProgresses.firstOrNull { it.status == LessonStatus.ACTIVE }

    @Serializable
    data class Course(
        @SerialName("unit_count")
        val unitCount: Int,
        @SerialName("unit_index")
        val unitIndex: Int,
        val title: String,
    )

    @Serializable
    data class UnitIcon(
        @SerialName("image_png_full")
        val image: String,
    )

    @Serializable
    enum class UnitStatus {
        @SerialName("started")
        STARTED,
        @SerialName("achievement_test")
        ACHIEVEMENT,
        @SerialName("complete")
        COMPLETE,
        @SerialName("unavailable")
        UNAVAILABLE,
        @SerialName("unavailable_by_sequence")
        UNAVAILABLE_BY_SEQUENCE,
        @SerialName("not_started")
        NOT_STARTED
    }

    @Serializable
    enum class LessonStatus {
        @SerialName("active")
        ACTIVE,
        @SerialName("complete")
        COMPLETE,
        @SerialName("incomplete")
        INCOMPLETE
    }

    /**
     * A lesson missing "status" in the payload decodes as ACTIVE. That makes it a candidate for
     * currentLesson, so several such lessons resolve to the earliest one in list order.
     */
    @Serializable
    data class LessonProgress(
        val id: Int?,
        @SerialName("is_bonus_lesson")
        var isBonusLesson: Boolean,
        val resource: Resource?,
        var status: LessonStatus = LessonStatus.ACTIVE,
        @SerialName("track_id")
        val trackId: String,
        @SerialName("unit_id")
        val unitId: Int?,
        val user: Int,
        val timeToComplete: Int? = null
    ) {
        @Serializable
        data class Resource(
            val copyright: String?,
            @SerialName("data_timezone")
            val dataTimezone: String,
            @SerialName("date_published")
            val datePublished: String?,
            val id: String,
            val intro: String,
            val lesson: String?,
            @SerialName("max_quantum")
            val maxQuantum: Double?,
            @SerialName("media_type_icon_css_class_name")
            val mediaTypeIconCssClassName: String,
            @SerialName("min_quantum")
            val minQuantum: Double,
            @SerialName("practice_url")
            val practiceUrl: String,
            val published: Boolean,
            val title: String,
            val image: String,
        )
    }

}
