/*
 * Stores the signed-in user's data and small app settings in one private SharedPreferences file.
 * Objects pass through the private read and write helpers as JSON strings, while flags and
 * counters are stored as native preference values. Every getter falls back to a default (User(0),
 * an empty list, false, true or zero) when the key is absent or its JSON fails to decode. Writes
 * use apply, so the next read sees them at once while the disk write happens later. clearUser
 * removes only the user-bound keys and keeps the activity config, rating, lesson counter and UI
 * flags.
 */
package com.fennotra.news.mixin

import android.content.Context
import android.content.SharedPreferences
import com.fennotra.news.model.ActivityConfigResponse
import com.fennotra.news.model.Features
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.User
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The signed-in user's data and the app's small settings, kept in SharedPreferences (objects as
 * JSON) so they survive a restart.
 */
class CacheManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets stored JSON with fields the model lacks still decode. encodeDefaults
     * writes fields that hold default values too, so each stored string carries every field.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * User(0) when nobody is signed in.
     */
    var user: User
        get() = read(KEY_USER, User.serializer()) ?: User(0)
        set(value) = write(KEY_USER, User.serializer(), value)

    var features: Features
        get() = read(KEY_FEATURES, Features.serializer()) ?: Features()
        set(value) = write(KEY_FEATURES, Features.serializer(), value)

    var activeTrackSummaries: List<TrackSummary>
        get() = read(KEY_TRACK_SUMMARIES, ListSerializer(TrackSummary.serializer())) ?: emptyList()
        set(value) = write(KEY_TRACK_SUMMARIES, ListSerializer(TrackSummary.serializer()), value)

    /**
     * Renaming the JVM getter avoids a signature clash between the property's generated
     * getActiveUnits and the explicit getActiveUnits function below.
     */
    @get:JvmName("activeUnitsValue")
    val activeUnits: List<UnitProgress>
        get() = read(KEY_ACTIVE_UNITS, ListSerializer(UnitProgress.serializer())) ?: emptyList()

    /**
     * This Java-style accessor pair reads and writes the same key as the property.
     */
    fun getActiveUnits(): List<UnitProgress> = activeUnits

    fun setActiveUnits(units: List<UnitProgress>) =
        write(KEY_ACTIVE_UNITS, ListSerializer(UnitProgress.serializer()), units)

    /**
     * Empty when signed out.
     */
    val userToken: String
        get() = prefs.getString(KEY_TOKEN, "") ?: ""

    /**
     * A token written here stays until clearUser. Reads return an empty string until the first
     * write.
     */
    fun setUserToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * The credentials of the last sign-in (e-mail, or the API key / sign-in link token); the password is not kept.
     */
    fun setUserData(email: String, pass: String, authApikey: String, authToken: String) {
        // The password key is removed rather than set, so pass is never written. All four changes
        // go into one edit.
        prefs.edit()
            .putString(KEY_EMAIL, email)
            .remove(KEY_PASSWORD)
            .putString(KEY_API_KEY, authApikey)
            .putString(KEY_AUTH_TOKEN, authToken)
            .apply()
    }

    var activityConfig: ActivityConfigResponse
        get() = read(KEY_ACTIVITY_CONFIG, ActivityConfigResponse.serializer()) ?: ActivityConfigResponse()
        set(value) = write(KEY_ACTIVITY_CONFIG, ActivityConfigResponse.serializer(), value)

    val isAppRated: Boolean
        get() = prefs.getBoolean(KEY_APP_RATED, false)

    fun setAppRated(rated: Boolean) {
        prefs.edit().putBoolean(KEY_APP_RATED, rated).apply()
    }

    /**
     * Reads 0 until the first write.
     */
    var finishedLessons: Int
        get() = prefs.getInt(KEY_FINISHED_LESSONS, 0)
        set(value) = prefs.edit().putInt(KEY_FINISHED_LESSONS, value).apply()

    /**
     * Defaults to true, so the help section starts expanded until it is stored as false.
     */
    var groupclassHelpExpanded: Boolean
        get() = prefs.getBoolean(KEY_GROUPCLASS_HELP, true)
        set(value) = prefs.edit().putBoolean(KEY_GROUPCLASS_HELP, value).apply()

    var groupclassExampleExpanded: Boolean
        get() = prefs.getBoolean(KEY_GROUPCLASS_EXAMPLE, true)
        set(value) = prefs.edit().putBoolean(KEY_GROUPCLASS_EXAMPLE, value).apply()

    /**
     * Stays true until it is first set to false.
     */
    var isVpaFirstTime: Boolean
        get() = prefs.getBoolean(KEY_VPA_FIRST_TIME, true)
        set(value) = prefs.edit().putBoolean(KEY_VPA_FIRST_TIME, value).apply()

    /**
     * The slugs of the features configured for the user's organisation (e.g. "show-public-courses").
     * Fetched from the server; when that fails, the slugs of the last successful fetch.
     */
    suspend fun getFeaturesSet(): Collection<String> {
        // Merges the feature slugs of every configuration into a set. For example, configurations
        // with [a, b] and [b, c] give {a, b, c}.
        return try {
            val slugs = Interactors.client.getFeatureConfigurations().results
                .flatMap { configuration -> configuration.features.map { it.slug } }
                .toSet()
            // Caches the set so that a later failed fetch still returns it.
            write(KEY_FEATURES_SET, SetSerializer(String.serializer()), slugs)
            slugs
        } catch (e: Exception) {
            // Any exception from the request or from parsing falls back to the cached set. An
            // empty set is returned when nothing is cached or the cached JSON fails to decode.
            read(KEY_FEATURES_SET, SetSerializer(String.serializer())) ?: emptySet()
        }
    }

    /**
     * Forgets the signed-in user: token, credentials, user, features, units and summaries.
     */
    fun clearUser() {
        // A single edit applies every removal together.
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_EMAIL)
            .remove(KEY_PASSWORD)
            .remove(KEY_API_KEY)
            .remove(KEY_AUTH_TOKEN)
            .remove(KEY_USER)
            .remove(KEY_FEATURES)
            .remove(KEY_FEATURES_SET)
            .remove(KEY_ACTIVE_UNITS)
            .remove(KEY_TRACK_SUMMARIES)
            .apply()
    }

    /**
     * Returns null both for an absent key and for JSON that fails to decode, which lets each
     * caller choose its own default.
     */
    private fun <T> read(key: String, serializer: KSerializer<T>): T? {
        val stored = prefs.getString(key, null) ?: return null
        return try {
            json.decodeFromString(serializer, stored)
        } catch (e: Exception) {
            null
        }
    }

    private fun <T> write(key: String, serializer: KSerializer<T>, value: T) {
        prefs.edit().putString(key, json.encodeToString(serializer, value)).apply()
    }

    /**
     * These strings are the names stored on disk, so renaming a key leaves existing values unread
     * under the old name.
     */
    companion object {
        private const val PREFS_NAME = "cache_manager"
        private const val KEY_USER = "user"
        private const val KEY_FEATURES = "features"
        private const val KEY_FEATURES_SET = "features_set"
        private const val KEY_TRACK_SUMMARIES = "active_track_summaries"
        private const val KEY_ACTIVE_UNITS = "active_units"
        private const val KEY_TOKEN = "user_token"
        private const val KEY_EMAIL = "email"
        private const val KEY_PASSWORD = "password"
        private const val KEY_API_KEY = "auth_api_key"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_ACTIVITY_CONFIG = "activity_config"
        private const val KEY_APP_RATED = "app_rated"
        private const val KEY_FINISHED_LESSONS = "finished_lessons"
        private const val KEY_GROUPCLASS_HELP = "groupclass_help_expanded"
        private const val KEY_GROUPCLASS_EXAMPLE = "groupclass_example_expanded"
        private const val KEY_VPA_FIRST_TIME = "vpa_first_time"
    }
}
