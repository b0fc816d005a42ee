/*
 * Shows the user's current scale level on a segmented bar with its score range and description,
 * when the next assessment can be taken, and a list of past assessment results. onCreateView
 * inflates the layout and calls setupUserLevels, which draws one bar segment per scale level,
 * resolves the user's level once through the lazy userLevel, and sets needPositioning when the
 * level label must be moved; onResume then places that label after the bar has been laid out. When
 * the user has VPA enabled, setupSkeleton shows two placeholder items while getUserVPAs fetches
 * scores in the background. On either outcome, setupAssessmentViews replaces the placeholders with
 * one item per result. The views held in lateinit fields, needPositioning and userVPAs are the
 * state these steps share.
 */
package com.fennotra.news.view.performance

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.ToResearchException
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.tryLaunch
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.model.User
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.custom.UserScoreCircle
import com.fennotra.news.view.units.vpa.VpaActivity

import java.text.DateFormat
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.GlobalScope

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout

class MyLevelFragment : VoxyFragment() {

    /**
     * Holds one bar segment per scale level; it is filled by setupUserLevels and its measured
     * width drives the label position in onResume.
     */
    private lateinit var vLevelsWrapper: LinearLayout
    /**
     * Holds the skeleton placeholders first and the real assessment items after the fetch
     * completes.
     */
    lateinit var vVPAContainer: ViewGroup
    /**
     * Set only when the user's level is neither the first nor the last one, so onResume knows it
     * must position the label by hand.
     */
    private var needPositioning: Boolean = false
    /**
     * Multiplier that turns the fractional start and end values of a scale level into whole-number
     * scores, e.g. 0.25 * 1680 = 420.
     */
    private val userMaxScore = 1680
    /**
     * Results sorted oldest first by completion date; it stays empty until the fetch succeeds, and
     * a failed fetch resets it to empty.
     */
    private var userVPAs = listOf<VpaScores.VpaScore>()
    /**
     * Parses the completion timestamps of assessments, which arrive in this ISO-like pattern.
     */
    private val dateFormatMonthDayYearMinSecs = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Formats the parsed date in the device locale's default date style for display.
     */
    private val dateFormatMonthDayYear = DateFormat.getDateInstance()


    /**
     * The user's level based on their quantum
     * lazy variable will ensure that the level will be calculated once
     */
    private val userLevel by lazy {

        // The non-null assertion throws if the user has no quantum, before any level lookup
        // happens.
        val quantum = UserInteractor.user.quantum!!

        // Takes the first level whose closed range contains the quantum, so a quantum equal to one
        // level's end and the next level's start matches the earlier level.
        UserInteractor.user.scaleLevels.find {
            quantum in (it.startValue..it.endValue)
        } ?: run {
            //If we are here, something went terribly wrong with the scale levels
            FirebaseCrashlytics.getInstance().apply {
                log("scale levels ${UserInteractor.user.scaleLevels}")
                log("userInfo ${UserInteractor.user}")
                log("quantum $quantum")
                recordException(ToResearchException("scaleLevels ${UserInteractor.user.scaleLevels}"))
            }
            // Asks the app to log the user out; a placeholder level is still returned so the views
            // being built can finish without crashing.
            RxBus.post(LogoutEvent)
            User.ScaleLevel("", 10.0, 1, "", 2, 3, "", 0.0)
        }
    }

