/*
 * Base for the private-class screens that puts a live credits counter in the toolbar.
 * onCreateOptionsMenu inflates the menu and builds a white, padded TextView with a gem icon as the
 * credits item's action view, seeded from UserInteractor.credits. That view is kept in
 * vCreditsText. The UserCreditsUpdated subscription made in onCreate writes later counts into it.
 */
package com.fennotra.news.view.privateClasses

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyActivity
import org.jetbrains.anko.textColor

open class PrivateClassBaseActivity : VoxyActivity() {

    /**
     * Assigned only in onCreateOptionsMenu. The bus handler then writes each new credit count
     * here.
     */
    lateinit var vCreditsText: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { vCreditsText.text = it.credits.toString() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val credits = UserInteractor.credits
        menuInflater.inflate(R.menu.menu_private_class, menu)
        val item = menu.findItem(R.id.item_credits)
        item.actionView = TextView(this).apply {
            text = credits.toString()
            textColor = Color.WHITE
            compoundDrawablePadding = 4
            // Both this and compoundDrawablePadding are raw pixels, not dp.
            setPadding(32, 0, 32, 0)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gem_regular, 0)
        }
        vCreditsText = item.actionView as TextView
        return super.onCreateOptionsMenu(menu)
    }
}
