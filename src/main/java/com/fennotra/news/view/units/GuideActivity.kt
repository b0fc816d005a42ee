/*
 * Shows the user's active tracks as swipeable pages and lets them start the lesson or achievement
 * test of the page on screen. Track summaries are fetched from the data helper in onCreate,
 * onResume, on retry and on a reload bus event, and each result goes through
 * onActiveTracksSummaryLoaded. That method assigns mTrackSummaryList, whose setter refreshes the
 * pager adapter and builds one ResourceHelperRx per track. Those helpers feed onLoadChanged, which
 * drives the save indicator for the current page. mTrackSummaryList, resourceHelpers and
 * mViewPager.currentItem share one index space, so position n in the pager means entry n in both
 * lists. Starting a track loads it, then opens a child screen with request code 33.
 */
package com.fennotra.news.view.units

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.squareup.otto.Subscribe
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.datalayer.RAchievementTest
import com.fennotra.news.datalayer.RTrack
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.performance.PerformanceActivity

import kotlinx.android.synthetic.main.activity_guide.*

import me.relex.circleindicator.CircleIndicator

import org.jetbrains.anko.sdk27.coroutines.onClick

class GuideActivity : VoxyDrawerActivity() {

    private lateinit var mStartButton: Button
    private lateinit var mViewPager: ViewPager
    private lateinit var saveButton: ImageView
    private lateinit var saveLayout: FrameLayout
    private lateinit var saveProgress: ProgressBar

    /**
     * The setter must not be given null, because the first !! throws. Each assignment replaces
     * resourceHelpers with one helper per summary, keyed by that summary's current resource id. If
     * the list shrank below the pager position, the position is clamped to the last index; for
     * example, 2 summaries with currentItem 3 moves the pager to 1. An empty list builds no
     * helpers, so the clamp never runs.
     */
    var mTrackSummaryList: List<TrackSummary>? = null
        set(value) {
            field = value
            // Fragments cached for ids no longer present are dropped before the notify, so the
            // pager rebuilds those pages.
            goalAdapter.removeOldObjects(value!!.map { it.id })
            goalAdapter.notifyDataSetChanged()

            resourceHelpers = field!!.map { ResourceHelperRx(it.currentResource!!.id) }
            resourceHelpers?.forEach { rhx ->
                if (field!!.size <= mViewPager.currentItem)
                    mViewPager.currentItem = field!!.size - 1
                // The helper of the page on screen pushes its current state at once, so the
                // indicator does not wait for the next emission.
                if (rhx.id == field!![mViewPager.currentItem].currentResource!!.id) onLoadChanged(rhx.loadingState)

                rhx.subscribeOnLoading.subscribe(
                        {
                            // Compares against the page on screen when the event arrives, not when
                            // the subscription was made, so updates for off-screen tracks are
                            // ignored.
                            if (rhx.id == mTrackSummaryList!![mViewPager.currentItem].currentResource!!.id)
                                onLoadChanged(it)
                        },
                        {}
                )
            }
        }

    /**
     * Parallel to mTrackSummaryList: element n belongs to pager page n. It is null until the first
     * summaries arrive.
     */
    private var resourceHelpers: List<ResourceHelperRx>? = null

    private lateinit var mErrorContainer: LinearLayout

    private lateinit var goalAdapter: GoalFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class's onCreate already finished the activity, no views are bound and the
        // rest of setup is skipped.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_guide)
        setTitle(R.string.blackGuide)

        saveLayout = findViewById(R.id.save_layout)
        saveButton = findViewById(R.id.save_button)
        saveProgress = findViewById(R.id.save_progress)
        goalAdapter = GoalFragmentAdapter(supportFragmentManager)

        mViewPager = findViewById(R.id.pager)
        mViewPager.apply {
            // Keeps two pages on each side of the current one alive, so neighbouring GoalFragments
            // are not rebuilt on every swipe.
            offscreenPageLimit = 2
            adapter = goalAdapter
        }

        val indicator = findViewById<CircleIndicator>(R.id.indicator)
        indicator.setViewPager(mViewPager)
        // Registering the indicator's observer makes the dots follow each notifyDataSetChanged
        // when the number of tracks changes.
        goalAdapter.registerDataSetObserver(indicator.dataSetObserver)

        mErrorContainer = findViewById(R.id.goal_error_container)
        mStartButton = findViewById(R.id.btn_start_lesson)
        // A tap goes through the same handler as the bus event, which ignores it while the button
        // is hidden.
        mStartButton.setOnClickListener { onStartTrackClick(TrackEvent.StartTrackClickEvent()) }

