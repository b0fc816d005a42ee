/*
 * Callbacks for a web view that finished loading or timed out.
 */
package com.fennotra.news.view.base

interface WebViewListener {
    fun webViewDoneLoading()
    fun webViewTimeout()
}
