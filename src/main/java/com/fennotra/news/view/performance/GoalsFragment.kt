/*
 * Loads the active tracks once and turns each track's lessons into a series of percent-correct
 * scores. It passes both the tracks and the series to an ActiveGoalsAdapter. The list gets an
 * adapter with null tracks as soon as its view exists, so it shows skeleton rows. A result,
 * whether success or failure, then replaces that adapter with one built from the new state.
 */
package com.fennotra.news.view.performance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.toastFailedToConnect
import com.fennotra.news.model.Track
import com.fennotra.news.view.base.VoxyFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.achartengine.model.XYSeries

class GoalsFragment : VoxyFragment() {

    private var mExpandableListView: RecyclerView? = null
    /** Null until the tracks request ends; the adapter shows skeleton rows until then. */
    private var mTrackData: List<Track>? = null
    /**
     * Maps track id to score series. setupGraphData replaces the whole map on each load.
     */
    private var mGraphData: HashMap<String, XYSeries> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A retained fragment is not recreated on configuration changes, so onCreate and the
        // request are not repeated and the loaded data survives.
        retainInstance = true

        // Get data
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.fragment_goals, container, false)
        mExpandableListView = fragmentView.findViewById(com.premier.android.R.id.list)
        mExpandableListView!!.layoutManager = LinearLayoutManager(activity)
        // Uses whatever data is present at this point, which may still be null.
        mExpandableListView!!.adapter = getAdapterForView()
        return fragmentView
    }

    private fun loadData() {
        Interactors.client.activeTracks
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mTrackData = response.tracks
                    setupGraphData()
                    // Swaps in a new adapter instead of notifying the old one.
                    mExpandableListView!!.adapter = getAdapterForView()
                }, {
                    // A failed request ends with no tracks and says so, instead of keeping the
                    // skeleton rows.
                    mTrackData = emptyList()
                    mExpandableListView?.adapter = getAdapterForView()
                    toastFailedToConnect()
                })
    }

    private fun setupGraphData() {
        val results = hashMapOf<String, XYSeries>()
        mTrackData?.forEach { track ->
            var counter = 0
            val series = XYSeries("scores")
            // Each lesson counts correct answers over total answers across its activities. For
            // example, 8 of 10 and 4 of 10 give 12 of 20, which plots 60.0.
            track.lessons.forEach { lesson ->
                if (lesson.activities.size > 0) {
                    var correctPoints = 0.0
                    var totalPoints = 0.0
                    lesson.activities.forEach { activity ->
                        totalPoints += activity.totalAnswers.toDouble()
                        correctPoints += activity.correctAnswers.toDouble()
                    }
                    // Lessons with no answers are skipped without advancing the counter, so X
                    // values run 1, 2, 3 with no gaps.
                    if (totalPoints > 0.0) {
                        series.add((++counter).toDouble(), (correctPoints / totalPoints) * 100)
                    }
                }
            }
            // Every track gets an entry, even one with no points, which ActiveGoalsAdapter's
            // getGraph relies on.
            results[track.id] = series
        }
        mGraphData = results
    }

    private fun getAdapterForView(): ActiveGoalsAdapter {
        return ActiveGoalsAdapter(mGraphData, mTrackData)
    }
}
