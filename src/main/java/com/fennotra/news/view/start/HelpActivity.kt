/*
 * Shows a support page in an embedded web view fragment. The page URL comes from the launching
 * intent or a resource default, with its native-language placeholder filled in. The fragment
 * reports back through the listener methods. When loading finishes, the progress view is swapped
 * for the fragment holder. A timeout shows a connection error and closes the screen.
 */
package com.fennotra.news.view.start

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.fennotra.news.R
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.base.WebViewFragment
import com.fennotra.news.view.base.WebViewListener

class HelpActivity : VoxyActivity(), WebViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops setup if the base class has already chosen to finish this activity.
        if (isFinishing) return

        setContentView(R.layout.helpholder)
        title = "Support"
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            val ft = supportFragmentManager.beginTransaction()

            var url: String? = resources.getString(R.string.help_url)
            if (intent.hasExtra("url")) url = intent.getStringExtra("url")

            var lang = appController().nativeLanguageString
            // English is sent with a region suffix, so "en" becomes "en-us". Other codes pass
            // through unchanged.
            if (lang == "en") lang = "en-us"
            url = url!!.replace(Regex("_native_lang_"), lang)

            val args = Bundle()
            args.putString("KEY_URL_TO_LOAD", url)
            args.putBoolean("USE_VOXY_USER_AGENT", false)
            val frag = WebViewFragment()
            frag.arguments = args
            ft.replace(R.id.fragHolder, frag)
            ft.commit()
        }
    }

    override fun webViewDoneLoading() {
        val fragHolder = findViewById<View>(R.id.fragHolder)
        fragHolder.visible()
        val prog = findViewById<View>(R.id.prog)
        prog.gone()
    }

    override fun webViewTimeout() {
        Toast.makeText(appController(), getString(R.string.failedToConnect), Toast.LENGTH_LONG).show()
        finish()
    }
}
