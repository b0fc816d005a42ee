/*
 * Hosts a catalog pager with up to three tabs (real media, units, public courses) and routes the
 * user from it into lessons, unit activities or achievement tests. onCreate sets up two view
 * models, bus subscriptions and an activity-result launcher, installs the pager adapter, and then
 * picks the starting tab from either an intent extra or a deep link. CurriculumViewModel decides
 * what to show next, and a Unit choice is handed to UnitViewModel.unitToLoad. The resulting
 * loadedUnit value passes through onUnitLoaded into showUnit, which clears the request by posting
 * null. The loading overlay and the activation dialog are shared by these observers.
 */
package com.fennotra.news.view.catalog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.activity.viewModels
import com.fennotra.news.R
import com.fennotra.news.databinding.CatalogActivityBinding
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.tryLaunch
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.FilterStateChanged
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.view.custom.NonSwipeableViewPager
import com.fennotra.news.view.realMedia.RealMediaFragment
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.lessons.UnitViewModel

class UnitCatalogActivity : VoxyDrawerActivity() {

    private val viewModel: CurriculumViewModel by viewModels()
    private val unitsModel: UnitViewModel by viewModels()

    private lateinit var vViewPager: NonSwipeableViewPager
    /**
     * Set only when a ReplacementFragment is shown. Both the loading observer and onUnitLoaded
     * (for any result but Loading) dismiss it.
     */
    private var dialog: ActivateUnitDialogFragment? = null

    /**
     * Launched from showUnit with the unit and lesson id. The returned lessons go to
     * viewModel.setLessonsFinished.
     */
    private lateinit var lessonLauncher: ActivityResultLauncher<Pair<UnitProgress, String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CatalogActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        vViewPager = binding.vViewPager

        supportActionBar?.title = getString(R.string.catalog)

        // Fetches unit progress together with lessons. If the response or its results is null,
        // return@tryLaunch skips the cache update. The empty third callback does nothing.
        tryLaunch(this,
                { Interactors.client.getUnitProgress(fetchLessons = true) },
                { Interactors.cacheManager.setActiveUnits(it?.results ?: return@tryLaunch) },
                {}
        )

