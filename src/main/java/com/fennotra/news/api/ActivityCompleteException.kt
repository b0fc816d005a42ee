package com.fennotra.news.api

/**
 * A finished activity the server did not accept; the message is the HTTP status code.
 */
class ActivityCompleteException(message: String) : Exception(message)
