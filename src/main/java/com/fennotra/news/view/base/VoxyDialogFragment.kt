/*
 * Base dialog fragment that keeps its instance across configuration changes, logs onStart under
 * the navigation tag and derives a short name from its runtime class.
 */
package com.fennotra.news.view.base

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment

open class VoxyDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    /**
     * Takes the text after the last '.' or '$', whichever comes later, and removes every
     * "Fragment"; for example, com.app.Main$SettingsFragment gives Settings.
     */
    open fun getFragmentName(): String {
        //You can't use simpleName here,
        //because it will be empty for anonymous classes
        val name = this.javaClass.name
        var i = name.lastIndexOf(".")
        val i2 = this.javaClass.name.lastIndexOf("$")
        if (i2 > i) {
            i = i2
        }
        return this.javaClass.name.substring(i + 1)
                .replace("Fragment", "")
    }

    override fun onStart() {
        super.onStart()
        Log.d("navigation", this.javaClass.simpleName + " DialogFragment onStart")
    }
}
