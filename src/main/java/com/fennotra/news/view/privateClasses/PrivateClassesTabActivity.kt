/*
 * Hosts a three-tab pager of private-class screens: my classes, booking, and feedback. It also
 * shows the user's credit count in the action bar. The starting tab comes from a deep-link path
 * segment or a boolean intent extra, and bus events later move the pager or refresh the credit
 * count. The credit view is created in onCreateOptionsMenu, so credit updates depend on the
 * options menu existing. Destroying the activity resets PrivateClassFilters.
 */
package com.fennotra.news.view.privateClasses

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.base.VoxyFragment
import kotlinx.android.synthetic.main.private_classes_activity.*
import org.jetbrains.anko.textColor

class PrivateClassesTabActivity : VoxyDrawerActivity() {

    lateinit var vCreditsText:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Updating layout
        setContentView(R.layout.private_classes_activity)

        // Updating title
        supportActionBar?.title = getString(R.string.sidenav_private_classes)

        // Binding pager
        val pager = vViewPager
        // A limit of 2 on each side keeps all three pages alive whichever tab is showing.
        pager.offscreenPageLimit = 2
        pager.adapter = PrivateClassesPagerAdapter(this.supportFragmentManager)
        vSlidingTabs.setupWithViewPager(vViewPager)

        // Bus listeners
        bus.subscribe(TutorEvent.NewClassBooked::class) { vViewPager.currentItem = 0 }
        // vCreditsText is only assigned in onCreateOptionsMenu, so this handler needs the menu to
        // have been built before the event arrives.
        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { vCreditsText.text = "${it.credits}" }
        this.moveByExtra()

        // Switching to the 'book a class' tab if requested by the intent
        if (intent.getBooleanExtra(shouldGoToBookingKey, false)) {
            // Switches without animation, so the activity opens directly on the booking tab.
            vViewPager.setCurrentItem(1, false)
        }
    }

    /**
     * The third path segment picks the tab. For a path /a/b/book-class the segments are [a, b,
     * book-class], which selects tab 1. A null URI, a shorter path or an unknown segment leaves
     * the current tab unchanged.
     */
    private fun moveByExtra() = this.processDeepLink(this.intent.data) {
        val uri: Uri? = this.intent.data
        when(uri?.pathSegments?.getOrNull(2)) {
            "my-classes" -> vViewPager.setCurrentItem(0, true)
            "book-class" -> vViewPager.setCurrentItem(1, true)
            "feedback" -> vViewPager.setCurrentItem(2, true)
        }
    } //TODO: this works only when the activity is created, fix when returning to activity


    /**
     * Public entry for other screens to jump to the booking tab.
     */
    fun selectBookingPrivateClass() {
        vViewPager.setCurrentItem(1, true) // Enabling smooth scroll animation
    }

    override fun onDestroy() {
        // Clears the shared filter state before the activity goes away, so a new instance starts
        // unfiltered.
        PrivateClassFilters.reset()
        super.onDestroy()
    }

    /**
     * Only the visible page's fragment is moved to RESUMED. The others stay started.
     */
    inner class PrivateClassesPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * All three fragments are created once, with the adapter. The index order here must match
         * the tab indices 0, 1 and 2 used throughout the activity.
         */
        private val items: List<Pair<Int, VoxyFragment>> = listOf(
                R.string.my_classes to MyClassesFragment.newInstance(),
                R.string.book_class to TeachersListFragment.newInstance(),
                R.string.feedback to ClassesFeedbackFragment.newInstance()
        )

        override fun getItem(position: Int): Fragment {
            // Returns the same prebuilt instance on every call rather than creating a new
            // fragment.
            return items[position].second
        }

        override fun getPageTitle(position: Int): String = getString(items[position].first)

        override fun getCount(): Int = items.size
    }

    companion object {
        const val shouldGoToBookingKey = "shouldGoToBooking"

        /**
         * Builds the launch intent. Passing true opens the activity on the booking tab.
         */
        fun newInstance(context: Context,
                        shouldGoToBooking: Boolean = false): Intent =
                Intent(context, PrivateClassesTabActivity::class.java).also {
                    it.putExtra(shouldGoToBookingKey, shouldGoToBooking)
                }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The credit value is read once here. Later changes arrive through the UserCreditsUpdated
        // subscription.
        val credits = UserInteractor.credits
        menuInflater.inflate(R.menu.menu_private_class, menu)
        val item = menu.findItem(R.id.item_credits)
        val actionContainer = TextView(this)
        actionContainer.text = credits.toString()
        actionContainer.textColor = Color.WHITE
        // Places the gem drawable to the right of the number with a small gap and horizontal
        // padding.
        actionContainer.setCompoundDrawablePadding(4)
        actionContainer.setPadding(32, 0, 32, 0)
        actionContainer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gem_regular, 0)
        item.actionView = actionContainer
        // Keeps a reference so the bus handler can update the count in place.
        vCreditsText = item.actionView as TextView

        return super.onCreateOptionsMenu(menu)
    }

}
