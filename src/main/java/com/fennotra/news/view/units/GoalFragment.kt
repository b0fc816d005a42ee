/*
 * Shows one learning track's goal card: it loads a track summary JSON string for the track id in
 * the arguments, decodes it, and fills a title, a resource title, an image and a progress bar with
 * percentage text. The summary subscription starts in onCreateView and is disposed in
 * onDestroyView. A separate resource-helper subscription is rebuilt on each updateAll and disposed
 * in onPause. updateAll runs when a summary arrives while the fragment is visible, and again on
 * each onResume once a summary is held; a swap button asks the data helper to replace the current
 * resource, spinning until the request ends.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.view.base.VoxyFragment

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import kotlin.math.roundToInt

class GoalFragment : VoxyFragment() {

    /**
     * Holds the decoded summary and stays null until the first non-empty result arrives. onResume
     * uses that null to skip updating, and the methods below dereference it with !!, so they must
     * only run after it is set.
     */
    private var mTrackSummary: TrackSummary? = null
    private var mGoalResourceImg: ImageView? = null
    private var mGoalResourceSwapImg: ImageView? = null
    private var mGoalTitleTxt: TextView? = null
    private var mGoalResourceTitleTxt: TextView? = null
    private var mGoalResourceAchievementImg: ImageView? = null
    private var mGoalProgressBarText: TextView? = null
    private var resourceHelper: ResourceHelperRx? = null
    private var disposable: Disposable? = null
    private var mGoalProgressBar: ProgressBar? = null
    /**
     * Guards animateGoalProgress. It is true from the fade-in start until the fade-out ends, so
     * repeated touches or updates during that time do not restart the animation.
     */
    private var isProgressBarAnimated = false
    private var summaryDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps its fields, mTrackSummary included, across configuration
        // changes, while onCreateView still runs again for the new views.
        retainInstance = true
    }

    /* Find the views and set their listeners */
    private fun initLayoutViews(layout: View): View {

        mGoalTitleTxt = layout.findViewById(R.id.goal_title)
        mGoalResourceTitleTxt = layout.findViewById(R.id.goal_resource_title)
        mGoalResourceImg = layout.findViewById(R.id.goal_resource_image)
        mGoalResourceAchievementImg = layout.findViewById(R.id.goal_resource_achievement_image)
        mGoalProgressBarText = layout.findViewById(R.id.txt_goal_complete)
        mGoalProgressBar = layout.findViewById(R.id.progress_goal_complete)
        // Returning false leaves the touch unconsumed. Each touch only tries to replay the
        // percentage animation, which the isProgressBarAnimated flag limits to one run at a time.
        mGoalProgressBar!!.setOnTouchListener { _, _ ->
            animateGoalProgress()
            false
        }

        // Setup the swap button
        mGoalResourceSwapImg = layout.findViewById(R.id.img_swap_resource)

        mGoalResourceSwapImg?.setOnClickListener {
            // When the helper reports user experience, the button is hidden instead of swapping.
            // Otherwise a swap is sent only while online and once a summary is loaded, and offline
            // clicks do nothing.
            if (resourceHelper != null && resourceHelper!!.isThereUserExperience()) {
                mGoalResourceSwapImg!!.visibility = View.INVISIBLE
            } else if (NetworkHelper.isOnline) {
                if (mTrackSummary != null) {
                    startImageAnimation()
                    swapTrack(mTrackSummary!!.id)
                }
            }
        }

        // Tapping the image container posts a start event on the bus rather than acting locally.
        layout.findViewById<RelativeLayout>(R.id.goal_resource_image_container).setOnClickListener { BusProvider.post(TrackEvent.StartTrackClickEvent()) }

        return layout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are bound before subscribing because updateAll and the methods it calls
        // dereference them with !!.
        val root = initLayoutViews(inflater.inflate(R.layout.fragment_goal, container, false))
        // The summary's own subscription, disposed by the error callback or with the view; it is
        // separate from the field used for the resource helper.
        summaryDisposable = AppController.get().getDataHelper()
            .getTrackSummary(requireArguments().getString(ARG_TRACK)!!)
            .subscribe((subscribe@{ it ->
                if (it.isNotEmpty()) {


                    // Only the first row's summary string is decoded. ignoreUnknownKeys lets the
                    // JSON carry fields that TrackSummary does not declare, and a new Json
                    // instance is built on each emission.
                    mTrackSummary =
                        Json { ignoreUnknownKeys = true }.decodeFromString<TrackSummary>(
                            it.first().summary
                        )

                    // While hidden, the summary is only stored; onResume later calls updateAll
                    // with it.
                    if (isVisible)
                        updateAll()
                    else
                        return@subscribe
                }
            }), {
                // On error the subscription is disposed and the field is replaced by an
                // already-disposed handle, so the dispose in onDestroyView has nothing left to do.
                summaryDisposable?.dispose()
                summaryDisposable = Disposables.disposed()
            })
        return root
    }


    override fun onResume() {
        super.onResume()
        // Skips the update when no summary has arrived yet; the subscription then calls updateAll
        // itself if the fragment is visible.
        if (mTrackSummary != null) {
            updateAll()
        }
    }

    override fun onPause() {
        // Disposing before super stops resource-helper callbacks while paused. updateAll in
        // onResume then builds a fresh helper.
        disposeResource()
        super.onPause()
    }

    override fun onDestroyView() {
        summaryDisposable?.dispose()
        super.onDestroyView()
    }

    /* Update the resource helper, the views and the progress */
    private fun updateAll() {
        // The order matters: the helper must exist before setupViewData, which reads its loading
        // state for both the image and the swap button.
        updateResourceHelper()
        setupViewData()
        updateGoalProgress()
        animateGoalProgress()
    }

    private fun updateResourceHelper() {
        disposeResource()
        // Builds a new helper for each update, keyed by the current resource id; disposeResource
        // has just unsubscribed the previous one.
        resourceHelper = ResourceHelperRx(mTrackSummary!!.currentResource!!.id)

        disposable = resourceHelper!!.subscribeOnLoading?.subscribe { integer ->
            integer?.let {
                // A loading value of 1 hides the swap button. Any other value leaves its
                // visibility unchanged, so this callback never shows the button again.
                mGoalResourceSwapImg!!.visibility =
                    if (it == 1) View.INVISIBLE else mGoalResourceSwapImg!!.visibility
            }
        }
    }

    private fun disposeResource() {
        resourceHelper?.unsubscribe()
        disposable?.dispose()
        // Replacing the field with an already-disposed handle keeps it non-null and turns later
        // dispose calls into no-ops.
        disposable = Disposables.disposed()
    }

    private fun swapTrack(section_id: String) {
        AppController.get().getDataHelper()
            .swapTrackSummary(section_id).subscribe(
                {
                    // On success the resource helper is dropped and the spin stops; this callback
                    // does not refresh the views itself.
                    disposeResource()
                    stopImageAnimation()
                },
                {
                    stopImageAnimation()
                    // activity is null once the fragment has detached, and the toast is skipped in
                    // that case.
                    activity?.let {
                        Toast.makeText(it, it.getString(R.string.failedTryAgain), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
    }

    /* Setup the views with data */
    private fun setupViewData() {

        mGoalTitleTxt!!.text = mTrackSummary!!.goalName
        mGoalResourceTitleTxt!!.text = mTrackSummary!!.currentResource!!.title

        /* Use different UI if its achievement test */
        if (mTrackSummary!!.achievementTestReady) {
            visible(mGoalResourceAchievementImg!!)
            gone(mGoalResourceImg!!)
            mGoalTitleTxt!!.text = getString(R.string.achievement_test)
            mGoalResourceTitleTxt!!.text = mTrackSummary!!.goalName
        } else {
            mGoalResourceAchievementImg!!.visibility = View.INVISIBLE
            setResourceImage()
        }

        /* Set the swap button */
        if (mTrackSummary!!.currentResource!!.swappable!! && !mTrackSummary!!.achievementTestReady && (resourceHelper == null || !resourceHelper!!.isThereUserExperience()) && (resourceHelper == null || resourceHelper!!.loadingState != CachedVoxyResource.DOWNLOADING)) {
            visible(mGoalResourceSwapImg!!)
            mGoalResourceSwapImg!!.isEnabled = true
        } else {
            mGoalResourceSwapImg!!.visibility = View.INVISIBLE
        }
    }

    /* Sets the percentage according to the summary data. */
    private fun updateGoalProgressOffline() {
        // Example: lessonOffset 4 with totalLessonCount 9 gives 4 / 10 * 100 = 40. The + 1 keeps
        // the divisor above zero when the count is 0, and keeps the result below 100 while the
        // offset is at most the count (9 of 9 gives 90).
        val lessonProgress =
            ((mTrackSummary!!.currentResource!!.lessonOffset!!.toDouble() / (mTrackSummary!!.totalLessonCount + 1).toDouble()) * 100).roundToInt()
        mGoalProgressBar!!.progress = lessonProgress
        mGoalProgressBarText!!.text = lessonProgress.toString() + getString(R.string.percent_complete)
    }

    private fun updateGoalProgress() {
        updateGoalProgressOffline()
    }

    /* Setup the content image */
    private fun setResourceImage() {
        // Picasso loads the summary's photo URL unless the helper reports DOWNLOADED or
        // PARTLY_DOWNLOADED. In that case the helper sets the image itself.
        if (resourceHelper == null || (resourceHelper!!.loadingState != CachedVoxyResource.DOWNLOADED && resourceHelper!!.loadingState != CachedVoxyResource.PARTLY_DOWNLOADED)) {
            Picasso.get().load(mTrackSummary!!.currentResource!!.photoUrl)
                .into(mGoalResourceImg!!)
            return
        }

        resourceHelper!!.setPhotoUrl(mGoalResourceImg!!)
    }

    /* Animate the swap resource button */
    private fun startImageAnimation() {
        mGoalResourceSwapImg!!.startAnimation(
            AnimationUtils.loadAnimation(
                AppController.get(),
                R.anim.rotate
            )
        )
    }

    private fun stopImageAnimation() {
        mGoalResourceSwapImg!!.clearAnimation()
    }

    /* Animate the TOTAL x% COMPLETE TEXT VIEW */
    private fun animateGoalProgress() {
        // The sequence is: fade in, then fade_out after the delay. Only the end of the fade-out
        // hides the text and clears the flag, so a touch during either phase is ignored.
        if (!isProgressBarAnimated) {
            isProgressBarAnimated = true
            visible(mGoalProgressBarText!!)
            mGoalProgressBarText!!.startAnimation(
                AnimationUtils.loadAnimation(
                    AppController.get(),
                    R.anim.fadeinslow
                )
            )
            postDelayed(1000) {
                val fadeOutAnimation: Animation = AnimationUtils.loadAnimation(
                    AppController.get(),
                    R.anim.fade_out
                )
                fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        // not used
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        gone(mGoalProgressBarText!!)
                        isProgressBarAnimated = false
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                        // not used
                    }
                })
                mGoalProgressBarText!!.startAnimation(fadeOutAnimation)
            }
        }
    }

    companion object {

        /**
         * Argument key for the track id passed to getTrackSummary. It must be present, since
         * onCreateView reads it with !!.
         */
        const val ARG_TRACK = "ARG_TRACK"
    }

}
