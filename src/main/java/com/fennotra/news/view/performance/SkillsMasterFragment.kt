/*
 * Shows the seven skill rows with their scores and turns each skill's daily progress into lists of
 * chart series. onCreate fills the item list once and requests scores, and onCreateView requests
 * daily progress when there is no saved state, then binds the list to a SkillsMasterAdapter. Both
 * results arrive on the main thread, write into mSkillsItem and then call notifyDataSetChanged.
 * onCreateView sets adapter synchronously, before either result can be delivered.
 */
package com.fennotra.news.view.performance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.ToResearchSMFException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.model.ProgressResponse
import com.fennotra.news.view.base.VoxyFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import org.achartengine.model.TimeSeries

class SkillsMasterFragment : VoxyFragment() {
    /**
     * Icons line up by index with slugs, so index 0, which is total, uses a transparent drawable.
     */
    private val mSkillIcons = intArrayOf(R.drawable.transparent, R.drawable.ic_skill_reading_bg, R.drawable.ic_skill_writing_bg, R.drawable.ic_skill_listening_bg,
            R.drawable.ic_skill_speaking_bg , R.drawable.ic_skill_vocab_bg, R.drawable.ic_skill_grammar_bg)

    private val mSkillsItem = mutableListOf<SkillsItem>()

    private val slugs = arrayOf("total", "reading", "writing", "listening", "speaking", "vocabulary", "grammar")
    private var listView: ListView? = null
    var adapter: SkillsMasterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the instance is retained, mSkillsItem survives configuration changes, and the
        // isEmpty check keeps the seven items from being added twice. The title arrays need at
        // least as many entries as slugs.
        retainInstance = true
        val titles = resources.getStringArray(R.array.skill_titles)
        val titlesEng = resources.getStringArray(R.array.skill_titles_eng)
        if (mSkillsItem.isEmpty()) {
            for (i in slugs.indices) {
                mSkillsItem.add(SkillsItem(slugs[i], titles[i], titlesEng[i], mSkillIcons[i]))
            }
        }
        onGetScoresEvent()
    }

    private fun onGetScoresEvent() {
        Interactors.client.getScores().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ scores ->
            val arrayList = scores.scoresMap

            val list = arrayList.entries
            // The loop runs once per entry in the returned map. Item i's score is looked up by its
            // lowercased English title, not by the entry's position, and a missing key makes !!
            // throw. Errors are ignored, so the scores stay at -1 and the rows keep their
            // skeleton.
            for (i in list.indices) {
                mSkillsItem[i].mScore = arrayList[mSkillsItem[i].mSkillEngTitle.lowercase()]!!.toLong()
            }

            adapter?.notifyDataSetChanged()
        }) { error -> }
    }

    class SkillsItem(var name: String, var mSkillTitle: String, var mSkillEngTitle: String, var mSkillIcon: Int) {
        @JvmField
        var mScore: Long = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_skills_master, container, false)

        // Progress is only requested when there is no saved state, and the result is applied only
        // while the fragment is visible.
        if (savedInstanceState == null) {
            Interactors.client.getProgress()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ProgressResponse> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(payload: ProgressResponse) {
                            if (isVisible) {
                                updateProgresses(payload)
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
        }

        listView = view.findViewById(com.premier.android.R.id.list)
        listView!!.emptyView = view.findViewById<View>(R.id.empty)

        adapter = SkillsMasterAdapter(mSkillsItem)
        listView!!.adapter = adapter
        return view
    }

    fun updateProgresses(progress: ProgressResponse) {
        // Each day's per-skill entries are copied into a types map keyed by the same names as
        // slugs, so the lookup by skillsItem.name below finds them.
        for (activities in progress.days!!.values) {
            activities.types = HashMap<String, ProgressResponse.RecentActivityType>()
            activities.types!!["grammar"] = activities.grammar!!
            activities.types!!["reading"] = activities.reading!!
            activities.types!!["listening"] = activities.listening!!
            activities.types!!["vocabulary"] = activities.vocabulary!!
            activities.types!!["total"] = activities.total!!
            activities.types!!["speaking"] = activities.speaking!!
            activities.types!!["writing"] = activities.writing!!
        }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (skillsItem in mSkillsItem) {
            val dataset = ArrayList<TimeSeries>()
            // Each skill starts with an empty series named 0. Later series are named by the list
            // size at the moment they are added, so the next one is 1, then 2.
            dataset.add(TimeSeries("0"))
            var last: Calendar? = Utility.calendar

            for (activities in progress.days!!.values) {
                val activity = activities.types!![skillsItem.name]!!
                val value = activity.activitiesCompleted
                var date: Date? = null
                var calendar: Calendar? = null
                try {
                    // An unparsable date is recorded to Crashlytics and leaves calendar null,
                    // and such a day is skipped below unless the value is zero.
                    date = format.parse(activity.lastModified.orEmpty()) ?: Date(0)
                    calendar = Utility.calendar
                    calendar.time = date
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchSMFException(e))
                }

                // A day with no completed activities closes the current series by opening a new
                // empty one, before any date check.
                if (value == 0) {
                    dataset.add(TimeSeries("${dataset.size}"))
                    continue
                }

                if (calendar == null) {
                    continue
                }

                // a new series starts whenever this day does not follow the previous one
                if (last != null && last.compareTo(calendar!!) != 0) {
                    dataset.add(TimeSeries("${dataset.size}"))
                }
                // Moving the day back by one and storing it as last means the next day joins the
                // current series only if it is exactly one day earlier. The first dated day is
                // compared with the value from Utility.calendar.
                calendar!!.add(Calendar.DATE, -1)

                // With zero total answers the division gives NaN or infinity; NaN becomes 100, and
                // the range check below sets any result outside 0..100 to 100.
                var ratio = (activity.correctAnswers.toDouble() / activity.totalAnswers * 100).let { if (it.isNaN()) 100 else it.roundToInt() }

                if (ratio > 100 || ratio < 0) {
                    ratio = 100
                }

                if (date != null) {
                    dataset[dataset.size-1].add(date, ratio.toDouble())
                }
                last = calendar
            }
        }
        adapter!!.notifyDataSetChanged()
    }
}
