/*
 * Shows one grid entry per distinct hotspot key of a resource, each marked from the parent
 * ImageTaggerFragment's correct and incorrect lists. Taps on unanswered entries go to the parent,
 * which opens the question. The resource id arrives as the "resId" argument that newInstance
 * writes and onCreateView reads, and onCreateView must build the helper before setupAdapter uses
 * it. Once nothing is left to answer, the fragment asks the parent to finish after a delay.
 */
package com.fennotra.news.view.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyFragment

class ImageTaggerChooserFragment : VoxyFragment(), AdapterView.OnItemClickListener {
    private var simpleAdapter: ArrayAdapter<*>? = null
    private var resourceHelper: ResourceHelperRx? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.image_tagger_chooser, container, false)
        val resId = requireArguments().getString("resId")!!
        resourceHelper = ResourceHelperRx(resId)
        setupAdapter(view)
        return view
    }

    private fun setupAdapter(v: View) {
        val tags: MutableList<ImageTag> = ArrayList()
        // Keys already turned into tags, so hotspots that share a key produce a single tag:
        // hotspots with keys a, a and b yield only two tags.
        val doneKeys: MutableList<String?> = ArrayList()
        val parent = parentFragment as ImageTaggerFragment?
        // Stays true only when every tag has already been answered
        var finished = true
        for (hotspot in resourceHelper!!.hotspots!!) {
            if (!doneKeys.contains(hotspot.key)) {
                doneKeys.add(hotspot.key)
                val tag = ImageTag()
                tag.string = findTextForKey(hotspot.key)
                when {
                    // The correct list is checked first, so a string found in both parent lists
                    // shows as correct. A string in neither list leaves the state unchanged and
                    // marks the set unfinished.
                    parent!!.correctKeys.contains(tag.string) -> tag.state = 2
                    parent.incorrectKeys.contains(tag.string) -> tag.state = 1
                    else -> finished = false
                }
                tags.add(tag)
            }
        }
        simpleAdapter = ImageTaggerAdapter((v.context), 0, tags)
        (v.findViewById<View>(android.R.id.list) as GridView).adapter = simpleAdapter
        (v.findViewById<View>(android.R.id.list) as GridView).onItemClickListener = this
        // This is also true when there are no hotspots at all. finishActivity does nothing unless
        // the parent is still visible.
        if (finished){
            postDelayed(2000L) {
                (this.parentFragment as ImageTaggerFragment?)?.finishActivity()
            }
        }
    }

    private fun findTextForKey(key: String?): VoxyString? {
        return resourceHelper!!.strings.firstOrNull { it.key == key }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val tag = parent.getItemAtPosition(position) as ImageTag
        // Answered tags ignore taps. A tag whose key matched no string closes the host activity
        // instead of opening a question.
        if (tag.state != 0) return
        if (tag.string != null) {
            (parentFragment as ImageTaggerFragment?)!!.startImageActivity(tag.string!!)
        } else {
            requireActivity().finish()
        }
    }

    companion object {
        fun newInstance(resId: String?) = ImageTaggerChooserFragment().apply {
            arguments = Bundle().apply {
                putString("resId", resId)
            }
        }
    }
}
