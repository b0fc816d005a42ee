/*
 * Runs the image-tagging activity as a sequence of child fragments in one container: an intro
 * fragment, then the chooser grid, then a question fragment for each chosen word. endPreActivity
 * moves from the intro to the chooser, startImageActivity opens a question, and endWord records
 * the answer and puts the chooser back. The correctKeys and incorrectKeys lists are the shared
 * state the chooser reads to mark its tags, and finishActivity passes them to the host
 * ActivityHandler.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.VoxyString

class ImageTaggerFragment : VoxyActivityFragment() {
    override fun getFragmentName() = "Picture Perfect" + (activity as ActivityHandler?)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs only on a fresh start. On restore, the child fragment manager brings back whichever
        // child was showing.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.imagetagger_fragment_container,
                    PreImageTaggerFragment.newInstance(resourceHelper!!.id),
                    "pre_frag"
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getActivityView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.image_tagger, container, false)
    }

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_imagetagger_description)
    }

    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.IMAGETAGGER

    fun endPreActivity() {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(
                R.id.imagetagger_fragment_container,
                ImageTaggerChooserFragment.newInstance(resourceHelper!!.id),
                "chooser_fragment"
            )
            .commitAllowingStateLoss()
    }

    fun endWord(string: VoxyString, isCorrect: Boolean, startTime: Long, endTime: Long) {
        string.setTiming(startTime, endTime)
        if (isCorrect) {
            // Each list skips duplicates, so answering the same string the same way twice records
            // it once.
            if (!correctKeys.contains(string)) {
                correctKeys.add(string)
            }
        } else {
            if (!incorrectKeys.contains(string)) {
                incorrectKeys.add(string)
            }
        }
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
            .replace(
                R.id.imagetagger_fragment_container,
                ImageTaggerChooserFragment.newInstance(resourceHelper!!.id),
                "chooser_fragment"
            )
            .run {
                // Percentage of strings answered, truncated to a whole number: 3 answered out of 8
                // gives 37.5, which becomes 37.
                setProgress(
                    (((correctKeys.size + incorrectKeys.size) / allStrings.size.toDouble()) * 100).toInt())
                commitAllowingStateLoss()
            }
    }

    // Start next activity
    fun startImageActivity(string: VoxyString) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(
                R.id.imagetagger_fragment_container, ImageTaggerQuestionFragment.newInstance(
                    string, strikeCount, resourceHelper!!.id
                )
            )
            .commitAllowingStateLoss()
    }

    fun finishActivity() {
        // The chooser calls this after a delay, so nothing is reported if this fragment is no
        // longer on screen by then.
        if (isVisible) {
            (activity as ActivityHandler?)!!.finishCurrentActivity(
                correctKeys,
                incorrectKeys,
                activityType
            )
        }
    }

    companion object {
        fun newInstance(resId: String?) = ImageTaggerFragment().apply {
            arguments = Bundle().apply {
                putString("resId", resId)
            }
        }
    }
}
