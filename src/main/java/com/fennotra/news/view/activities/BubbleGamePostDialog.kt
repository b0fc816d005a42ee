/*
 * Shows the results screen after a word game: a list of answered words with their definition, time
 * and points, plus totals for the whole round. newInstance turns the answers into JSON under the
 * "results" argument, and onCreateView decodes them to fill the list and the totals. Tapping a row
 * plays that word's audio on one shared MediaPlayer and shimmers its text. mPlayerPrepared and
 * mLastPositionTapped decide whether a tap stops, resets or reloads the player, and onStop
 * releases it. Next and Back each dismiss the dialog and notify the listener, but only when a
 * listener is set.
 */
package com.fennotra.news.view.activities

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchBGFException
import com.fennotra.news.model.WordPopAnswer
import com.fennotra.news.view.base.VoxyDialogFragment
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.math.ceil

class BubbleGamePostDialog : VoxyDialogFragment() {
    private var postDialogEventListener: OnPostDialogEventListener? = null
    private var mResults: List<WordPopAnswer>? = null
    private var mPlayer: MediaPlayer? = null
    /**
     * Becomes true only in the prepared callback and false whenever a new source is loaded, so
     * stop() is called only on a player that has been prepared.
     */
    private var mPlayerPrepared = false
    /**
     * -1 means no source is loaded yet; any other value is the row whose audio is in the player.
     */
    private var mLastPositionTapped = -1
    private var mShimmerAnimation: Shimmer? = null

    interface OnPostDialogEventListener {
        fun onNextClick()
        fun onBackTapped()
    }

    fun setPostDialogEventListener(dialogEventListener: OnPostDialogEventListener?) {
        postDialogEventListener = dialogEventListener
    }

    override fun onStop() {
        super.onStop()
        if (mPlayer != null) {
            // Once released the player can't be used again, so it is dropped and the next tap
            // builds a fresh one.
            Runnable { mPlayer!!.release() }.run()
            mPlayer = null
            mPlayerPrepared = false
            // Going back to -1 makes the first tap on the new player set a data source, even on
            // the same row as before.
            mLastPositionTapped = -1
        }
    }

    override fun getFragmentName(): String {
        return super.getFragmentName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.post_word_pop, container, false)
        mShimmerAnimation = Shimmer()
        // Uses the same settings as newInstance, so the two stay compatible and extra JSON keys
        // are skipped.
        val json = Json { ignoreUnknownKeys = true }
        // The "results" argument has to be set, as newInstance does; otherwise !! throws here.
        val resultsJson: String = requireArguments().getString("results")!!
        mResults = json.decodeFromString(resultsJson)

