/*
 * Covers sign-in on LoginActivity: email and password against host.server, button enablement, a
 * wrong password, an expired membership, an unreachable server, and sign-in from a token in the
 * intent's link. Results are read from Interactors.cacheManager (token, user and features) and
 * from which activity ends up on top. A failed sign-in is recognised by an empty token.
 */
package com.fennotra.news.view.start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** The app started and pointed at the stand-in server, on the sign-in choice screen. */
    private fun preLogin(): PreLoginActivity {
        host.startApp()
        // The server is set before any click, so requests from the next screens reach host.server.
        return host.waitFor(PreLoginActivity::class.java).also { host.pointAppAtServer(it) }
    }

    @Test
    fun signsInWithEmailAndPasswordAndOpensHome() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(Interactors.cacheManager.userToken.isNotEmpty())
        assertEquals("learner@example.com", Interactors.cacheManager.user.email)
        // The features from the sign-in are cached, so learner home is enabled for this account.
        assertTrue(Interactors.cacheManager.features.hasLearnerHomeEnabled)
    }

    @Test
    fun wrongPasswordStaysOnLoginWithToast() {
        host.signIn("learner@example.com", "wrong")
        assertTrue(host.texts().toString(), host.shows("The e-mail or password is not correct."))
        assertEquals(LoginActivity::class.java, host.top.javaClass)
        // A failed sign-in stores no token.
        assertEquals("", Interactors.cacheManager.userToken)
    }

    // the start logs an expired membership out; the sign-in does the same
    @Test
    fun expiredUserIsLoggedOutAtSignIn() {
        host.signIn("expired@example.com", "expired123")
        // The expired account is returned to the choice screen with the token cleared and the user
        // id reset to 0.
        host.waitFor(PreLoginActivity::class.java)
        assertEquals("", Interactors.cacheManager.userToken)
        assertEquals(0, Interactors.cacheManager.user.id)
    }

    @Test
    fun signInButtonWaitsForBothFields() {
        preLogin().findViewById<View>(R.id.btn_sign_in).performClick()
        val login = host.waitFor(LoginActivity::class.java)
        val button = login.findViewById<View>(R.id.btn_sign_in)
        // The button is enabled only while both email and password are non-empty, and clearing
        // either disables it again.
        assertFalse(button.isEnabled)
        login.findViewById<EditText>(R.id.atxt_user_email).setText("learner@example.com")
        assertFalse(button.isEnabled)
        login.findViewById<EditText>(R.id.etxt_user_password).setText("learner123")
        assertTrue(button.isEnabled)
        login.findViewById<EditText>(R.id.atxt_user_email).setText("")
        assertFalse(button.isEnabled)
    }

    @Test
    fun unreachableServerGivesConnectionToast() {
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening there,
        // so connections are refused.
        val deadPort = ServerSocket(0).use { it.localPort }
        host.startApp()
        val preLogin = host.waitFor(PreLoginActivity::class.java)
        host.pointAppAtServer(preLogin)
        // This replaces the address set by pointAppAtServer with the closed port.
        preLogin.findViewById<EditText>(R.id.base_url_edit).setText("http://127.0.0.1:$deadPort")
        preLogin.findViewById<View>(R.id.ok).performClick()
        preLogin.findViewById<View>(R.id.btn_sign_in).performClick()
        val login = host.waitFor(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.atxt_user_email).setText("learner@example.com")
        login.findViewById<EditText>(R.id.etxt_user_password).setText("learner123")
        login.findViewById<View>(R.id.btn_sign_in).performClick()
        // The connection failure shows its own toast, and no token is stored.
        assertTrue(host.texts().toString(), host.shows("Could not connect"))
        assertEquals("", Interactors.cacheManager.userToken)
    }

    // the sign-in link comes back to the app as <scheme>://<host>/login?auth_token=...
    @Test
    fun signsInFromLinkToken() {
        preLogin()
        // The token arrives as the auth_token query parameter of a VIEW intent. LoginActivity
        // signs in with it without typing, as the user the token belongs to.
        host.launch(LoginActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/login?auth_token=link-learner")))
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(Interactors.cacheManager.userToken.isNotEmpty())
        assertEquals("learner@example.com", UserInteractor.email)
    }

    @Test
    fun linkTokenRulesUnknownTokenAndForwardedLink() {
        preLogin()
        // An unknown token gets the same message as a wrong password, and LoginActivity then
        // leaves the top.
        host.launch(LoginActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/login?auth_token=no-such-token")))
        assertTrue(host.texts().toString(), host.shows("The e-mail or password is not correct."))
        assertTrue(host.waitUntil { host.top !is LoginActivity })
        assertEquals("", Interactors.cacheManager.userToken)

        // a link to a page of the app carrying a token: signed in, then the page link (without the token) is opened
        val app = RuntimeEnvironment.getApplication()
        // newInstance takes a full app link. After sign-in the app sends a VIEW intent out with
        // the same path and the auth_token parameter removed.
        host.launch(LoginActivity::class.java, LoginActivity.newInstance(app, "englishapp://app/a/b/goals?auth_token=link-guide"))
        assertTrue(host.waitUntil { host.outside.any { it.action == Intent.ACTION_VIEW } })
        assertEquals("englishapp://app/a/b/goals", host.outside.last { it.action == Intent.ACTION_VIEW }.data.toString())
        // The cached user is the one the token maps to.
        assertEquals("guide@example.com", Interactors.cacheManager.user.email)
    }
}
