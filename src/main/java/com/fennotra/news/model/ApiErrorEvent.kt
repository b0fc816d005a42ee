/*
 * Wraps an OkHttp Response as the single payload of an event object.
 */
package com.fennotra.news.model

import okhttp3.Response

class ApiErrorEvent(val error: Response)
