/*
 * Shows a drawer screen whose three performance pages sit in a ViewPager bound to a TabLayout,
 * then may switch pages from the launching intent's URI. onCreate sets the layout and builds the
 * pager adapter. It then binds the tabs and only after that calls moveByExtra, which needs
 * vViewPager to be set.
 */
package com.fennotra.news.view.performance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyDrawerActivity

class PerformanceActivity : VoxyDrawerActivity() {
    private lateinit var vViewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_sliding_tabs_container_with_side_nav)

        supportActionBar?.title = getString(R.string.sidenav_performance)

        vViewPager = findViewById(R.id.viewpager)
        vViewPager.adapter = PerformanceFragmentPagerAdapter(supportFragmentManager)

        val tabs = findViewById<TabLayout>(R.id.vSlidingTabs)
        tabs.setupWithViewPager(vViewPager)
        moveByExtra()
    }

    inner class PerformanceFragmentPagerAdapter : FragmentPagerAdapter {

        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the
         * resumed state.
         */
        constructor(fm: FragmentManager) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        override fun getItem(i: Int): Fragment {
            return createFragment(i)
        }

        private fun createFragment(position: Int): Fragment {
            // Positions 0, 1 and 2 map to the level, goals and skills pages, and any other
            // position falls back to a new level page.
            return when (position) {
                0 -> MyLevelFragment.newInstance()
                1 -> GoalsFragment()
                2 -> SkillsMasterFragment()
                else -> {
                    MyLevelFragment.newInstance()
                }
            }
        }

        override fun getCount(): Int = 3

        override fun getPageTitle(position: Int): CharSequence {
            // Titles are read from performance_categories by position, so that array's order has
            // to match createFragment's.
            return resources.getStringArray(R.array.performance_categories)[position]
        }
    }

    private fun moveByExtra() {
        processDeepLink(intent.data) {
            intent.data?.run {
                // If the third path segment is proficiency or goals, the pager animates to page 0
                // or 1; with fewer segments or another word the current page is kept.
                if (pathSegments != null && pathSegments.size > 2) {
                    when (pathSegments[2]) {
                        "proficiency" -> vViewPager.setCurrentItem(0, true)
                        "goals" -> vViewPager.setCurrentItem(1, true)
                    }
                }
            }
        }
    }

    companion object {

        fun newInstance(context: Context): Intent = Intent(context, PerformanceActivity::class.java)
    }
}