        val adapter = ArrayAdapterItem(activity, R.layout.post_word_list_item, mResults)
        val listView: ListView = rootView.findViewById(com.premier.android.R.id.list)
        listView.adapter = adapter
        // If the same row is tapped twice, the second tap stops the prepared player, skips the
        // reset and prepares the loaded source again, so the word plays from the start.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            val wordPopAnswer: WordPopAnswer = mResults!![position]
            if (mPlayer == null) {
                mPlayer = MediaPlayer()
                // This listener is attached once because the player is created once; playback
                // begins here and the shimmer stops when the audio starts.
                mPlayer!!.setOnPreparedListener(MediaPlayer.OnPreparedListener { player ->
                    mPlayerPrepared = true
                    if (mShimmerAnimation!!.isAnimating) {
                        mShimmerAnimation!!.cancel()
                    }
                    player.start()
                })
            }
            try {
                if (mPlayerPrepared) mPlayer!!.stop()
                // Only reload the audio source when a different word was tapped
                if (mLastPositionTapped != position) {
                    mPlayerPrepared = false
                    mPlayer!!.reset()
                    mPlayer!!.setDataSource(wordPopAnswer.audioURL)
                    mLastPositionTapped = position
                }
                // Every tap prepares again, and playback only starts in the prepared callback
                // above.
                mPlayer!!.prepareAsync()
                if (mShimmerAnimation!!.isAnimating) {
                    mShimmerAnimation!!.cancel()
                }
                mShimmerAnimation!!.start(view.findViewById<ShimmerTextView>(R.id.string))
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchBGFException(ex))
                try {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    mPlayer!!.reset()
                    mPlayer!!.setDataSource(wordPopAnswer.audioURL)
                    mLastPositionTapped = position
                    mPlayer!!.prepareAsync()
                } catch (exe: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchBGFException(ex))
                }
            }
        }
        // Without a listener the button does nothing and the dialog stays open.
        rootView.findViewById<View>(com.premier.android.R.id.next).setOnClickListener {
            if (postDialogEventListener != null) {
                dialog!!.dismiss()
                postDialogEventListener!!.onNextClick()
            }
        }
        // Durations are cut to Int and added, then divided by 1000 for display; for example 2500
        // and 1500 give 4000 and 4.0.
        var totalPoints = 0
        var totalDuration = 0
        for (answer in mResults!!) {
            totalPoints += answer.points
            totalDuration += answer.duration.toInt()
        }
        (rootView.findViewById<View>(R.id.learning) as TextView).text = String.format(resources.getString(R.string.post_pop_learned), mResults!!.size, totalDuration / 1000f)
        (rootView.findViewById<View>(R.id.points) as TextView).text = String.format(resources.getString(R.string.post_pop_points), totalPoints)
        // Touches outside and the system cancel are both turned off, so only the key listener
        // below and the Next button close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        // Back is consumed on both DOWN and UP so the default cancel never runs, and it acts only
        // on UP, so one press fires once. Other keys return false and pass through.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (postDialogEventListener != null) {
                        dialog!!.dismiss()
                        postDialogEventListener!!.onBackTapped()
                    }
                }
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        return rootView
    }

    /**
     * The context must be an Activity, because getView uses its layoutInflater, and the icon font
     * is loaded once per adapter in init.
     */
    inner class ArrayAdapterItem(var mContext: Context?, var mLayoutResourceId: Int, data: List<WordPopAnswer>?) :
      ArrayAdapter<WordPopAnswer>(mContext!!, mLayoutResourceId, data!!) {
        var mData: List<WordPopAnswer>? = data
        var font: Typeface

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var row: View? = convertView
            // Reuses a recycled row when there is one and only inflates a new row when there is
            // none.
            if (convertView == null) {
                val inflater = (mContext as Activity?)!!.layoutInflater
                row = inflater.inflate(mLayoutResourceId, parent, false)
            }
            val wordPopAnswer: WordPopAnswer = mData!![position]
            // The clock and speaker views get the icon font; the other text views keep their own
            // font.
            var textView = row!!.findViewById<TextView>(R.id.clock)
            textView.typeface = font
            textView = row.findViewById(R.id.speaker)
            textView.typeface = font
            textView = row.findViewById(com.premier.android.R.id.string)
            textView.text = wordPopAnswer.wordString
            textView = row.findViewById(R.id.definition)
            textView.text = wordPopAnswer.wordDefinition
            textView = row.findViewById(R.id.time)
            // For example 2300 becomes 2.3, is rounded up to 3.0 and shows as "3.0s".
            textView.text = ceil(wordPopAnswer.duration.toDouble() / 1000f).toString() + "s"
            textView = row.findViewById(R.id.points)
            textView.text = String.format(resources.getString(R.string.post_pop_points), wordPopAnswer.points)
            return row
        }

        init {
            font = Typeface.createFromAsset(mContext!!.assets, "fonts/VoxyIcons-Regular.otf")
        }
    }

  companion object {
    /**
     * The list goes in as JSON so onCreateView can decode it with the same Json settings.
     */
    fun newInstance(results: ArrayList<WordPopAnswer>): BubbleGamePostDialog {
      val args = Bundle()
      val json = Json { ignoreUnknownKeys = true }
      args.putString("results", json.encodeToString(results))
      val fragment = BubbleGamePostDialog()
      // set the argument on the fragment
      fragment.arguments = args
      return fragment
    }
  }
}