        // Curriculum pushes CurriculumFragment onto the back stack with slide animations.
        // ReplacementFragment shows a non-cancelable activation dialog. Lesson starts
        // ActivitySequenceActivity in explore mode with startActivity rather than lessonLauncher,
        // so no finished-lesson result comes back. Unit defers to unitsModel.
        viewModel.viewToShow.observe(this, { show ->
            when (show) {
                is CurriculumViewModel.ViewToShow.Curriculum ->
                    supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_up, R.anim.slide_out_up)
                            .replace(com.premier.android.R.id.vContainer, CurriculumFragment.newInstance())
                            .addToBackStack("CurriculumFragment")
                            .commit()

                is CurriculumViewModel.ViewToShow.ReplacementFragment -> {
                    dialog = ActivateUnitDialogFragment()
                    dialog?.isCancelable = false;
                    dialog?.show(supportFragmentManager, "TAG_DIALOG")
                }

                is CurriculumViewModel.ViewToShow.Lesson -> {
                    val intent = Intent(this, ActivitySequenceActivity::class.java)
                    intent.putExtra("goal", "Explore")
                    intent.putExtra("lesson", show.lesson.id)
                    intent.putExtra("explore", true)
                    startActivity(intent)
                }

                is CurriculumViewModel.ViewToShow.Unit -> unitsModel.unitToLoad.postValue(show.unit)
            }
        })

        // Any loading change, true or false, dismisses the activation dialog.
        viewModel.loading.observe(this, {
            if (it == true) {
                binding.vLoading.showLoadingScreen()
            } else {
                binding.vLoading.hideLoadingScreen {
                }
            }
            dialog?.dismiss()
        })

        unitsModel.loadedUnit.observe(this) { onUnitLoaded(it) }

        // getCount depends on connectivity, so notifying the adapter makes it re-read 1 or 3
        // pages, and the tabs are rebuilt to match.
        getBus().subscribe(InternetStateChanged::class) {
            vViewPager.adapter?.notifyDataSetChanged()
            binding.vSlidingTabs.setupWithViewPager(vViewPager)
        }

        getBus().subscribe(FilterStateChanged::class) {
            // Swiping is turned off while the filter is visible.
            vViewPager.setSwipeable(!it.visible)
        }

        // registerForActivityResult has to be called before the activity starts, which is why it
        // happens here in onCreate.
        lessonLauncher = registerForActivityResult(ActivitySequenceActivityContract()) { updatedLessons ->
            viewModel.setLessonsFinished(updatedLessons)
        }

        vViewPager.adapter = CatalogPagerAdapter(supportFragmentManager)
        // With at most three pages, a limit of 3 keeps every tab's fragment alive off screen.
        vViewPager.offscreenPageLimit = 3
        binding.vSlidingTabs.setupWithViewPager(vViewPager)

        // The extra takes priority over intent.data. newInstance always puts the extra, even an
        // empty one, so intents built by newInstance never reach moveByLink.
        if (intent.hasExtra(TAB_TO_OPEN_TITLE)) {
            moveByExtra()
        } else {
            moveByLink()
        }
    }

    /**
     * "courses" selects the last page, count - 1: index 2 online and 0 offline. "units" selects
     * index 1. Any other value, including newInstance's empty default, selects index 0 without
     * animation.
     */
    private fun moveByExtra() {
        when (intent.getStringExtra(TAB_TO_OPEN_TITLE)) {
            TAB_TO_OPEN_COURSES -> {
                val adapter = vViewPager.adapter!!
                vViewPager.setCurrentItem(adapter.count - 1, true)
            }

            TAB_TO_OPEN_UNITS -> {
                vViewPager.setCurrentItem(1, true)
            }
            else -> {
                vViewPager.setCurrentItem(0)
            }
        }
    }

    /**
     * Loading shows the overlay and returns early, leaving the dialog up. Error hides the overlay
     * and shows the toast in its callback. Success passes the lesson id and unit to showUnit. For
     * every result except Loading, the pending request is cleared afterwards.
     */
    private fun onUnitLoaded(result: VMResult<Pair<String, UnitProgress>>) {
        if (result is VMResult.Loading) {
            findViewById<LoadingView>(R.id.vLoading).showLoadingScreen()
            return
        }

        dialog?.dismiss()

        if (result is VMResult.Error) {
            findViewById<LoadingView>(R.id.vLoading).hideLoadingScreen {
                Toast.makeText(this, R.string.unit_isnt_available_offline, Toast.LENGTH_SHORT).show()
            }
        }

        if (result is VMResult.Success) {
            showUnit(result.data.first, result.data.second)
        }

        unitsModel.unitToLoad.postValue(null)
    }

    /**
     * An ACHIEVEMENT status opens AchievementTestActivity with the unit title, track id and lesson
     * id. Every other status goes through lessonLauncher, so finished lessons return to
     * setLessonsFinished.
     */
    private fun showUnit(lessonId: String, unit: UnitProgress?) {
        if (unit == null) return

        if (unit.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
            val intent = Intent(this, AchievementTestActivity::class.java)
            intent.putExtra("goal", unit.unitTitle)
            intent.putExtra("id", unit.trackId)
            intent.putExtra("lesson", lessonId)
            startActivity(intent)
        } else {
            lessonLauncher.launch(unit to lessonId)
        }

        unitsModel.unitToLoad.postValue(null)
        findViewById<LoadingView>(R.id.vLoading).hideLoadingScreen {
        }
    }

    /**
     * The three fragments are created once per adapter in a fixed order: 0 real media, 1 units, 2
     * courses. getItem returns the same instance for a given position.
     */
    private inner class CatalogPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val items = listOf(
                R.string.real_media to RealMediaFragment.newInstance(),
                R.string.units to UnitCatalogFragment.newInstance(),
                R.string.publicCoursesDisplayName to CurriculumCatalogFragment.newInstance(),
        )

        override fun getItem(position: Int): Fragment {
            val fragment = items[position].second
            return fragment
        }

        /**
         * Offline, only the real media tab is offered.
         */
        override fun getCount() = if (!NetworkHelper.isOnline()) 1 else 3

        override fun getPageTitle(position: Int) = getString(items[position].first)
    }

    /**
     * Segment 1 must be "catalog" and segment 2 selects the tab. For example, /x/catalog/units/42
     * gives segments [x, catalog, units, 42]: it selects tab 1, then posts SwipeUnit("42") after
     * 100 ms. Segment 0 is not checked here, and links with fewer than three segments change no
     * tab.
     */
    private fun moveByLink() {
        val data: Uri? = intent.data
        processDeepLink(data) {
            viewModel.onDeepLinkExist(data)
            if (data?.pathSegments != null) {
                if (data.pathSegments.count() >= 3) {
                    when (data.pathSegments[1]) {
                        "catalog" -> {
                            when (data.pathSegments[2]) {
                                TAB_TO_OPEN_UNITS -> {
                                    vViewPager.setCurrentItem(1, true)
                                    if (data.pathSegments.size > 3) {
                                        postDelayed(100) {
                                            val id: String = data.pathSegments[3]
                                            BusProvider.post(CatalogEvent.SwipeUnit(id))
                                        }
                                    }
                                }
                                TAB_TO_OPEN_REAL_MEDIA -> processRealMediaParams(data)
                                TAB_TO_OPEN_COURSES -> vViewPager.setCurrentItem(
                                    vViewPager.adapter!!.count - 1,
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A media_type query parameter is posted as SwipeRealMedia after 100 ms. A path starting with
     * "activities" that has more than three segments also posts ExploreItemClicked with segment 3
     * after 500 ms. For example, /activities/catalog/real-media/7 opens tab 0 and posts
     * ExploreItemClicked("7").
     */
    fun processRealMediaParams(data: Uri) {
        vViewPager.setCurrentItem(0)
        data.getQueryParameter("media_type")?.let { mediaType ->
            postDelayed(100) {
                BusProvider.post(CatalogEvent.SwipeRealMedia(mediaType))
            }
        }
        if (data.pathSegments.size > 3)
            if (data.pathSegments[0] == "activities") {
                vViewPager.setCurrentItem(0)
                vViewPager.postDelayed({
                    val id: String = data.pathSegments[3]
                    BusProvider.post(CatalogEvent.ExploreItemClicked(id))
                }, 500)
            }
    }

    companion object {
        const val TAB_TO_OPEN_TITLE = "TAB_TO_OPEN"

        const val TAB_TO_OPEN_REAL_MEDIA = "real-media"
        const val TAB_TO_OPEN_UNITS = "units"
        const val TAB_TO_OPEN_COURSES = "courses"

        /**
         * The default empty tabToOpen falls into moveByExtra's else branch and opens the first
         * tab.
         */
        fun newInstance(context: Context, tabToOpen: String = ""): Intent {
            val intent = Intent(context, UnitCatalogActivity::class.java)
            intent.putExtra(TAB_TO_OPEN_TITLE, tabToOpen)
            return intent
        }
    }

    /**
     * Resume and pause are forwarded to unitsModel after the superclass call.
     */
    override fun onResume() {
        super.onResume()
        unitsModel.onResumed()
    }

    override fun onPause() {
        super.onPause()
        unitsModel.onPaused()
    }

}
