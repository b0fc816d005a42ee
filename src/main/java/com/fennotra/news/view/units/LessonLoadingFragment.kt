/*
 * Hosts a lesson screen split into two child panes. The right pane is a LessonLoaderFragment given
 * the lesson JSON and the explore flag from this fragment's arguments. The left pane is a
 * ResourceLoadingFragment that is shown only in landscape. The hidden state and the mid-activity
 * flag are saved and restored across recreation, and hidden changes are forwarded to the right
 * pane. onActivityLoadFinished hands control to the host activity's startActivityParsing.
 */
package com.fennotra.news.view.units

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fennotra.news.R
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.view.base.VoxyFragment

class LessonLoadingFragment : VoxyFragment() {

	var correct = 0

	private var isMidActivity = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		retainInstance = false
		// After recreation, the saved hidden flag is applied again by hiding this fragment in a
		// new transaction.
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_HIDDEN))
			fragmentManager!!.beginTransaction().hide(this).commit()
		isMidActivity = requireArguments().getBoolean(KEY_IS_MID_ACTIVITY, false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.lesson_info_container, container, false)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putBoolean(KEY_IS_MID_ACTIVITY, isMidActivity)
		outState.putBoolean(KEY_IS_HIDDEN, isHidden)
		super.onSaveInstanceState(outState)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// RIGHT SIDE FRAGMENT
		val bundle = Bundle()
		// The lesson argument is required, and !! throws if it is missing.
		val lessonJson = requireArguments().getString(KEY_LESSON)!!
		bundle.putString(KEY_LESSON, lessonJson)
		bundle.putBoolean(KEY_EXPLORE, requireArguments().getBoolean(KEY_EXPLORE, false))
		val fragment = LessonLoaderFragment()
		fragment.arguments = bundle
		// Children are added only on first creation. After recreation the child manager restores
		// them, so the fragments built here are then discarded.
		if (savedInstanceState == null)
			childFragmentManager.beginTransaction().add(R.id.rightPane, fragment, TAG_RIGHT_SIDE).commit()

		// LEFT SIDE, shown in landscape only
		val dialogFragment = ResourceLoadingFragment()

		if (savedInstanceState != null) {
			isMidActivity = savedInstanceState.getBoolean(KEY_IS_MID_ACTIVITY)
		}

		// The left pane is added once but is visible only in landscape.
		if (savedInstanceState == null)
			childFragmentManager.beginTransaction().add(R.id.leftPane, dialogFragment).commit()

		this.view!!.findViewById<FrameLayout>(R.id.leftPane).setVisible(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// Only the right pane is added with a tag, so it alone receives the hidden change. !!
		// throws if it is absent.
		val fragment = childFragmentManager.findFragmentByTag(TAG_RIGHT_SIDE)
		fragment!!.onHiddenChanged(hidden)
	}

	fun onActivityLoadFinished() {
		(activity as ActivitySequenceActivity?)!!.startActivityParsing()
	}

	companion object {

		private const val TAG_RIGHT_SIDE = "TAG_RIGHT_SIDE"

		const val KEY_IS_MID_ACTIVITY = "KEY_IS_MID_ACTIVITY"
		const val KEY_EXPLORE = "KEY_EXPLORE"
		const val KEY_LESSON = "KEY_LESSON"
		const val KEY_IS_HIDDEN = "KEY_IS_HIDDEN"
	}

}
