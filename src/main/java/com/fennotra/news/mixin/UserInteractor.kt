/*
 * Keeps the signed-in user in memory, backed by the user stored in the cache manager. Reads of
 * user reload from the cache while the held id is 0, and post LogoutEvent if it stays 0. Writes
 * save the user back to the cache, and credit changes also post a TutorEvent on RxBus. The JvmName
 * annotations rename the property accessors so they don't clash on the JVM with the explicit
 * getX/setX functions that Java callers use.
 */
package com.fennotra.news.mixin

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.model.Features
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.model.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object UserInteractor {

    /**
     * An id of 0 marks that no user is loaded, and the user getter relies on this.
     */
    private var _user: User = User(0)

    init {
        _user = Interactors.getCacheManager().user
    }

    @set:JvmName("userValue")
    var user: User
        get() {
            if (_user.id == 0) {
                _user = Interactors.getCacheManager().user
            }
            if (_user.id == 0) {
                // The held user is still returned after the event, so callers get the id-0 user
                // rather than null.
                RxBus.post(LogoutEvent)
            }
            return _user
        }
        set(value) {
            _user = value
            Interactors.getCacheManager().user = _user
            if (Build.VERSION.SDK_INT > 27 && value.scaleLevels.isEmpty() ) {
                FirebaseCrashlytics.getInstance().recordException( ToResearchException("user's scalelevels are empty: id is ${user.id} email is ${user.email}") )
            }
        }
    val features: Features
        get() = Interactors.getCacheManager().features

    fun setUser(value: User) {
        user = value
    }

    fun getId(): Int = user.id
    fun getEmail(): String = user.email
    fun getFirstName(): String = user.firstName
    @get:JvmName("emailValue")
    val email: String get() = getEmail()
    @get:JvmName("firstNameValue")
    val firstName: String get() = getFirstName()

    val membershipEndDate: Date
        get() {
            return user.membershipEndDate?.let { endDate ->
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse( endDate )
            } ?: Date()
        }

    var timezoneString: String
        get() = user.timezone ?: ""
        set(timezoneString) {
            // Changes the held user in place and saves it without going through the user setter,
            // so the empty scale level check does not run here.
            user.timezone = timezoneString
            Interactors.getCacheManager().user = user
        }

    val timezone: TimeZone
        get() = TimeZone.getTimeZone( timezoneString )

    @set:JvmName("naProgressIdValue")
    var naProgressId: Int?
        get() = user.naProgressId
        set(naProgressId) = run {
            user.naProgressId = naProgressId
            Interactors.getCacheManager().user = user
        }

    fun setNaProgressId(value: Int?) {
        naProgressId = value
    }

    @get:JvmName("creditsValue")
    @set:JvmName("creditsValue")
    var credits: Int
        get() = user.tutoringCreditsAvailable
        set(credits) = run {
            // Goes through the user setter, so the new count is saved to the cache before
            // subscribers are told.
            user = user.apply { tutoringCreditsAvailable = credits }
            RxBus.post(TutorEvent.UserCreditsUpdated(credits))
        }

    fun getCredits(): Int = credits
    fun setCredits(value: Int) {
        credits = value
    }

    /**
     * Reads the cache directly. A missing end date counts as expired. The parsed end date is local
     * midnight of that day, so the membership is expired from the start of its end day.
     */
    val isExpired: Boolean
        get() = Interactors.getCacheManager().user.membershipEndDate?.let { endDate ->
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse( endDate )?.let {
                !it.after(Date())
            }
        } ?: true

    fun recreate() {
        _user = Interactors.getCacheManager().user
    }

}
