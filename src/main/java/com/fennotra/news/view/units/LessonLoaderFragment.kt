/*
 * Shows a lesson's loading screen, where one or three step rows, one per activity in the lesson's
 * sequence, slide in one by one and then the row for the current activity is enlarged. A lesson
 * flowable subscription fills the rows through setupView and starts loadingLoop. loadingLoop
 * reveals one row per pass by incrementing currentState, then hands off to revealActivity.
 * revealActivity re-weights the rows with WeightEvaluator and shows scores for the finished steps.
 * When the lesson is complete it calls updateProgress and may show the rate dialog. The fields
 * currentState and currentActivity hold the progress and are saved in the instance state bundle.
 */
package com.fennotra.news.view.units

import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.datalayer.UserExperienceService
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.ToResearchLLFException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.units.lessons.UnitViewModel

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk27.coroutines.onClick

class LessonLoaderFragment : VoxyFragment(), View.OnClickListener {

    /**
     * Built from the lesson id, and supplies the title and photo of the resource panel.
     */
    private lateinit var resourceHelper: ResourceHelperRx
    /**
     * Stays null until the flowable emits a non-empty list; most methods dereference it with !!,
     * so they must only run after that.
     */
    private var lesson: RLesson? = null
    private lateinit var result: View
    private lateinit var vLoading: View
    /**
     * Disposed in onDestroyView, so emissions stop once the layout is gone.
     */
    var lessonLoader: Disposable? = null
    /**
     * The collected step rows in sequence order, holding one or three entries; cleared in
     * onDestroyView, and the delayed callbacks check its size to detect that.
     */
    private val views: MutableList<View> = ArrayList()
    /**
     * Index of the activity last passed to revealActivity; -1 means none has been revealed yet.
     */
    private var currentActivity = -1
    /**
     * Number of step rows already revealed; loadingLoop advances it and setupView compares it with
     * each row's 1-based index.
     */
    private var currentState = 0
    private val viewModel: UnitViewModel by activityViewModels()
    private var mViewLessonResourceContainer: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only resumes if the step views of the current layout are already collected; otherwise
        // views is still empty and the subscription starts the loop instead.
        if (views.isNotEmpty()) loadingLoop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.lessonloading, container, false)
        // The instance is retained across configuration changes, so lesson and currentState
        // survive and the new subscription rebuilds the step views and resumes loadingLoop.
        retainInstance = true
        // The !! throws if the argument is missing, so the parent must always supply the lesson
        // id.
        val lessonId = requireArguments().getString(LessonLoadingFragment.KEY_LESSON)!!
        lessonLoader = AppController.get().dataHelper
            .getLessonFlowable(lessonId)
            .subscribe({
                // An empty emission leaves the previous lesson in place; while no lesson has
                // arrived yet, the emission is skipped.
                if (it.size > 0) {
                    lesson = it.first()
                }
                if (lesson == null) return@subscribe

				// A later emission of the same lesson must not add the rows a second time, or the
				// list would hold duplicates and the loop would skip ahead.
				if (views.isNotEmpty()) return@subscribe
                views.add(v.findViewById<View>(R.id.lesson_loading_one))
                // A one-activity lesson keeps only the first row and hides the other two, so
                // views.size is then 1.
                if (lesson!!.activitySequence.size > 1) {
                    views.add(v.findViewById(R.id.lesson_loading_two))
                    views.add(v.findViewById(R.id.lesson_loading_three))
                } else {
                    v.findViewById<View>(R.id.lesson_loading_two).gone()
                    v.findViewById<View>(R.id.lesson_loading_three).gone()
                }

                v.findViewById<View>(R.id.nextLesson).setOnClickListener(this)

                var i = 0

                // Bounded by both lists, so a sequence longer than three only fills three rows.
                // Passing ++i hands setupView the 1-based number shown in the title: rows 0, 1 and
                // 2 get 1, 2 and 3.
                while (i < lesson!!.activitySequence.size && i < views.size) {
                    setupView(this.views[i], lesson!!.activitySequence[i] as String, ++i)
                }
                // A retained instance keeps currentState, so the steps it already revealed are shown at once
                views.take(currentState).forEach { it.visible() }

                loadingLoop()
            },
            {
            })

        resourceHelper = ResourceHelperRx(lessonId)
        // Restores progress after process death, when the retained instance does not survive.
        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt(KEY_STATE)
            currentActivity = savedInstanceState.getInt(KEY_CURRENT_ACTIVITY)
        }

        mViewLessonResourceContainer = v.findViewById(R.id.lesson_loading_resource_container)
        if (mViewLessonResourceContainer != null) {
            (mViewLessonResourceContainer!!.findViewById<View>(R.id.txt_lesson_loading_resource_title) as TextView)
                .text = resourceHelper.title

            resourceHelper.setPhotoUrl(
                mViewLessonResourceContainer!!.findViewById(
                    R.id.img_lesson_loading_resource_img
                )
            )

            // The activity chooser is offered only to users whose cached features mark them as UX
            // testers; for everyone else a click does nothing.
            mViewLessonResourceContainer?.onClick {
                if (Interactors.getCacheManager().features.isUxTester) {
                    val items = ArrayAdapter<EActivityType>(
                        requireActivity(),
                        android.R.layout.simple_spinner_dropdown_item,
                        android.R.id.text1
                    )
                    items.add(EActivityType.WORDMATCH)
                    items.add(EActivityType.VOCABQUIZ)
                    items.add(EActivityType.MISSINGWORDS)
                    items.add(EActivityType.READING_COMPREHENSION)
                    items.add(EActivityType.WORDSCRAMBLE)
                    items.add(EActivityType.SENTENCE_MIX)
                    items.add(EActivityType.MEMORYGAME)
                    items.add(EActivityType.AUDIO_MATCH)
                    items.add(EActivityType.IMAGETAGGER)
                    items.add(EActivityType.LISTENINGCOMP)
                    items.add(EActivityType.TIMESTAMPQUIZ)
                    items.add(EActivityType.BUBBLEGAME)

                    // Picking an entry starts that activity type directly through the host
                    // ActivitySequenceActivity; the !! throws if the host is a different activity.
                    AlertDialog.Builder(requireActivity())
                        .setTitle("Choose activity to start")
                        .setAdapter(items) { _: DialogInterface?, which: Int ->
                            val activity =
                                this@LessonLoaderFragment.activity as ActivitySequenceActivity?
                            activity!!.nextActivity(
                                items.getItem(
                                    which
                                )!!
                            )
                        }.show()
                }
            }
        }

        result = v.findViewById(R.id.result)
        vLoading = v.findViewById(com.premier.android.R.id.vLoading)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here rather than in onDestroy matters because the instance is retained; the
        // next onCreateView subscribes again.
        lessonLoader?.dispose()
        views.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STATE, currentState)
        outState.putInt(KEY_CURRENT_ACTIVITY, currentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the last revealed activity is shown again. The rate dialog check
        // inside returns at once, because currentActivity already equals the index.
        if (currentActivity > -1) {
            revealActivity(currentActivity)
        }
    }

    /**
     * @param index Indicates the activity we are opening
     */
    private fun revealActivity(index: Int) {
        // Must run before currentActivity is updated, since the check returns early when the index
        // equals the previous one.
        showRateThisAppDialogIfNecessary(index)
        currentActivity = index
        val interpolator = AccelerateDecelerateInterpolator()
        for (i in views.indices) {
            val view = views[i]

            // Rows before the current index are finished steps, so their score is shown.
            if (i < index) {
                disableView(view, i)
            }

            val params = view.layoutParams as LinearLayout.LayoutParams
            if (i != index) {
                view.findViewById<View>(com.premier.android.R.id.lesson_loading_activity_description_container)
                    .gone()
            }

            var weight = 1.0f
            // The else branch means the lesson is complete: the index is at or past the end of the
            // sequence, or at 3 or more, or the records are no longer valid. With three steps and
            // index 3, every row shrinks to 0.5, the result panel grows from weight 0 to 1 and the
            // resource panel shrinks from 1 to 0.
            if (lesson!!.isValid && lesson!!.activitySequence.isValid && index < lesson!!.activitySequence.size && index < 3) {
                // keep the default weight while activities remain
            } else {
                if (i == 0) updateProgress() // once per reveal, not once per step row
                val resultWeightEvaluator = WeightEvaluator(result)
                val animation = ValueAnimator
                    .ofObject(resultWeightEvaluator, 0, 1.0f)
                    .setDuration(TIME - 200)
                animation.setInterpolator(interpolator)
                animation.setStartDelay(TIME - 200)
                animation.start()

                if (mViewLessonResourceContainer != null) {
                    val mViewLessonResourceWeightEvaluator =
                        WeightEvaluator(mViewLessonResourceContainer!!)
                    val animationResource =
                        ValueAnimator.ofObject(mViewLessonResourceWeightEvaluator, 1, 0)
                            .setDuration(TIME - 200)
                    animationResource.setInterpolator(interpolator)
                    animationResource.setStartDelay(TIME - 200)
                    animationResource.start()
                }
                weight = 0.5f
            }

            // Each row animates from its current weight to 3 if it is the current row, otherwise
            // to the weight chosen above. With index 1 of three steps, the rows end at 1, 3 and 1,
            // a 300 ms animation that starts after 300 ms.
            val weightEvaluator = WeightEvaluator(view)
            val animator = ValueAnimator
                .ofObject(weightEvaluator, params.weight, if (i == index) 3 else weight)
                .setDuration(TIME - 200)
            animator.setInterpolator(interpolator)
            animator.setStartDelay(TIME - 200)
            animator.start()
        }
        // Fades the current row's title and description out over 300 ms starting at 500 ms. They
        // fade back in at 900 ms, so the text changes while hidden.
        if (views.size > index) {
            val disappear =
                ObjectAnimator.ofFloat(
                    views[index].findViewById<TextView>(R.id.txt_lesson_loading_activity_type_title),
                    "alpha",
                    1f,
                    0f
                )
            disappear.duration = TIME - 200
            disappear.startDelay = TIME
            disappear.start()
            ObjectAnimator.ofFloat(
                views[index].findViewById<LinearLayout>(R.id.lesson_loading_activity_description_container),
                "alpha",
                1f,
                0f
            ).apply {
                duration = TIME - 200
                startDelay = TIME
                start()
            }
			views[index].postDelayed({
                // The step views are dropped when the view is destroyed before this runs
                if (views.size <= index) return@postDelayed
                ObjectAnimator.ofFloat(
                    views[index].findViewById<LinearLayout>(R.id.lesson_loading_activity_description_container),
                    "alpha",
                    0f,
                    1f
                ).apply {
                    duration = TIME - 200
                    start()
                }

                ObjectAnimator.ofFloat(
                    views[index].findViewById<TextView>(R.id.txt_lesson_loading_activity_type_title),
                    "alpha",
                    0f,
                    1f
                ).apply {
                    duration = TIME - 200
                    start()
                }

                views[index].findViewById<View>(com.premier.android.R.id.lesson_loading_activity_description_container)
                    .visible()
            }, 400 + TIME)
        }
    }

    /**
     * Reports the finished lesson to the host, if the host is an ActivitySequenceActivity. Online,
     * it also syncs the user's experience, deletes the stored resource and lesson, and preloads
     * the next lesson unless the fragment runs in explore mode.
     */
    private fun updateProgress() {
        (activity as? ActivitySequenceActivity)?.lessonFinished(
            lesson!!.id
        )

        if (NetworkHelper.isOnline()) {
            UserExperienceServiceNow.synchronize(requireContext())
            AppController.get().dataHelper
                .deleteResourceAndLesson(requireArguments().getString(LessonLoadingFragment.KEY_LESSON)!!)
			if (!requireArguments().getBoolean("KEY_EXPLORE", false)) {
				// Preloading waits 500 ms and runs off the UI scope, so it is not cancelled when
				// this fragment is destroyed; the view model is taken now, while still attached.
				val model = viewModel
				GlobalScope.launch {
					delay(500)
					model.preLoadNextInUnit()
				}
			}
        }
    }

    /**
     * Runs only for a new index that equals the sequence length, meaning the lesson was just
     * finished. The sequence check is skipped when the sequence is no longer valid. It also needs
     * the app to be unrated and Google Play services to be available.
     */
    private fun showRateThisAppDialogIfNecessary(index: Int) {
        if (currentActivity == index) return

        if (Interactors.getCacheManager().isAppRated) return
        if (!Utility.checkGooglePlayServices(activity)) return
        if (lesson!!.activitySequence.isValid) {
            if (lesson!!.activitySequence.size != index) return
        }
        // Counts finished lessons and shows the dialog on every fourth one, resetting the counter.
        // For example, a stored count of 3 becomes 4 and the dialog opens; a count of 4 becomes 5
        // and nothing happens.
        var nFinishedLessons: Int = Interactors.getCacheManager().finishedLessons
        Interactors.getCacheManager().finishedLessons = ++nFinishedLessons
        if (nFinishedLessons % 4 != 0) return
        Interactors.getCacheManager().finishedLessons = 0
        val title = resources.getString(
            R.string.rateVoxyTitle,
            resources.getString(R.string.app_name)
        )
        val message = resources.getString(
            R.string.rateAppMessage
        )
        val dialog = RateThisAppDialog.newInstance(title, message)
        // The IllegalStateException from showing the dialog is recorded instead of crashing the
        // screen.
        try {
            dialog.show(childFragmentManager, "rate_dialog")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchLLFException(e))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-runs the final reveal when the fragment is shown again, but only once at least one
        // row has been revealed, since lesson must be loaded by then.
        if (!hidden && currentState > 0) {
            revealActivity(lesson!!.progress)
        }
    }

    /**
     * This loops goes through our list of views one by one and reveals them. This method repeats
     * itself as necessary until we are all done. If we've reached the end of the list then we
     * conclude the loading loop.
     */
    private fun loadingLoop() {
        try {
            // The loop ends when every usable row is shown. The view then focuses on the lesson's
            // saved progress, which may be the end of the sequence and so trigger the completion
            // branch.
            if (currentState >= lesson!!.activitySequence.size
                || currentState >= views.size
            ) {
                revealActivity(lesson!!.progress)
                return
            }
            if (currentState == 0) {
                // reveal resource layout first time only
                if (mViewLessonResourceContainer != null) {
                    translateAnimation(
                        mViewLessonResourceContainer!!,
                        TIME
                    )
                    mViewLessonResourceContainer!!.visible()
                }
            }
            // Each pass posts the next reveal with a TIME delay. With three rows, rows appear at
            // about 500, 1000 and 1500 ms, and the last pass then calls revealActivity. The size
            // check ends the chain if onDestroyView has cleared the rows.
            postDelayed(TIME) {
                if (views.size <= currentState) return@postDelayed
                revealView(views[currentState], TIME)
                currentState++
                loadingLoop()
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchLLFException(e))
            revealActivity(0)
        }
    }

    private fun translateAnimation(v: View, duration: Long) {
        honeycombAnimation(v, duration)
    }

    private fun honeycombAnimation(v: View, duration: Long) {
        // Slides the view in from 2000 px to the right. A zero duration places it at once, which
        // is how setupView restores rows that were already revealed.
        val anim = ObjectAnimator.ofFloat(v, "translationX", 2000f, 0f)
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.setDuration(duration).start()
    }

    /**
     * @param v     The view we will be fading out
     * @param index The index of the activity whose score is shown
     */
    private fun disableView(v: View, index: Int) {
        // Rows without a matching activity record get no score.
        if (index >= lesson!!.activities.size) return
        val fadein = AnimationUtils.loadAnimation(AppController.get(), R.anim.fadein)
        // The score is the truncated percentage of correct answers: 7 of 9 gives 77.77, shown as
        // 77%. With 0 of 0 the double division gives NaN, which toInt turns into 0.
        val percent = (lesson!!.activities[index]!!
            .correctAnswers
                / lesson!!.activities[index]!!
            .totalAnswers.toDouble() * 100).toInt()
        v.findViewById<TextView>(R.id.txt_lesson_loading_activity_type_score).text =
            "$percent%"
        v.findViewById<View>(R.id.txt_lesson_loading_activity_type_score)
            .setAnimation(fadein)
    }

    /**
     * @param view         The view we are setting up
     * @param activitySlug The type of activity we are going to show!
     * @param index        The sequence index of the activity
     */
    private fun setupView(
        view: View,
        activitySlug: String,
        index: Int
    ) {
        // Sets the title, icon and instructions from the activity slug and wires the start button
        // to onClick.
        view.tag = "activated"
        (view.findViewById<View>(com.premier.android.R.id.txt_lesson_loading_activity_type_title) as TextView)
            .text = "$index. " + getStringForActivityType(activitySlug)
        val modalityImg = view.findViewById<ImageView>(
            R.id.img_lesson_loading_activity_modality_img
        )
        modalityImg.setImageDrawable(
            getDrawableForActivityType(activitySlug)
        )
        val instructions = view.findViewById<TextView>(
            R.id.txt_lesson_loading_activity_type_instructions
        )
        instructions.text =
            getInstructionsForType(
                view.context,
                EActivityType.getTypeForSlug(activitySlug)
            )
        view.findViewById<Button>(R.id.btn_lesson_loading_activity_start)
            .setOnClickListener(this)
        // index is 1-based, so a row is shown at once when currentState already counts it. This
        // matches the take(currentState) call after the setup loop.
        if (currentState >= index) {
            revealView(view, 0L)
        }
    }

    /**
     * Returns a concise description of how to complete an activity type
     *
     * @param nextActivity The activity type
     */
    private fun getInstructionsForType(
        context: Context,
        nextActivity: EActivityType
    ): String {
        // Types without an entry, such as TIMESTAMPQUIZ, get an empty instruction text.
        return when (nextActivity) {
            EActivityType.WORDMATCH -> context.getString(R.string.activity_wordmatch_description)
            EActivityType.VOCABQUIZ -> context.getString(R.string.activity_vocabquiz_description)
            EActivityType.MISSINGWORDS -> context.getString(R.string.activity_wordblanks_description)
            EActivityType.READING_COMPREHENSION -> context.getString(R.string.activity_readingcomp_description)
            EActivityType.MEMORYGAME -> context.getString(R.string.activity_memorygame_description)
            EActivityType.SENTENCE_MIX -> context.getString(R.string.activity_sentencemix_description)
            EActivityType.WORDSCRAMBLE -> context.getString(R.string.activity_wordscramble_description)
            EActivityType.AUDIO_MATCH -> context.getString(R.string.activity_audiomatch_description)
            EActivityType.LISTENINGCOMP -> context.getString(R.string.activity_listeningcomp_description)
            EActivityType.IMAGETAGGER -> context.getString(R.string.activity_imagetagger_description)
            EActivityType.BUBBLEGAME -> context.getString(R.string.activity_wordpop_description)
            else -> ""
        }
    }

    private fun revealView(v: View, duration: Long) {
        translateAnimation(v, duration)
        v.visible()
    }

    private fun getDrawableForActivityType(
        eActivityType: String
    ): Drawable {
        val drawable = ContextCompat.getDrawable(
            requireActivity(),
            Utility.getResIdForActivityType(EActivityType.getTypeForSlug(eActivityType))
        )
        // Throws if no drawable resolves for the slug's resource id.
        return drawable!!
    }

    private fun getStringForActivityType(
        eActivityType: String
    ): String {
        return resources.getString(
            Utility.getTitleStringIdForActivityType(
                EActivityType.getTypeForSlug(
                    eActivityType
                )
            )
        )
    }

    override fun onClick(
	    v: View
    ) {
        when (v.id) {
            // The start button hands control to the parent LessonLoadingFragment; the cast and !!
            // throw if the fragment is not hosted there.
            R.id.btn_lesson_loading_activity_start -> (parentFragment as LessonLoadingFragment?)!!.onActivityLoadFinished()
	        R.id.nextLesson ->
	            if (NetworkHelper.isOnline()) {
		            v.gone()
		            vLoading.visible()
                    (requireActivity() as ActivitySequenceActivity).shouldGetNewUnit = true
		            if (requireArguments().getBoolean("KEY_EXPLORE", false)) {
			            activity?.finish()
		            } else {
			            GlobalScope.launch {
				            delay(500)
				            viewModel.loadNextInUnit()
			            }
		            }
	            } else {
		            UserExperienceService.synchronize(requireContext())
		            activity?.finish()
	            }
        }
    }

    /**
     * An evaluator with a side effect: each frame writes the interpolated weight into the view's
     * LinearLayout params and reassigns them, which relayouts the row. At fraction 0.5 between 1
     * and 3 the weight is 2. The view's parent must be a LinearLayout, or the cast throws.
     */
    private class WeightEvaluator(
	    private val v: View
    ) : FloatEvaluator() {
        override fun evaluate(
	        fraction: Float,
	        startValue: Number,
	        endValue: Number
        ): Float {
            val weight = super.evaluate(fraction, startValue, endValue)
            val params = v.layoutParams as LinearLayout.LayoutParams
            params.weight = weight
            v.layoutParams = params
            return weight
        }
    }

    companion object {
        /**
         * Base step in milliseconds. The row animations use TIME - 200, which is 300 ms, and the
         * text fade-in starts at TIME + 400, which is 900 ms.
         */
        private const val TIME: Long = 500
        /**
         * Bundle keys for currentState and currentActivity.
         */
        const val KEY_STATE = "KEY_STATE"
        const val KEY_CURRENT_ACTIVITY = "KEY_CURRENT_ACTIVITY"
    }
}
