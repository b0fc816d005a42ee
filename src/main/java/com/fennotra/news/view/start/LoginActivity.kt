/*
 * Signs a user in, either from typed credentials or from an auth_token query parameter in a
 * deeplink, then routes them to the next screen. onResume looks for a token and calls login
 * directly; otherwise the form's button and keyboard action call handleSignInButtonPress, which
 * also calls login. On success, saveUserData stores the session before routing. Routing then goes
 * to the VPA flow, takeUserToNeedsAnalysis, takeUserToGuideActivity or the deeplink. The vLoading
 * overlay is shown before each request and hidden in the callbacks.
 */
package com.fennotra.news.view.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import com.fennotra.news.AppController
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.guideOrLH
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.model.Registration
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import java.util.Locale
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.browse
import org.jetbrains.anko.longToast
import org.jetbrains.anko.toast

class LoginActivity : VoxyActivity() {

    private lateinit var mUserEmailText: AutoCompleteTextView
    private lateinit var mUserPasswordText: EditText

    private lateinit var mSignInButton: Button
    /**
     * Set only when onResume finds an auth_token; when true, failed requests close this screen
     * after their toast instead of leaving the form open.
     */
    var isOktaLogin = false

    companion object {

        /**
         * A null deeplink is stored as-is and treated the same as a blank one by every reader of
         * the extra.
         */
        fun newInstance(context: Context, deeplink: String? = null): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(differentDeeplink, deeplink)
            }
        }

        const val differentDeeplink: String = "differentDeeplink"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        title = getString(R.string.signin)


        mUserEmailText = findViewById(R.id.atxt_user_email)
        mUserPasswordText = findViewById(R.id.etxt_user_password)
        mSignInButton = findViewById(R.id.btn_sign_in)

        if (BuildConfig.useUsernameForLogin) {
            mUserEmailText.setHint(R.string.username)
        }

        findViewById<Button>(R.id.btn_sign_in).setOnClickListener {
            handleSignInButtonPress()
        }

        // Suggests values from Utility.getAccounts as the user types in the email field.
        val adapter = ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
                Utility.getAccounts(this))
        mUserEmailText.setAdapter(adapter)
        // Both fields share one watcher callback, so the button tracks the combined state of the
        // two fields.
        mUserEmailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                afterTextChanged()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        })
        mUserPasswordText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { afterTextChanged() }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        })

        // Returning true consumes the keyboard's Go action; other actions fall through to default
        // handling.
        mUserPasswordText.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_GO) {
                handleSignInButtonPress()
                true
            }
            else false
        }

    }

    override fun onResume() {
        super.onResume()
        Utility.checkGooglePlayServices(this)
        // A non-blank differentDeeplink extra takes priority over the intent's own data URI.
        var data: Uri? = null
        if (intent.getStringExtra(differentDeeplink).isNullOrBlank())
            data = intent.data
        else {
            data = Uri.parse(intent.getStringExtra(differentDeeplink))
        }

        // For example, a deeplink ending in ?auth_token=abc logs in with token abc and empty
        // email, password and key. This runs on every resume, not only on first creation.
        if(data?.getQueryParameter("auth_token") != null){
            isOktaLogin  = true
            vLoading.showLoadingScreen()
            var token = data.getQueryParameter("auth_token")!!
            login("", "", "", token)
        } else {
            // With no token, the cover is removed so the manual sign-in form becomes visible.
            vCoverScreen.gone()
        }
    }

    fun login(email: String, pass: String, authApikey: String, authToken: String) {
        val call = Interactors.client.login(
            email = email,
            password = pass,
            auth_apikey = authApikey,
            language = Locale.getDefault().language.substring(0..1),
            okta_token = authToken
        )
        executeRequest(call, { registration ->
            saveUserData(email, pass, authApikey, authToken, registration!!)
            if (UserInteractor.isExpired) {
                RxBus.post(LogoutEvent)
                return@executeRequest
            }
            VoxyApiHelper.requestFeatures()
            // Order matters: VPA flags win over needs analysis, and only a user needing neither
            // reaches the guide or the deeplink.
            if (registration.user.isVpaOnly || registration.user.mustTakeVpa) {
                startVpa()
                finish()
            } else if (registration.user.mustTakeNeedsAnalysis) {
                takeUserToNeedsAnalysis()
            } else {
                if (intent.getStringExtra(differentDeeplink).isNullOrBlank())
                    launch {
                        // Cache the active units before leaving; a failed request is ignored
                        withContext(Interactors.iCoroutine.IO) {
                            // runCatching discards any failure, so navigation still happens if
                            // caching the units fails.
                            runCatching {
                                Interactors.cacheManager.setActiveUnits(Interactors.client.getUnitProgress(active = true).results)
                            }
                        }
                        vLoading.hideLoadingScreen {
                            takeUserToGuideActivity()
                        }
                    }
                else {
                    // substringBefore returns the whole string when the delimiter is absent;
                    // otherwise the token and everything after it are dropped before the link is
                    // opened.
                    browse(intent.getStringExtra(differentDeeplink)!!.substringBefore("?auth_token"))
                    finish()
                }
            }
        }, { errorCode ->
            vLoading.hideLoadingScreen {
                // A 401 reports invalid credentials; every other error code reports a connection
                // failure.
                if (errorCode == 401) {
                    longToast(R.string.invalidCreds)
                } else {
                    longToast(R.string.failedToConnect)
                }
                if (isOktaLogin){
                    finish()
                }
            }
        })
    }

    /**
     * Stores the credentials, the user, the session token and the feature list from the server
     * response.
     */
    internal fun saveUserData(email: String, pass: String, authApikey: String, authToken: String, registration: Registration) {
        Interactors.cacheManager.setUserData(email, pass, authApikey, authToken)
        UserInteractor.setUser(registration.user)
        Interactors.cacheManager.setUserToken(registration.token)
        Interactors.cacheManager.features = registration.features
    }

    internal fun takeUserToNeedsAnalysis() {
        // The deeplink, with its token part removed, is stored on AppController so it survives the
        // switch to the needs-analysis screens.
        if (!intent.getStringExtra(differentDeeplink).isNullOrBlank())
            AppController.get().setDeepLink(intent.getStringExtra(differentDeeplink)!!.substringBefore("?auth_token"))
        val call = Interactors.client.getNeedsAnalysisProgress()
        executeRequest(call, { progress ->
            val firstIncomplete = progress!!.moduleProgresses!!.firstOrNull { !it.isComplete }!!
            val intent = when (firstIncomplete.module.id) {
                1 -> NeedsAnalysisOrientationActivity.newInstance(this)
                progress.moduleProgresses!!.size -> PersonalizingActivity.newInstance(this, progress.moduleProgresses.last())
                else -> NeedsAnalysisTabActivity.newInstance(this, progress)
            }.apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            this@LoginActivity.startActivity(intent)
            // RESULT_OK tells any caller waiting on this screen that sign-in succeeded before it
            // closes.
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            vLoading.hideLoadingScreen {
                toast(R.string.failedToConnect)
                if (isOktaLogin)
                    finish()
            }
        })
    }

    internal fun takeUserToGuideActivity() {
        // CLEAR_TOP removes activities above an existing instance of the target, so back does not
        // return here.
        val intent = guideOrLH(this@LoginActivity).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        this@LoginActivity.startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleSignInButtonPress() {
        // This guard stops the keyboard action from submitting while either field is empty, since
        // it bypasses the disabled button.
        if (mSignInButton.isEnabled) {
            vLoading.showLoadingScreen()

            val email = mUserEmailText.text.toString()
            val password =  mUserPasswordText.text.toString()
            login(email, password, "YOUR_AUTH_API_KEY", "")
        }
    }

    private fun afterTextChanged() {
        // Enabled only when both the email and password text are non-empty; whitespace counts as
        // content.
        mSignInButton.isEnabled = mUserEmailText.text.toString().isNotEmpty() && mUserPasswordText.text.toString().isNotEmpty()
    }

}
