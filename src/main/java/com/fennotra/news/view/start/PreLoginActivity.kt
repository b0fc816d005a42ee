/*
 * Start screen shown before sign-in: it sends the user to the OKTA login, to LoginActivity or to
 * the passwordless flow, and closes itself after each. It also holds a hidden panel for switching
 * servers, whose save and cancel buttons write the shared Vars.BASE_URL and Vars.OKTA_AUTH_URL and
 * rebuild Interactors.client. Whatever the panel stores decides which path the sign-in button
 * takes next.
 */
package com.fennotra.news.view.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApi
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.openOKTALogin
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.setBackgroundColorResource

class PreLoginActivity : VoxyActivity() {
    /**
     * Counts logo taps toward opening the URL panel and goes back to 0 each time the panel opens.
     */
    private var mLogoClicks = 0
    private lateinit var passwordlessSigninButton: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prelogin)
        findViewById<View>(R.id.btn_sign_in).onClick {
            // A non-empty OKTA_AUTH_URL picks OKTA login; otherwise the password screen opens.
            if (Vars.OKTA_AUTH_URL!!.isNotEmpty()) {
                openOKTALogin()
            } else {
                val intent = Intent(this@PreLoginActivity, LoginActivity::class.java)
                startActivity(intent)
            }

            finish()
        }

        // Passwordless login
        passwordlessSigninButton = findViewById(R.id.btn_passwordless_sign_in)
        // The passwordless button only works when the build flag is set; otherwise it is hidden.
        if (BuildConfig.useMobileLoginLink) {
            passwordlessSigninButton.onClick {
                val intent = Intent(this@PreLoginActivity, PasswordlessSignInActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            passwordlessSigninButton.gone()
        }

        setupUrlDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            finish()
        }

        // The result is passed to super for every request, including the one that closed this
        // screen.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        Utility.checkGooglePlayServices(this)
    }

    private fun setupUrlDialog() {
        val oktaUrlEdit = findViewById<EditText>(R.id.okta_url_edit)
        val baseUrlEdit = findViewById<EditText>(R.id.base_url_edit)
        val cancelButton = findViewById<Button>(R.id.cancel)
        val saveButton = findViewById<Button>(R.id.ok)
        val urlDialog = findViewById<View>(R.id.url_dialog)
        // Grey means both fields match the stored values; the primary colour marks unsaved edits.
        val checkUrlDiff = {
            saveButton.setBackgroundColorResource(if (baseUrlEdit.text.toString() == Vars.BASE_URL &&
                    oktaUrlEdit.text.toString() == Vars.OKTA_AUTH_URL) R.color.gray else R.color.primary)
        }
        // The panel opens on launch whenever the stored values differ from the defaults, so the
        // choice stays visible until cancel clears it.
        if (Vars.BASE_URL != "https://android.lessons.example/" || Vars.OKTA_AUTH_URL != "") {
            urlDialog.visible()
            checkUrlDiff()
        }
        val logo = findViewById<ImageView>(R.id.logo)
        logo.onClick {
            if (mLogoClicks > 6) { // The url dialog opens on the 8th click on the logo
                mLogoClicks = 0
                urlDialog.visible()
                // This runs the save handler at once, so the fields' current contents are stored
                // as soon as the panel opens.
                saveButton.callOnClick()
            } else {
                mLogoClicks++
            }
        }
        baseUrlEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                checkUrlDiff()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {}
        })
        oktaUrlEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                checkUrlDiff()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {}
        })
        saveButton.onClick {
            var url = baseUrlEdit.text.toString()
            // Normalize the entered base URL before saving it in BASE_URL
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://$url"
            }
            if (!url.endsWith("/")) {
                url = "$url/"
            }
            Vars.BASE_URL = url
            Interactors.client = VoxyApi.getVoxyApi()
            Vars.OKTA_AUTH_URL = oktaUrlEdit.text.toString()
            saveButton.setBackgroundColorResource(R.color.gray)
        }
        cancelButton.onClick {
            // Clearing both values and rebuilding the client puts the defaults back in use.
            Vars.BASE_URL = null
            Vars.OKTA_AUTH_URL = null
            Interactors.client = VoxyApi.getVoxyApi()
            urlDialog.gone()
        }
        // Prefill the stage urls
        baseUrlEdit.setText("https://web-stage.app.example/")
        oktaUrlEdit.setText("https://web-stage.app.example/v2/#/login")
    }
}
