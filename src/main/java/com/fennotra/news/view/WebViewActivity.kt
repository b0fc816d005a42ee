/*
 * Shows one URL in a WebViewFragment inside this activity. Callers build the launch intent with
 * newInstance, which stores the URL under the "urlToLoad" extra that onCreate reads back.
 */
package com.fennotra.news.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.base.WebViewFragment

class WebViewActivity : VoxyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base activity is already finishing, the layout and fragment are skipped.
        if (isFinishing) return
        setContentView(R.layout.web_view_activity)
        // Pages such as the terms link carry a language placeholder, filled as TermsAndConditionsActivity does
        supportFragmentManager.beginTransaction()
            .replace(com.premier.android.R.id.vContainer, WebViewFragment.newInstance(intent.getStringExtra("urlToLoad")!!
                .replace("_native_lang_", appController().nativeLanguageString)))
            .commit()
    }

    companion object {
        fun newInstance(context: Context, urlToLoad: String): Intent {
            return Intent(context, WebViewActivity::class.java).run {
                // putExtra returns the same Intent, so run yields it. The key must match the one
                // onCreate reads, because a missing extra makes the !! there throw.
                putExtra("urlToLoad", urlToLoad)
            }
        }
    }
}
