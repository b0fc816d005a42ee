/*
 * Takes an e-mail address, or a username when the build flag is set, and asks the server to send a
 * passwordless sign-in message. An empty field is rejected locally before any request is made. A
 * successful response confirms and closes the screen. A non-success response or a failed request
 * both report the address as not found. Up navigation and the back button both open the pre-login
 * screen instead of popping the back stack.
 */
package com.fennotra.news.view.start

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast

import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.view.base.VoxyActivity

class PasswordlessSignInActivity : VoxyActivity() {

    /**
     * Bound in onCreate before the button listener that reads it is attached.
     */
    var mUserEmailText: AutoCompleteTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passwordless_sign_in)
        title = getString(R.string.btn_passwordless_sign_in)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mUserEmailText = findViewById(R.id.atxt_user_email)

        val useUsernameForLogin = BuildConfig.useUsernameForLogin
        if (useUsernameForLogin) {
            mUserEmailText!!.setHint(R.string.username)
        }

        findViewById<View>(R.id.btn_passwordless_sign_in).setOnClickListener { handlePasswordlessSignInButtonPress() }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                //back to pre login
                goToPreLoginActivity()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        goToPreLoginActivity()
    }

    private fun handlePasswordlessSignInButtonPress() {
        val userEmail = mUserEmailText!!.text.toString()

        // Only an empty string is caught here, so input made only of spaces is still sent to the
        // server.
        if (userEmail.isEmpty()) {
            val toast = Toast.makeText(this, R.string.email_should_not_be_empty, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // The last lambda is the failure path, and it shows the same not-found message as a
        // non-success response.
        executeRequest(this,
            { Interactors.client.passwordlessSignIn(userEmail) },
        { response ->
            // A 4xx answer does not throw, so an unknown e-mail is told apart here.
            if (!response.isSuccessful) {
                Toast.makeText(this, R.string.emailNotFound, Toast.LENGTH_SHORT).show()
                return@executeRequest
            }
            val toast = Toast.makeText(this, R.string.passwordlessSignInSent, Toast.LENGTH_SHORT)
            toast.show()
            // The screen closes only on success, so the user can edit the address and retry
            // otherwise.
            finish()
        },
        {
            val toast = Toast.makeText(this, R.string.emailNotFound, Toast.LENGTH_SHORT)
            toast.show()
        })
    }

    private fun goToPreLoginActivity() {
        val intent = Intent(this, PreLoginActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen, so leaving the pre-login screen does not return here.
        finish()
    }

}
