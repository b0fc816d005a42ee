/*
 * Checks the My account screen against the test server through AppHost: the profile fields, the
 * time-zone dialog, logging out or backing out of it, the help and terms pages, and the intents
 * for rating the app and asking to cancel. Every test starts with myAccount, which signs in and
 * waits until the e-mail field is filled, so later reads see loaded data. Server effects are
 * checked with the session token, through the app's client or a separate OkHttpClient, so they do
 * not rest on the app's cache. Intents leaving the app are read from host.outside, and WebView
 * pages through Robolectric's shadow.
 */
package com.fennotra.news.view.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.start.HelpActivity
import com.fennotra.news.view.start.PreLoginActivity
import com.fennotra.news.view.start.TermsAndConditionsActivity
import com.google.android.material.navigation.NavigationView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale

/** My account, time zone, log out, help and terms, rate the app, cancel by e-mail. */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    /**
     * JUnit makes one test instance, and so one host, for each test; close() ends it afterwards.
     */
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Signs in as the learner and opens My account from the drawer. */
    private fun myAccount(): MyAccountActivity {
        host.signIn("learner@example.com", "learner123")
        val home = host.waitFor(LearnerHomeActivity::class.java)
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_profile, 0)
        val account = host.waitFor(MyAccountActivity::class.java)
        // An empty e-mail means the account has not loaded yet; the safe calls also cover a view
        // not yet present.
        host.waitUntil { account.findViewById<TextView>(R.id.email)?.text?.isNotEmpty() == true }
        return account
    }

    /**
     * Reads from whichever activity is on top, not from a saved screen.
     */
    private fun text(id: Int) = host.top.findViewById<TextView>(id).text.toString()

    /** Status of a request to the server with this token. */
    private fun statusWith(token: String): Int = OkHttpClient().newCall(Request.Builder()
        .url(host.server.baseUrl + "api/v0/users/101").header("Authorization", "Token $token").build())
        .execute().use { it.code }

    @Test
    fun showsMyAccount() {
        myAccount()
        assertEquals("learner@example.com", text(R.id.email))
        // The subscription ends 365 days after today in UTC; the date is parsed back into a Date
        // so it can be formatted like the app does.
        val end = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(LocalDate.now(ZoneOffset.UTC).plusDays(365).toString())!!
        // Shown in the FULL date style of the default locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(end), text(R.id.expiration))
        // The learner's zone before any change is UTC.
        assertEquals("UTC", text(R.id.timezone))
        assertTrue(text(R.id.app_version).startsWith("Application version"))
    }

    @Test
    fun changesTimeZone() {
        val account = myAccount()
        account.findViewById<View>(R.id.timezoneButon).performClick()
        // Waits until the dialog fragment has a view before its list is read.
        assertTrue(host.waitUntil { account.supportFragmentManager.findFragmentByTag("dialog")?.view != null })
        val dialog = account.supportFragmentManager.findFragmentByTag("dialog") as TimeZoneDialog
        val list = dialog.requireView().findViewById<ListView>(R.id.list)
        // The position of "EST" in the dialog's list; first throws if it is missing.
        val est = (0 until list.adapter.count).first { list.adapter.getItem(it) == "EST" }
        list.performItemClick(null, est, est.toLong())
        // Picking an item closes the dialog.
        assertTrue(host.waitUntil { dialog.isRemoving || !dialog.isAdded })
        // The new zone must show on screen, in UserInteractor and in the cached user.
        assertEquals("EST", text(R.id.timezone))
        assertEquals("EST", UserInteractor.timezoneString)
        assertEquals("EST", Interactors.cacheManager.user.timezone)
        assertTrue("the server keeps the zone", host.waitUntil {
            // The server is asked again through the app's client, polling until it returns the new
            // zone.
            Interactors.client.getUserInfo(101).execute().body()?.timezone == "EST"
        })
    }

    @Test
    fun logsOut() {
        val account = myAccount()
        // Kept before logging out, to check afterwards that the server no longer accepts it.
        val token = Interactors.cacheManager.userToken
        account.findViewById<View>(R.id.btn_logout).performClick()
        // The confirmation is an AlertDialog, caught as the latest dialog Robolectric saw.
        assertTrue(host.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(host.texts().toString(), host.shows("Are you sure you want to log out?"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the screen is closed once the tap is handled, before the server answers: the app still goes back to its start
        shadowOf(Looper.getMainLooper()).idle()
        account.finish()
        host.follow()
        host.waitFor(PreLoginActivity::class.java)
        // Logging out leaves an empty token and a user id of 0 in the cache.
        assertEquals("", Interactors.cacheManager.userToken)
        assertEquals(0, Interactors.cacheManager.user.id)
        // The old token is then refused with 401.
        assertTrue("the server ended the session", host.waitUntil { statusWith(token) == 401 })
    }

    @Test
    fun logoutCancelKeepsTheSession() {
        val account = myAccount()
        val token = Interactors.cacheManager.userToken
        account.findViewById<View>(R.id.btn_logout).performClick()
        assertTrue(host.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the tap on the negative button be handled before checking.
        shadowOf(Looper.getMainLooper()).idle()
        host.follow()
        // Backing out leaves My account on top.
        assertEquals(MyAccountActivity::class.java, host.top.javaClass)
        assertEquals(token, Interactors.cacheManager.userToken)
        // The token is unchanged and the server still accepts it.
        assertEquals(200, statusWith(token))
    }

    /**
     * Depth-first search of the view tree; the first WebView found is returned, or null when there
     * is none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun loadedUrl(): String? {
        host.waitUntil { webView(host.top.window.decorView) != null }
        // The !! throws if no WebView appeared during the wait.
        return shadowOf(webView(host.top.window.decorView)!!).lastLoadedUrl
    }

    @Test
    fun readsHelpAndTerms() {
        val account = myAccount()
        account.findViewById<View>(R.id.btn_help).performClick()
        host.waitFor(HelpActivity::class.java)
        // The help page is loaded with the learner's language.
        assertEquals("https://help.app.example/?lang=es", loadedUrl())
        // Closing help goes back to My account.
        host.top.finish()
        host.waitFor(MyAccountActivity::class.java)
        account.findViewById<View>(R.id.btn_termsAndConditions).performClick()
        host.waitFor(TermsAndConditionsActivity::class.java)
        // the learner's native language is Spanish
        assertEquals("https://www.app.example/terms?lang=es", loadedUrl())
        // the app's version (the manifest's) in the user agent
        val agent = webView(host.top.window.decorView)!!.settings.userAgentString
        assertTrue(agent, agent.endsWith(" 6.1.2 ${account.getString(R.string.useragent)}"))
    }

    @Test
    fun ratesTheAppAndAsksToCancelByEmail() {
        val account = myAccount()
        // Outside intents already recorded, so the checks count only those sent here.
        val before = host.outside.size
        account.findViewById<View>(R.id.btn_rateApp).performClick()
        assertTrue(host.waitUntil { host.outside.size == before + 1 })
        assertEquals(Intent.ACTION_VIEW, host.outside.last().action)
        // Rating opens the store page for this package.
        assertEquals("market://details?id=${account.packageName}", host.outside.last().data.toString())

        account.findViewById<View>(R.id.cancellationButton).performClick()
        assertTrue(host.waitUntil { host.outside.size == before + 2 })
        val chooser = host.outside.last()
        // The cancellation mail goes through a chooser that wraps the actual send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The wrapped mail carries the subject and the support address as its only recipient.
        assertEquals("Cancellation Request", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertArrayEquals(arrayOf("support@service.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
