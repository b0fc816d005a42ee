package com.fennotra.news.model

/**
 * Posted when the connection comes or goes.
 */
class InternetStateChanged(val isOnline: Boolean)
