/*
 * Builds a WebView screen: it inflates the layout, reuses the root's first WebView child or adds
 * one, sets it up and loads the url while a shared timeout runnable counts down. Each page start
 * restarts the countdown. Each page finish cancels it and tells the host. onDestroyView drops any
 * pending countdown.
 */
package com.fennotra.news.view.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility

/**
 * Shows one web page. The url comes in the KEY_URL_TO_LOAD argument; USE_VOXY_USER_AGENT (true
 * unless set) sends the app's own user agent. A host implementing WebViewListener hears when the
 * page has loaded, or when it did not load within LOAD_TIMEOUT_MS.
 */
class WebViewFragment : VoxyFragment() {

    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { (activity as? WebViewListener)?.webViewTimeout() }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.webview, container, false) as ViewGroup
        // Only direct children of the root are searched; if none is a WebView, a new one fills the
        // root.
        val webView = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WebView>().firstOrNull()
            ?: WebView(requireContext()).also {
                root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A missing flag reads as true, so newInstance, which never sets it, gets the app's user
        // agent.
        if (requireArguments().getBoolean(KEY_USE_VOXY_USER_AGENT, true)) {
            webView.settings.userAgentString = Utility.getUAString(requireContext())
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Removing first keeps only one timeout pending, so a redirect restarts the 30 000
                // ms window instead of stacking runnables.
                timeoutHandler.removeCallbacks(timeout)
                timeoutHandler.postDelayed(timeout, LOAD_TIMEOUT_MS)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                timeoutHandler.removeCallbacks(timeout)
                (activity as? WebViewListener)?.webViewDoneLoading()
            }
        }

        // Posted before loading, so the timeout still runs even if onPageStarted never fires.
        timeoutHandler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        webView.loadUrl(requireArguments().getString(KEY_URL_TO_LOAD, ""))
        return root
    }

    override fun onDestroyView() {
        // Without this, the timeout could reach the host after this view is gone.
        timeoutHandler.removeCallbacks(timeout)
        super.onDestroyView()
    }

    companion object {
        const val KEY_URL_TO_LOAD = "KEY_URL_TO_LOAD"
        const val KEY_USE_VOXY_USER_AGENT = "USE_VOXY_USER_AGENT"
        const val LOAD_TIMEOUT_MS = 30_000L

        fun newInstance(url: String): WebViewFragment = WebViewFragment().apply {
            arguments = bundleOf(KEY_URL_TO_LOAD to url)
        }
    }
}
