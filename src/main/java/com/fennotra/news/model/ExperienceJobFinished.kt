package com.fennotra.news.model

/**
 * Posted when a sync of the finished activities stored offline has ended.
 */
class ExperienceJobFinished