        if (mTrackSummaryList == null || mTrackSummaryList!!.isEmpty()) {

            // The loading screen covers the page only when the cache manager holds no active
            // summaries.
            if (Interactors.cacheManager.activeTrackSummaries.isEmpty())
                vLoading.showLoadingScreen()

            AppController.get().dataHelper.getTrackSummary().subscribe({
                onActiveTracksSummaryLoaded(it)
            }, {
                onActiveTrackSummaryError()
            })
        } else {
            mStartButton.visible()

            // The unit extra is an Int, but summaries store it as the string goalId, so it is
            // converted before the comparison.
            val unitId = if (intent.hasExtra("unit")) intent.getIntExtra("unit", -1).toString() else null
            val goalId = intent.getStringExtra("goal")

            if (unitId != null) {
                mTrackSummaryList?.find { it.goalId == unitId }?.let {
                    intent.removeExtra("unit")
                    startTrack(it)
                }
                // Both deep-link branches return here even if no summary matched, which skips the
                // score, retry, save and bus wiring below.
                return
            } else if (goalId != null) {
                mTrackSummaryList?.find { it.id == goalId }?.let {
                    intent.removeExtra("goal")
                    startTrack(it)
                }
                return
            }
        }

        UserInteractor.user.quantum?.let { vUserScore.setQuantum(it) }
        vUserScore.onClick {
            startActivity(PerformanceActivity.newInstance(this@GuideActivity))
        }

        // The start button stays hidden until the reload succeeds, because
        // onActiveTracksSummaryLoaded shows it again.
        btn_goal_retry.setOnClickListener {
            mStartButton.gone()
            AppController.get().dataHelper.getTrackSummary().subscribe({
                onActiveTracksSummaryLoaded(it)
            }, {
                onActiveTrackSummaryError()
            })
        }

        // Before any summaries exist, resourceHelpers is null, so this passes null and the plain
        // save icon is shown.
        onLoadChanged(resourceHelpers?.get(mViewPager.currentItem)?.loadingState)

        saveLayout.setOnClickListener {
            if (!NetworkHelper.isOnline()) {
                // Offline, the indicator is hidden, but the download request below is still made.
                saveLayout.gone()
            }

            resourceHelpers?.let {
                // A download starts only for a resource in the NOT_CACHED state. Its progress
                // reaches the UI through that helper's subscribeOnLoading, which is why both
                // callbacks here are empty.
                if (it[mViewPager.currentItem]?.loadingState == CachedVoxyResource.NOT_CACHED) {
                    val goal = mTrackSummaryList!![mViewPager.currentItem]
                    AppController.get().dataHelper
                            .getTrackRx(goal.id, goal.currentResource!!.id)
                            .subscribe(
                                    {}, {}
                            )
                }
            }
        }

        // Whether the indicator is visible depends on connectivity, so a network change
        // re-evaluates it for the current page.
        bus.subscribe(InternetStateChanged::class) {
            onLoadChanged(resourceHelpers?.get(mViewPager.currentItem)?.loadingState)
        }

        bus.subscribe(ExperienceJobFinished::class) {
            // Hides the loading screen that checkLatestLesson shows while user experience
            // synchronises.
            vLoading.hideLoadingScreen {}
        }

        VoxyApiHelper.getActivityMetadata()
        VoxyApiHelper.requestUser()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // The selected position indexes resourceHelpers directly, which relies on it
                // staying parallel to the pager pages.
                onLoadChanged(resourceHelpers?.get(position)?.loadingState)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Utility.checkGooglePlayServices(this)

