package com.fennotra.news.model

/**
 * Events about private classes and the user's tutoring credits.
 */
class TutorEvent {
    class UserCreditsUpdated(val credits: Int)
    /**
     * Carries the booked class itself, so subscribers can show it without asking for it again.
     */
    class NewClassBooked(val appointment: PrivateClass)
    class ClassCancelled(val classId: Int)
    class UserFeedbackUpdated(val id: String, val feedback: UserFeedback)
}
