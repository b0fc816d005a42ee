/*
 * Shows the terms of use inside a WebViewFragment. On first creation it reads the terms URL
 * resource, replaces _native_lang_ with the app's native language string, and passes the result
 * under KEY_URL_TO_LOAD to a fragment placed in fragHolder. As the fragment's WebViewListener, it
 * reveals the page once loading finishes, or shows a connection error and closes on timeout.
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

class TermsAndConditionsActivity : VoxyActivity(), WebViewListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.helpholder)
    title = "Support"
    // Runs only on first creation, so after recreation the restored fragment is neither replaced
    // nor loaded again.
    if (savedInstanceState == null) {
      val transaction = supportFragmentManager.beginTransaction()
      val url = resources.getString(R.string.terms_of_use)
          .replace("_native_lang_",
              appController().nativeLanguageString)
      val t = Bundle()
      t.putString("KEY_URL_TO_LOAD", url)
      val f = WebViewFragment()
      f.arguments = t
      transaction.replace(R.id.fragHolder, f)
      transaction.commit()
    }
  }

  override fun webViewDoneLoading() {
    // The page holder is revealed and the progress view hidden only after the page has finished
    // loading.
    findViewById<View>(R.id.fragHolder).visible()
    findViewById<View>(R.id.prog).gone()
  }

  override fun webViewTimeout() {
    // The application context is used for the toast because this activity finishes right after it.
    Toast.makeText(appController(), getString(R.string.failedToConnect), Toast.LENGTH_LONG).show()
    finish()
  }

}
