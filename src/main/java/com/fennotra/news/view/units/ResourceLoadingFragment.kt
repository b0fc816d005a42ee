/*
 * Fills a left-pane layout with a resource's title and image. It takes the resource id from the
 * hosting ActivityHandler and builds a ResourceHelperRx from that id.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.base.VoxyFragment

class ResourceLoadingFragment : VoxyFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.lesson_info_leftpane, container, false)

		// The inflated view's context must be an ActivityHandler, or this cast throws.
		val resourceId = (view.context as ActivityHandler).resourceId
		val rx = ResourceHelperRx(resourceId)

		view.findViewById<TextView>(R.id.goal_resource_title).text = rx.title
		rx.setPhotoUrl(view.findViewById(R.id.goal_resource_image))

		return view
	}

}