        // Summaries are refetched every time the screen returns, for example after a lesson or
        // test opened from here closes.
        AppController.get().dataHelper.getTrackSummary().subscribe({
            onActiveTracksSummaryLoaded(it)
        }, {
            onActiveTrackSummaryError()
        })
    }

    /**
     * Pages whose achievement test is ready never show the save control. A null state, which
     * occurs before any helper exists, falls into the else branch and shows the save icon.
     */
    fun onLoadChanged(loadState: Int?) {
        if (mTrackSummaryList != null) {
            val goal = mTrackSummaryList!![mViewPager.currentItem]
            if (goal != null && goal.achievementTestReady) {
                saveLayout.gone()
                return
            }
        }

        saveLayout.visible()

        // state 1 shows the progress, 0 and 4 show the saved icon, anything else the save icon
        when (loadState) {
            CachedVoxyResource.DOWNLOADING -> {
                saveButton.gone()
                saveProgress.visible()

                // While downloading or not cached, the whole control disappears when offline. The
                // downloaded states stay visible offline.
                saveLayout.visibility = if (!NetworkHelper.isOnline()) View.GONE else View.VISIBLE
            }
            CachedVoxyResource.DOWNLOADED, CachedVoxyResource.PARTLY_DOWNLOADED -> {
                saveButton.visible()
                saveButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.saved))
                saveProgress.gone()
            }
            else -> {
                saveButton.visible()
                saveButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.save))
                saveProgress.gone()

                saveLayout.visibility = if (!NetworkHelper.isOnline()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun onActiveTracksSummaryLoaded(trackSummaries: List<TrackSummary>) {
        // All view changes run in the callback given to hideLoadingScreen.
        vLoading.hideLoadingScreen {
            if (trackSummaries.isNotEmpty()) {
                mErrorContainer.gone()

                // This assignment runs the setter, which may clamp currentItem before the
                // achievement check on the next line reads it.
                mTrackSummaryList = trackSummaries

                if (mTrackSummaryList!![mViewPager.currentItem].achievementTestReady)
                    saveLayout.gone()

                goalAdapter.removeOldObjects(trackSummaries.map { it.id })
                goalAdapter.notifyDataSetChanged()

                mViewPager.visible()

                mStartButton.visible()

                findViewById<LinearLayout>(R.id.vEmptyContent).gone()

                // Deep-link URIs shaped like x/y/goal/<id> (4 segments, "goal" third), or the "goal"
                // extra the splash hands on for them, are applied once: they only move the pager to that goal and
                // skip the auto-start and lesson sync below. An unknown id leaves the page unchanged.
                val goalId = intent.getStringExtra("goal")
                    ?: intent.data?.pathSegments?.takeIf { it.size == 4 && it[2] == "goal" }?.get(3)
                if (goalId != null) {
                    intent.removeExtra("goal")
                    intent.data = null
                    val goalPosition = mTrackSummaryList!!.indexOfFirst { summary -> summary.id == goalId }
                    if (goalPosition != -1) {
                        mViewPager.setCurrentItem(goalPosition, true)
                    }
                    return@hideLoadingScreen
                }

                // The "unit" extra is the unit id (an Int), which summaries carry as goalId; with no
                // extra -1 matches nothing and nothing starts.
                val summary = mTrackSummaryList?.firstOrNull { it.goalId == intent.getIntExtra("unit", -1).toString() }

                if (summary != null) {
                    intent.removeExtra("unit")
                    startTrack(summary)
                    return@hideLoadingScreen
                }

                // Reached only when neither a goal link nor a unit extra was applied.
                checkLatestLesson()
            } else {
                mViewPager.gone()
                mStartButton.gone()
                findViewById<LinearLayout>(R.id.vEmptyContent).visible()

                // With no active tracks, the catalog button is the way to pick a unit.
                vCatalogButton.onClick {
                    startActivity(Intent(this@GuideActivity, UnitCatalogActivity::class.java))
                }
            }
        }

    }

    /**
     * Replaces the pager and the empty state with the retry container; the retry button in
     * onCreate fetches again.
     */
    fun onActiveTrackSummaryError() {
        vLoading.hideLoadingScreen {
            findViewById<LinearLayout>(R.id.vEmptyContent).gone()
            mViewPager.gone()
            mStartButton.gone()

            mErrorContainer.visible()

            Toast.makeText(this, getString(R.string.failedTryAgain), Toast.LENGTH_SHORT).show()
        }

    }

    fun checkLatestLesson() {
        if (NetworkHelper.isOnline()) {
            // Synchronisation runs only when online and when stored user experience exists. Its
            // completion arrives as ExperienceJobFinished, which hides this loading screen.
            if (AppController.get().dataHelper.getAllUserExperience()?.size!! > 0) {
                vLoading.showLoadingScreen()
                UserExperienceServiceNow.synchronize(this@GuideActivity)
            }
        }
    }

    /**
     * Otto delivers this event; the handler reloads the summaries through the same path as
     * onResume.
     */
    @Subscribe
    fun onReloadTrackSummaryEvent(event: TrackEvent.ReloadTrackSummaryEvent) {
        AppController.get().dataHelper.getTrackSummary().subscribe({
            onActiveTracksSummaryLoaded(it)
        }, {
            onActiveTrackSummaryError()
        })
    }

    @Subscribe
    fun onActiveTracksSummaryLoaded(event: TrackEvent.ActiveTracksSummaryLoadedEvent) {
        onActiveTracksSummaryLoaded(event.trackSummaries)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the lesson screen and the achievement test use request code 33, so any result other
        // than OK from either shows the start button.
        if (requestCode == 33 && resultCode != Activity.RESULT_OK)
            mStartButton.visible()
    }

    @Subscribe
    fun onStartTrackClick(event: TrackEvent.StartTrackClickEvent) {
        // startTrack hides the button, so this check stops a second start while a track is still
        // loading.
        if (mStartButton.visibility != View.VISIBLE)
            return
        startTrack(mTrackSummaryList!![mViewPager.currentItem])
    }

    fun startTrack(goal: TrackSummary) {
        // Achievement tests are refused offline. Regular tracks still try getTrackRx, which may be
        // answered from stored data.
        if (!NetworkHelper.isOnline() && goal.achievementTestReady) {
            val toast = Toast.makeText(this, R.string.unit_isnt_available_offline, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        mStartButton.gone()
        if (!goal.achievementTestReady) {

            // The loading screen shows only when the track is not already held by the data helper.
            if (!AppController.get().dataHelper.hasTrack(goal))
                vLoading.showLoadingScreen()

            AppController.get().dataHelper.getTrackRx(goal.id, goal.currentResource!!.id).subscribe(
                    {
                        onTrackLoaded(true, it, goal)
                    },
                    {
                        onTrackLoaded(false, null)
                    }
            )
        } else {
            vLoading.showLoadingScreen()
            AppController.get().dataHelper.getAchievementTestRx(goal).subscribe(
                    {
                        onAchievementLoaded(true, it, goal)
                    },
                    {
                        onAchievementLoaded(false, null)
                    }
            )
        }
    }


    /**
     * Checks run in order: no summaries triggers a reload, a failed load shows a toast, and a
     * track without a current lesson is discarded. Only after these is the lesson screen opened.
     * The start button is shown again first in every case.
     */
    private fun onTrackLoaded(isSuccess: Boolean, rTrack: RTrack?, trackSummary: TrackSummary? = null) {
        vLoading.hideLoadingScreen {
            mStartButton.visible()

            if (mTrackSummaryList == null) {
                AppController.get().dataHelper.getTrackSummary().subscribe({
                    onActiveTracksSummaryLoaded(it)
                }, {
                    onActiveTrackSummaryError()
                })

                return@hideLoadingScreen
            }

            if (!isSuccess || rTrack == null) {
                Toast.makeText(this, getString(R.string.unit_isnt_available_offline), Toast.LENGTH_SHORT).show()
                return@hideLoadingScreen
            }

            if (trackSummary != null && !trackSummary.achievementTestReady && rTrack.currentLesson == null) {
                val toast = Toast.makeText(this, "Lesson is not created, please try again later", Toast.LENGTH_SHORT)
                toast.show()

                // Discards the track that has no lesson, so the next attempt loads it again.
                AppController.get().dataHelper.deleteNotActualTrack()
                return@hideLoadingScreen
            }

            val intent = Intent(appController(), ActivitySequenceActivity::class.java)
            intent.putExtra("goal", trackSummary!!.goalName)
            // lessonOffset is passed zero-based as an Int and one-based as a string; an offset of
            // 3 gives the extras 2 and "3".
            intent.putExtra("lessonOffset", trackSummary.currentResource!!.lessonOffset!! - 1)
            intent.putExtra("lessonNumber", trackSummary.currentResource!!.lessonOffset!!.toString())
            intent.putExtra("id", trackSummary.id)
            intent.putExtra("lesson", rTrack.currentLesson!!.id)
            this.startActivityForResult(intent, 33)
        }
    }

    /**
     * Unlike onTrackLoaded, there is no check for a null summary list or a missing lesson. Only
     * load failure stops the launch.
     */
    private fun onAchievementLoaded(isSuccess: Boolean, rTrack: RAchievementTest?, trackSummary: TrackSummary? = null) {
        vLoading.hideLoadingScreen {
            mStartButton.visible()

            if (!isSuccess || rTrack == null) {
                Toast.makeText(this, getString(R.string.unit_isnt_available_offline), Toast.LENGTH_SHORT).show()
                return@hideLoadingScreen
            }

            val intent = Intent(this@GuideActivity, AchievementTestActivity::class.java)
            intent.putExtra("goal", trackSummary!!.goalName)
            intent.putExtra("id", trackSummary.id)
            intent.putExtra("goalId", trackSummary.goalId)
            this.startActivityForResult(intent, 33)
        }
    }

    /**
     * Caches one GoalFragment per track id and keeps only the current page resumed. Since
     * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes the pager ask
     * getItem again for each page. Cached fragments for ids that remain are reused, so their state
     * survives.
     */
    inner class GoalFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments = mutableMapOf<String, GoalFragment?>()

        override fun getCount(): Int {
            // Before any summaries arrive, the pager has no pages.
            return mTrackSummaryList?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            val args = Bundle()
            val goalId = mTrackSummaryList!![position].id

            // A null entry, left by removeOldObjects, counts as missing and a new fragment is
            // built.
            val goalFragment = fragments[goalId]
            if (goalFragment != null) {
                return goalFragment
            } else {
                args.putString("ARG_TRACK", goalId)

                val fragment = GoalFragment()
                fragment.arguments = args

                fragments[goalId] = fragment
                return fragment
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        fun removeOldObjects(currentGoalList: List<String>) {
            // Stale entries are set to null instead of being removed, so the map is only updated
            // in place while it is iterated.
            for ((goalId) in fragments) {
                if (!currentGoalList.contains(goalId)) {
                    fragments[goalId] = null
                }
            }
        }
    }
}
