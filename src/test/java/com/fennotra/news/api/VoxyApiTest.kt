package com.fennotra.news.api

import apistub.ApiServer
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Vars
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The client: built for the server set at that moment, sending the stored token on each request. */
@RunWith(RobolectricTestRunner::class)
class VoxyApiTest {
    /**
     * A new server for each test, started as the test is built. close() stops it.
     */
    private val server = ApiServer().apply { start() }

    @After
    fun close() {
        server.stop()
        // Reset so no later test builds a client for this stopped server.
        Vars.BASE_URL = null
    }

    @Test
    fun clientSendsTheStoredTokenOnEachRequest() {
        Vars.BASE_URL = server.baseUrl
        val client = VoxyApi.getVoxyApi()
        // An empty token is treated as no token, and the server refuses with 401.
        Interactors.cacheManager.setUserToken("")
        assertEquals(401, client.getUserInfo(101).execute().code())

        val registration = client.login("learner@example.com", "learner123", "", Locale.getDefault().language, "").execute().body()!!
        Interactors.cacheManager.setUserToken(registration.token)
        // the same client, built before the sign-in, now sends the token
        val me = client.getUserInfo(101).execute()
        assertEquals(200, me.code())
        assertEquals("learner@example.com", me.body()!!.email)
        // a token the server does not know is refused; signing out sends none again
        Interactors.cacheManager.setUserToken("forged")
        assertEquals(401, client.getUserInfo(101).execute().code())
        Interactors.cacheManager.clearUser()
        // After clearUser the client sends no token again, so 401.
        assertEquals(401, client.getUserInfo(101).execute().code())
    }

    @Test
    fun clientIsBuiltForTheServerSetAtThatMoment() {
        val other = ApiServer().apply { start() }
        try {
            Vars.BASE_URL = other.baseUrl
            val first = VoxyApi.getVoxyApi()
            // Stopped before first is used, so any call through first can only fail.
            other.stop()
            Vars.BASE_URL = server.baseUrl
            val token = VoxyApi.getVoxyApi().login("guide@example.com", "guide123", "", "en", "").execute().body()!!.token
            Interactors.cacheManager.setUserToken(token)
            assertEquals(102, VoxyApi.getVoxyApi().getUserInfo(102).execute().body()!!.id)
            // the client built before keeps its own server, which is gone now
            assertEquals(true, runCatching { first.getUserInfo(102).execute() }.isFailure)
        } finally {
            // Cleared so the guide's token does not carry over into other tests.
            Interactors.cacheManager.clearUser()
        }
    }
}
