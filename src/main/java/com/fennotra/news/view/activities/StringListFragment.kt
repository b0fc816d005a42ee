/*
 * Shows a full-screen dialog that lists a resource's strings alphabetically in an expandable list.
 * Each group is a word, and its single child shows the definition, the part of speech, the context
 * sentence, the translations and a play button. onCreateView shows an empty view until
 * ResourceHelperRx finishes initialising, then builds StringAdapter and opens the group that
 * matches the optional word argument. Expanding a group calls translate; its results go into the
 * translations map and trigger a list refresh. getChildView reads that map on every bind.
 */
package com.fennotra.news.view.activities

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyDialogFragment
import java.util.Locale

/**
 * The lesson's word list: each word of the resource opens to its definition, the sentence it is
 * used in, and their translations into the device language; the button plays the word. Opened with
 * a word, the list starts with that word open.
 */
class StringListFragment : VoxyDialogFragment() {
    /**
     * The helper is kept for play and for unsubscribing in onDestroyView.
     */
    private var resourceHelper: ResourceHelperRx? = null
    /**
     * Holds at most one player, because each play releases the previous one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Maps a source text (a word or its context sentence) to its translation. An empty value means
     * the request is still in flight or returned nothing. A failed request removes its entry, so
     * the next expansion asks again.
     */
    private val translations = hashMapOf<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.stringdetails, container, false)
        v.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        val list = v.findViewById<ExpandableListView>(R.id.list)
        val empty = v.findViewById<View>(R.id.empty)
        list.gone()
        empty.visible()

        // The !! throws when the resource id argument is missing; both newInstance factories
        // always set it.
        val helper = ResourceHelperRx(requireArguments().getString(KEY_RESOURCE_ID)!!)
        resourceHelper = helper
        helper.doWhenInit {
            // Skips building the list when the fragment is no longer added at the time
            // initialisation finishes.
            if (!isAdded) return@doWhenInit
            // Sorts case-insensitively in the device locale, with null text sorting as "". For
            // example, "Banana", "apple" and "cherry" are ordered apple, Banana, cherry.
            val strings = helper.strings.sortedBy { (it.text ?: "").lowercase(Locale.getDefault()) }
            val adapter = StringAdapter(helper, strings)
            list.setAdapter(adapter)
            // Group indexes match positions in strings because the adapter uses the same list.
            list.setOnGroupExpandListener { adapter.translate(strings[it]) }
            empty.gone()
            list.visible()
            val word = requireArguments().getString(KEY_WORD)
            if (word != null) {
                // Matches the word case-insensitively against text or key, and the first match
                // wins. An index of -1 leaves every group collapsed.
                val index = strings.indexOfFirst { it.text.equals(word, true) || it.key.equals(word, true) }
                if (index >= 0) {
                    list.expandGroup(index)
                    list.setSelectedGroup(index)
                }
            }
        }
        return v
    }

    override fun onStart() {
        super.onStart()
        // Sized here, once the dialog's window exists, so that the list fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        mediaPlayer?.release()
        mediaPlayer = null
        // Stops helper callbacks once the views are gone.
        resourceHelper?.unsubscribe()
        super.onDestroyView()
    }

    private fun play(url: String?) {
        // Strings without an audio URL do nothing.
        if (url.isNullOrEmpty()) return
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            // Playback starts only after the asynchronous prepare completes.
            setOnPreparedListener { it.start() }
            // An exception from setting the source or preparing is printed, and the player stays
            // unstarted.
            try {
                resourceHelper!!.setDataSource(this, url)
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private inner class StringAdapter(val helper: ResourceHelperRx, val strings: List<VoxyString>) : BaseExpandableListAdapter() {
        /**
         * The device language code, for example "es", is used as the translation target.
         */
        private val target = Locale.getDefault().language

        /**
         * Asks for the word's and its sentence's translations once; the child row shows them when
         * they arrive. English devices get none.
         */
        fun translate(string: VoxyString) {
            if (target.equals("en", true)) return
            // Queries the word and its context sentence. Empty texts are skipped, so a word with
            // no context sends only one request.
            listOf(string.text ?: "", helper.getContextForKeyword(string.text ?: "")).forEach { q ->
                if (q.isEmpty() || translations.containsKey(q)) return@forEach
                // The placeholder blocks a duplicate request if the group is expanded again before
                // the reply arrives.
                translations[q] = ""
                Interactors.client.translate(q, "en", target).executeRequest({
                    // A null reply is stored as "". It is not requested again and shows nothing.
                    translations[q] = it?.translation ?: ""
                    notifyDataSetChanged()
                }, { translations.remove(q) })
            }
        }

        override fun getGroupCount() = strings.size
        /**
         * Each word has exactly one child row.
         */
        override fun getChildrenCount(groupPosition: Int) = 1
        override fun getGroup(groupPosition: Int) = strings[groupPosition]
        override fun getChild(groupPosition: Int, childPosition: Int) = strings[groupPosition]
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
        override fun hasStableIds() = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.expandablelist_string_header, parent, false)
            v.findViewById<TextView>(R.id.txt_keyword).text = strings[groupPosition].text
            return v
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.expandablelist_string_child, parent, false)
            val string = strings[groupPosition]
            // The context is looked up on each bind and also serves as the key for its
            // translation.
            val context = helper.getContextForKeyword(string.text ?: "")
            v.findViewById<TextView>(R.id.txt_definition).text = string.definition
            v.findViewById<TextView>(R.id.txt_synonyms).apply {
                text = string.pos
                // The part-of-speech view is hidden when it is null or empty.
                if (string.pos.isNullOrEmpty()) gone() else visible()
            }
            v.findViewById<TextView>(R.id.txt_context).apply {
                text = context
                if (context.isEmpty()) gone() else visible()
            }
            // A missing or pending translation is "", which hides both its header and its text.
            val keywordTranslation = translations[string.text ?: ""] ?: ""
            val contextTranslation = translations[context] ?: ""
            v.findViewById<TextView>(R.id.txt_keywordTranslation).text = keywordTranslation
            v.findViewById<View>(R.id.txt_keywordTranslationHeader).apply { if (keywordTranslation.isEmpty()) gone() else visible() }
            v.findViewById<View>(R.id.txt_keywordTranslation).apply { if (keywordTranslation.isEmpty()) gone() else visible() }
            v.findViewById<TextView>(R.id.txt_contextTranslation).text = contextTranslation
            v.findViewById<View>(R.id.txt_contextTranslationHeader).apply { if (contextTranslation.isEmpty()) gone() else visible() }
            v.findViewById<View>(R.id.txt_contextTranslation).apply { if (contextTranslation.isEmpty()) gone() else visible() }
            // The listener is set again on each bind because rows are reused between groups.
            v.findViewById<View>(R.id.audioButton).setOnClickListener { play(helper.getAudioUrlForString(string)) }
            return v
        }
    }

    companion object {
        private const val KEY_RESOURCE_ID = "resId"
        private const val KEY_WORD = "word"

        /**
         * Opens the list with every group collapsed.
         */
        fun newInstance(resId: String): StringListFragment {
            return StringListFragment().apply {
                arguments = Bundle().apply { putString(KEY_RESOURCE_ID, resId) }
            }
        }

        /**
         * Opens the list with the group matching word already expanded, if such a group exists.
         */
        fun newInstance(word: String, resId: String): StringListFragment {
            return StringListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_RESOURCE_ID, resId)
                    putString(KEY_WORD, word)
                }
            }
        }
    }
}
