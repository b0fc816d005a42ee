package com.fennotra.news.datalayer

/**
 * Thrown when a track has no lessons: its next step is the achievement test.
 */
class LessonIsAchievementException : Exception()
