package com.fennotra.news.view.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.RxBusSubscriber
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.view.start.LoginActivity
import com.fennotra.news.view.start.SplashActivity
import com.fennotra.news.view.units.vpa.PreAssessmentActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of every screen. Coroutines launched on it run on the main thread and are cancelled when
 * the screen is destroyed. The layout's `toolbar`, when it has one, becomes the action bar.
 */
abstract class VoxyActivity : AppCompatActivity(), CoroutineScope {

    /**
     * One job per screen; cancel() in onDestroy stops it and every coroutine launched on the
     * screen.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Interactors.iCoroutine.main + job

    /**
     * RxBus subscriptions of this screen, dropped in onDestroy. Reachable as `bus` and `getBus()`.
     */
    @get:JvmName("bus")
    protected val bus = RxBusSubscriber()

    protected fun getBus(): RxBusSubscriber = bus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This subscription lives until bus.unsubscribe() in onDestroy.
        bus.subscribe(LogoutEvent::class) { onLogout() }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        installToolbar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        installToolbar()
    }

    /**
     * Screens use their layout's toolbar as the action bar; a theme that already gives the window
     * an action bar keeps that one.
     */
    private fun installToolbar() {
        // A layout without a toolbar, or whose toolbar view is not an AppCompat Toolbar, is left
        // alone.
        val toolbar = findViewById<View>(R.id.toolbar) as? Toolbar ?: return
        // setSupportActionBar throws when the window already has an action bar from the theme,
        // hence the check.
        val attrs = obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.windowActionBar))
        val themeHasActionBar = attrs.getBoolean(0, false)
        attrs.recycle()
        if (themeHasActionBar) return
        setSupportActionBar(toolbar)
    }

    override fun onResume() {
        super.onResume()
        // Otto delivers to the @Subscribe methods only while the screen is in front.
        BusProvider.register(this)
        Log.d("navigation", "${javaClass.simpleName} activity onResume")
    }

    override fun onPause() {
        super.onPause()
        BusProvider.unregister(this)
    }

    override fun onDestroy() {
        // Subscriptions and coroutines end before the screen itself is torn down.
        bus.unsubscribe()
        cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun appController(): AppController = AppController.get()

    fun sendEvent(name: String, values: Map<String, String> = mapOf()) {
        AppController.get().sendEvent(name, values)
    }

    /**
     * Runs [block] for a deep link once a valid session stands behind it. Without a session the
     * link goes to the login (which signs in with the link's auth_token when it has one, and opens
     * the link again afterwards); an expired membership logs out instead. No link, no block.
     */
    fun processDeepLink(uri: Uri?, block: () -> Unit) {
        if (uri == null) return
        // An auth_token in the link wins over an existing session: the login runs again with it.
        // finish() keeps Back from returning here.
        if (Interactors.cacheManager.userToken.isEmpty() || uri.getQueryParameter("auth_token") != null) {
            startActivity(LoginActivity.newInstance(this, uri.toString()))
            finish()
            return
        }
        if (UserInteractor.isExpired) {
            // The block does not run; open screens handle the logout in onLogout.
            RxBus.post(LogoutEvent)
            return
        }
        block()
    }

    /**
     * Opens the level test. A user without a level yet first tells how much English they know
     * (PreAssessmentActivity), which then starts the test itself.
     */
    fun startVpa() {
        val intent = if (UserInteractor.user.quantum == null)
            PreAssessmentActivity.newInstance(this)
        else
            VpaActivity.newInstance(this)
        startActivity(intent)
    }

    /**
     * Every open screen hears the logout; the first to answer clears the session and goes back to
     * the splash in a new task, which closes all the others. Nothing happens when no one is signed in.
     */
    private fun onLogout() {
        // A screen already closing leaves the logout to another one.
        if (isFinishing) return
        // An empty token means another screen has already logged out, so later screens do nothing.
        if (Interactors.cacheManager.userToken.isEmpty()) return
        appController().logout()
        startActivity(Intent(this, SplashActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK closes every screen of the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }
}
