package com.fennotra.news.model

/**
 * Posted when the user must be signed out, e.g. no stored user is found.
 */
object LogoutEvent
