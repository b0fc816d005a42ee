package com.fennotra.news.view.learnerHome

import apphost.AppHost
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Asks the stand-in server directly, as the seeded user of [token] (to set up or read back server state). */
internal fun AppHost.api(token: String, method: String, path: String, json: String? = null, form: Map<String, String>? = null): JsonElement {
    // A JSON body wins when both json and form are given; with neither, the request has no body,
    // as GET needs.
    val body = when {
        json != null -> json.toRequestBody("application/json".toMediaType())
        form != null -> FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        else -> null
    }
    val request = Request.Builder().url(server.baseUrl + path).header("Authorization", "Token $token").method(method, body).build()
    // The body is parsed as JSON whatever the status code, and use closes the response once the
    // value is returned.
    OkHttpClient().newCall(request).execute().use { return Json.parseToJsonElement(it.body!!.string()) }
}

/** The active unit progresses of the seeded user [userId], as the server answers them now. */
internal fun AppHost.activeUnits(token: String, userId: Int): List<JsonObject> =
    api(token, "GET", "api/v0/users/$userId/unit-progresses?active=true").jsonObject["results"]!!.jsonArray.map { it.jsonObject }

/** Takes every active unit of the seeded user [userId] off, on the server. */
internal fun AppHost.deactivateAllUnits(token: String, userId: Int) {
    // The active list is read once before the loop, so each PATCH works through that snapshot.
    for (unit in activeUnits(token, userId)) {
        api(token, "PATCH", "api/v0/units/${unit.str("unit_id")}/unit-progresses/${unit.str("id")}/", form = mapOf("active" to "false"))
    }
}

/**
 * Throws if the key is absent; content gives numbers and strings alike without JSON quotes, e.g.
 * 101 as "101".
 */
internal fun JsonObject.str(key: String): String = this[key]!!.jsonPrimitive.content

/** Title of the current (active) lesson of a unit progress. */
internal fun JsonObject.currentLessonTitle(): String = this["lesson_progresses"]!!.jsonArray.map { it.jsonObject }
    .first { it.str("status") == "active" }["resource"]!!.jsonObject.str("title")