    companion object {
        fun newInstance(): MyLevelFragment {
            return MyLevelFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The views are found once here and kept in fields because setupSkeleton,
        // setupAssessmentViews and onResume all use them later.
        val view = inflater.inflate(R.layout.my_level_fragment, container, false)
        vLevelsWrapper = view.findViewById(R.id.vLevelsWrapper)
        vVPAContainer = view.findViewById(R.id.vVPAContainer)
        setupUserLevels(view)

        // The user-level flag controls the fetch of past results, while the feature flag below
        // separately controls the next-assessment text and button.
        if (UserInteractor.user.hasVpaEnabled) {
            setupSkeleton()
            getUserVPAs()
        }
        if (UserInteractor.features.hasVpaEnabled) {
            // Zero days means an assessment can be taken now, so the button is shown and launches
            // the assessment screen.
            if (UserInteractor.user.daysTillNextAssessment == 0) {
                view.findViewById<TextView>(R.id.vNextAssessmentText).text =
                    getString(R.string.next_assessment_ready)
                view.findViewById<MaterialButton>(R.id.vTestLevelButton).visible()

                view.findViewById<MaterialButton>(R.id.vTestLevelButton).onClick {
                    startActivity(VpaActivity.newInstance(requireContext()))
                }
            } else {
                // Builds text such as "Next assessment in 3 days", where the day count comes from
                // the plural resource for the number of days.
                val restOfMessage = getString(R.string.next_assessment_in)
                val count =
                    resources.getQuantityString(
                        R.plurals.num_days,
                        UserInteractor.user.daysTillNextAssessment,
                        UserInteractor.user.daysTillNextAssessment
                    )
                val nextAssessmentText = SpannableString("$restOfMessage $count")
                // The color span starts at restOfMessage.length, so it covers the separating space
                // and the day count, e.g. indices 7 to the end when the message is 7 characters
                // long.
                nextAssessmentText.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.primary)),
                    restOfMessage.length,
                    nextAssessmentText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.findViewById<TextView>(R.id.vNextAssessmentText).text = nextAssessmentText
                view.findViewById<MaterialButton>(R.id.vTestLevelButton).gone()

            }
        } else {
            view.findViewById<TextView>(R.id.vNextAssessmentText).gone()
            view.findViewById<MaterialButton>(R.id.vTestLevelButton).gone()
        }
        return view

    }

    /**
     * This is the meat and potatoes for this fragment
     * We want to build the background for the scale levels bar, and set the "You are here" line.
     */
    private fun setupUserLevels(view: View) {
        // Levels are drawn in list order, so a level's index must match its offset for the
        // coloring and the indicator to line up.
        val scaleLevels = UserInteractor.user.scaleLevels
        //for each scale level,
        for ((i, level) in scaleLevels.withIndex()) {

            val colorDrawable = GradientDrawable()
            colorDrawable.shape = GradientDrawable.RECTANGLE
            //set corner radiuses for the background
            val radii = when (i) {
                // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so the first segment rounds its left end and the last
                // rounds its right end; with a single level only the first branch applies.
                0 -> listOf(8, 8, 0, 0, 0, 0, 8, 8)
                (scaleLevels.size - 1) -> listOf(0, 0, 8, 8, 8, 8, 0, 0)
                else -> listOf(0, 0, 0, 0, 0, 0, 0, 0)
            }.map { it.toFloat() }
            colorDrawable.cornerRadii = radii.toFloatArray()
            //colors
            colorDrawable.setColor(
                view.context.getColor(
                    /**
                     * A scale level is either above the user level, or not.
                     * - if above, use the translucent primary color
                     * - otherwise, use primary color
                     */
                    when {
                        // With offset 2, segments 0 through 2 are solid and every later segment is
                        // translucent, so the filled part of the bar ends at the user's level.
                        i > userLevel.offset -> R.color.primary_alpha_30
                        else -> R.color.primary
                    }
                )
            )

            /**
             * Programmatically add the view to our layout
             */
            val levelBackgroundIndicator = with(view.context) {
                verticalLayout {
                    // The equal weight of 1 gives every segment the same share of the wrapper's
                    // width, which the distance math in onResume relies on.
                    layoutParams = LinearLayout.LayoutParams(
                        matchParent,
                        matchParent,
                        1.0f
                    ).apply { margin = 1 }
                    gravity = Gravity.CENTER_HORIZONTAL
                    //this block is the indicator that has the solid, gray background
                    frameLayout {
                        // The size of the marker is given in raw pixels, not dp.
                        layoutParams = LinearLayout.LayoutParams(4, 30)
                        backgroundResource = R.color.voxy_gray

                        /**
                         * set the visibility based on if the level passed in
                         * is the current user level
                         */
                        visibility = when (level) {
                            // The marker stays INVISIBLE rather than GONE on other levels, so it
                            // still reserves its height and all segments stay aligned.
                            userLevel -> View.VISIBLE
                            else -> View.INVISIBLE
                        }
                    }
                    //this block is the non-translucent background bar for each level
                    frameLayout {
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            matchParent
                        )
                        background = colorDrawable
                    }
                }
            }
            vLevelsWrapper.addView(levelBackgroundIndicator)
        }

        // The score range only applies to users with VPA enabled, so for other users the view is
        // hidden, although its text is still set below.
        if (!UserInteractor.user.hasVpaEnabled) {
            view.findViewById<TextView>(R.id.vLevelScore).gone()
        }

        //set the description and scale level
        view.findViewById<TextView>(R.id.vLevelDescription).text = userLevel.description
        view.findViewById<TextView>(R.id.vLevelText).text = userLevel.name

        // For example, a level from 0.25 to 0.5 shows "Score 420-840".
        val scoreInRange = "${getString(R.string.score)} ${(userLevel.startValue * userMaxScore).toInt()}-${(userLevel.endValue * userMaxScore).toInt()}"

        view.findViewById<TextView>(R.id.vLevelScore).text = scoreInRange

        //Here we calculate if the text for the user's level would fall off the screen
        if (userLevel == scaleLevels.first()) {
            //all good. No need for additional width on this cause we are good

        } else if (userLevel == scaleLevels.last()) {
            //in cases when the user is the last level, we need to push the text over
            view.findViewById<LinearLayout>(R.id.vLevelContainer).apply {
                // The existing params are copied, so only the gravity changes and the label aligns
                // to the end of its parent.
                val params = LinearLayout.LayoutParams(view.findViewById<LinearLayout>(R.id.vLevelContainer).layoutParams)
                params.gravity = Gravity.END
                layoutParams = params
            }
        }

        //if the scale level relating to the user is in the middle,
        //reposition the text after fragment is visible to pin it to the level that the user is at
        else {
            // The middle case cannot be positioned here because the wrapper has no width until
            // layout has run.
            needPositioning = true
        }

    }

    /**
     * Centers the level text over the user's level once the levels bar has been laid out
     */
    override fun onResume() {
        super.onResume()
        if (needPositioning) {
            postDelayed(50) {
                // Each segment gets an equal share of the width; e.g. a width of 1000 with 5
                // levels gives 200 per segment.
                val indicatorDistance = vLevelsWrapper.width / UserInteractor.user.scaleLevels.size.toFloat()
                // This is the center of the user's segment; with offset 2 it is 2 * 200 + 100 =
                // 500, and a label 120 wide is then placed at x = 440.
                val distance = (indicatorDistance * userLevel.offset) + indicatorDistance / 2
                requireView().findViewById<LinearLayout>(R.id.vLevelContainer).x =
                    distance - requireView().findViewById<LinearLayout>(R.id.vLevelContainer).width / 2
            }
        }
    }

    private fun setupSkeleton() {
        // Adds two placeholder items that show loading bones until setupAssessmentViews clears the
        // container.
        for (i in 0..1) {
            val vpaItem = LayoutInflater.from(activity).inflate(R.layout.my_level_vpa_item, vVPAContainer, false)
            //for the circle, pass in the id of the score circle
            vpaItem.findViewById<FrameLayout>(R.id.vUserScoreCircleContainer).enableSkeleton(bonesIds = listOf(com.premier.android.R.id.vUserScoreCircle))
            //for the container, we don't want to pass in a corner radius (we want the default corner radius)
            vpaItem.findViewById<LinearLayout>(R.id.vLevelInfoContainer).enableSkeleton()
            vVPAContainer.addView(vpaItem, vVPAContainer.childCount)
        }
    }

    private fun setupAssessmentViews() {
        // Clears the skeletons or earlier items, so calling this again rebuilds the list instead
        // of adding to it.
        vVPAContainer.removeAllViews()
        userVPAs.forEach { vpa ->
            val vpaItem = LayoutInflater.from(activity).inflate(R.layout.my_level_vpa_item, vVPAContainer, false)
            vpaItem.findViewById<UserScoreCircle>(R.id.vUserScoreCircle).setQuantum(vpa.sectionQuanta.total)
            val vOverallScore: TextView = vpaItem.findViewById(R.id.vOverallScore)
            val vReadingScore: TextView = vpaItem.findViewById(R.id.vReadingScore)
            val vListeningScore: TextView = vpaItem.findViewById(R.id.vListeningScore)
            val vGrammarScore: TextView = vpaItem.findViewById(R.id.vGrammarScore)
            val vSpeakingScore: TextView = vpaItem.findViewById(R.id.vSpeakingScore)

            val calendar = Utility.getCalendar()
            // The adjusted score is rounded to a whole number and prefixed with the localized
            // label, e.g. 512.6 becomes "Total score: 513".
            val vpaScoreText = SpannableStringBuilder(vpa.adjustedScore.roundToInt().toString()).apply {
                insert(0, "${getString(R.string.totalScore)}: ")
            }
            vOverallScore.text = vpaScoreText

            SpannableStringBuilder(vpa.sectionLevels.reading).apply {
                insert(0, "${getString(R.string.reading)}: ")
                // Bold starts right after the first colon, so only the space and the level value
                // are emphasized and the label stays plain.
                setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                vReadingScore.text = this
            }
            SpannableStringBuilder(vpa.sectionLevels.listening).apply {
                insert(0, "${getString(R.string.listening)}: ")
                setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                vListeningScore.text = this
            }
            SpannableStringBuilder(vpa.sectionLevels.grammar).apply {
                insert(0, "${getString(R.string.grammar)}: ")
                setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                vGrammarScore.text = this
            }

            // Without a speaking level, the pronunciation row is hidden and the item opens the
            // assessment screen for that result when tapped.
            if (vpa.sectionLevels.speaking == null) {
                vSpeakingScore.gone()
                vpaItem.onClick {
                    startActivity(VpaActivity.newInstance(requireContext(), vpa))
                }
            } else {
                SpannableStringBuilder(vpa.sectionLevels.speaking).apply {
                    insert(0, "${getString(R.string.pronunciation)}: ")
                    setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    vSpeakingScore.text = this
                }
            }
            // If parse returns null, the epoch date is shown instead of leaving the field empty.
            val date = dateFormatMonthDayYearMinSecs.parse(vpa.dateCompleted) ?: Date(0)
            calendar.time = date
            vpaItem.findViewById<TextView>(R.id.vTestDate).text = dateFormatMonthDayYear.format(calendar.time)
            vpaItem.findViewById<TextView>(R.id.vOverallLevel).text = vpa.sectionLevels.total

            // Inserting at index 0 reverses the oldest-first order of userVPAs, so the newest
            // result ends up at the top.
            vVPAContainer.addView(vpaItem, 0)
        }
    }

    private fun getUserVPAs() {
        // The fetch runs in GlobalScope, so it is not cancelled with the fragment; the guard on
        // the host activity below covers that case.
        tryLaunch(
            GlobalScope,
            { Interactors.client.getVpaScores() },
            { response ->
                userVPAs = response!!.map { i -> i.results }.sortedBy { it.dateCompleted }
                // Rebuilds the list only if the fragment is still attached and its activity is not
                // finishing.
                activity?.run { if (!isFinishing)
                    setupAssessmentViews()}
            },
            {
                // On failure the list is cleared and rebuilt, which removes the skeletons and
                // leaves the container empty.
                userVPAs = listOf()
                setupAssessmentViews()
            }
        )
    }
}
