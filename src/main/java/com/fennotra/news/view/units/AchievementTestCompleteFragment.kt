/*
 * Shows the result screen after an achievement test. It scores the test's answers, chooses the
 * pass or fail header, and lists the next units with buttons to start, restart or activate them.
 * The test and the unit list arrive through the fragment arguments: the units are stored as a JSON
 * string that newInstance writes and onCreateView parses back. calculateScore must run first
 * because the header, the unit list and the home button all read the passed and score fields it
 * sets.
 */
package com.fennotra.news.view.units

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.guideOrLH
import com.fennotra.news.mixin.toJson
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.UnitCatalogActivity

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class AchievementTestCompleteFragment : VoxyFragment() {

	private var passed = false
	private var score = 0
	/**
	 * Set by fillNextInfo and read by onHomeClick: when true, the home button opens the course
	 * catalog instead of guideOrLH.
	 */
	private var toCatalog = false


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.achievement_test_complete_fragment, container, false).apply {
		val test = requireArguments().getSerializable("test") as AchievementTest

		val nextUnits = requireArguments().getString("nextAutoAssignedUnit")!!
			.fromJson<List<UnitProgress>>()

		// Must run before fillHeader and fillNextInfo, which read passed and score.
		calculateScore(test)
		fillHeader(this)
		fillNextInfo(nextUnits, this)
		findViewById<MaterialButton>(R.id.vHomeButton).paintFlags = findViewById<MaterialButton>(R.id.vHomeButton).paintFlags or Paint.UNDERLINE_TEXT_FLAG

		findViewById<MaterialButton>(R.id.vHomeButton).onClick { onHomeClick() }
	}

	private fun onHomeClick() {
		// Either way the target is started with CLEAR_TOP and this activity finishes, so back does
		// not return to the result screen.
		val intent = if (toCatalog) {
			UnitCatalogActivity.newInstance(requireContext(), "courses")
		} else {
			guideOrLH(requireActivity())
		}

		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		startActivity(intent)
		requireActivity().finish()
	}

	private fun fillNextInfo(units: List<UnitProgress>, v: View) {

		// With no next units, the continue section is hidden and only the choose-unit button
		// stays, which opens the "courses" catalog.
		if (units.isEmpty()) {
			v.findViewById<LinearLayout>(R.id.vContinueContainer).gone()

			v.findViewById<MaterialButton>(R.id.vChooseUnitButton).onClick {
				startActivity(UnitCatalogActivity.newInstance(requireContext(), "courses"))
				requireActivity().finish()
			}
		} else {
			v.findViewById<FrameLayout>(R.id.vChooseUnitContainer).gone()

			// The fail message wins whenever the test was not passed. A pass with exactly one
			// active unit gets the auto-assigned wording, and any other pass gets the
			// choose-to-continue wording.
			val messageRes = when {
				!passed -> R.string.achievement_test_fail_message
				units.size == 1 && units.first().active -> R.string.achievement_test_pass_with_auto_assigned_unit_message
				units.size > 1 || !units.first().active -> R.string.achievement_test_pass_with_choise_to_continue
				else -> 0
			}

			v.findViewById<MaterialTextView>(R.id.vContinueTitle).textResource = messageRes
			// Cleared before the units are added so the list holds only the units passed in.
			v.findViewById<LinearLayoutCompat>(R.id.vUnitsContainer).removeAllViews()

			units.forEach { addUnitView(v.findViewById(R.id.vUnitsContainer), it) }

			// Only the first unit is checked: after a pass, if it is not yet active, the home
			// button is relabelled and redirected to the catalog.
			if (passed && !units.first().active) {

				v.findViewById<MaterialButton>(R.id.vHomeButton).apply { textResource = R.string.go_to_catalog; toCatalog = true }

			}

		}
	}

	private fun addUnitView(container: ViewGroup, unit: UnitProgress) {
		val v = layoutInflater.inflate(R.layout.achievement_test_complete_item, container, false)
		v.findViewById<TextView>(R.id.vTitle).text = unit.unitTitle
		if (unit.course == null) v.findViewById<TextView>(R.id.vDescription).gone()
		else {
			// The formatted string still holds a literal "_s_" placeholder, which is then replaced
			// by the course title.
			var text = getString(R.string.achievement_unit_info_short, unit.course!!.unitIndex, unit.course!!.unitCount)
			text = text.replace("_s_", unit.courseTitle)
			v.findViewById<TextView>(R.id.vDescription).text = text
		}
		v.findViewById<MaterialButton>(R.id.vButton).textResource =
			when {
				// A failed test labels every unit "restart"; otherwise active units say "start"
				// and inactive ones "activate".
				!passed -> R.string.restart
				unit.active -> R.string.start
				else -> R.string.activate
			}
		v.findViewById<MaterialButton>(R.id.vButton).onClick {
			if (unit.active) {
				openUnit(unit.unitId)
			} else {
				// An inactive unit is first made active on the server, and it opens only through
				// the callback passed to executeRequest.
				executeRequest(Interactors.client.setActiveUnit(unit.unitId), { openUnit(unit.unitId) })
			}
		}
		container.addView(v)
	}

	/**
	 * Unlike onHomeClick, this does not finish the activity.
	 */
	fun openUnit(unitId: Int) {
		val intent = guideOrLH(requireActivity())
			.putExtra("unit", unitId)
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		startActivity(intent)
	}

	private fun fillHeader(v: View) {
		v.findViewById<TextView>(R.id.vHeader).textResource =
			if (passed) R.string.achievement_test_pass_header else R.string.achievement_test_fail_header

		val label = getString(R.string.achievement_test_score_label)
		// The percent text comes after the label and a space, so for a score of 85 the text ends
		// in " 85%".
		val span = SpannableString("$label ${score}%")
		// From the end of the label to the end of the text, the space and the percent are
		// primary-coloured, while the label itself is secondary.
		span.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.primary)), label.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		span.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.secondary)), 0, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		v.findViewById<TextView>(R.id.vScore).text = span

		if (!passed) v.findViewById<ImageView>(R.id.vImage).imageResource = R.drawable.achievement_test_failed
	}

	private fun calculateScore(test: AchievementTest) {
		val correctAnswersCount = test.answers.count { it.value }
		val questionCount = test.answers.size
		// Truncating, so 7 of 10 correct gives 70, and 2 of 3 gives 66. With no answers, 0/0.0 is
		// NaN, which toInt turns into 0.
		score = (correctAnswersCount / questionCount.toDouble() * 100).toInt()
		passed = score >= REQUIRED_SCORE
	}

	companion object {

		/**
		 * The check is inclusive: a score of exactly 70 passes.
		 */
		private const val REQUIRED_SCORE = 70

		fun newInstance(test: AchievementTest?, nextUnits: List<UnitProgress>): AchievementTestCompleteFragment {
			val fragment = AchievementTestCompleteFragment()
			val args = Bundle()
			args.putSerializable("test", test)
			// Stored as JSON under the same key onCreateView reads back.
			args.putString("nextAutoAssignedUnit", nextUnits.toJson())
			fragment.arguments = args
			return fragment
		}
	}
}
