/*
 * Shows one row per track with its title, image, average score, a progress bar and a line chart of
 * per-lesson scores that collapses when the row is tapped. Until the track list arrives, it shows
 * three skeleton rows. Score series come in a map keyed by track id, and each row finds its series
 * through the track at its own position. For each row, bind looks up the views, works out the
 * average from the series, loads the image and then builds a fresh chart into the row's chart
 * container.
 */
package com.fennotra.news.view.performance

import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.fennotra.news.R
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.model.Track

import kotlin.math.roundToInt

import org.achartengine.ChartFactory
import org.achartengine.chart.PointStyle
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.model.XYSeries
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * trackScores must hold a series under every track's id. A null tracks list means the data is
 * still loading, while an empty list means there are no rows.
 */
class ActiveGoalsAdapter(private val trackScores: HashMap<String, XYSeries>, private val tracks: List<Track>?) : RecyclerView.Adapter<ActiveGoalsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.adapter_active_goals_parent_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no list yet, getItemCount reports three rows, so the position cannot index tracks
        // and a null track marks a skeleton row.
        val track: Track? = if (tracks != null) tracks[position] else null
        holder.bind(track, position)
    }

    /**
     * Fails if tracks is null or the id has no series. Only bind calls it, after a non-null track
     * shows that tracks is loaded.
     */
    fun getGraph(groupPosition: Int): XYSeries = trackScores[tracks!![groupPosition].id]!!

    override fun getItemCount(): Int {
        // Three skeleton placeholder rows until the tracks are loaded; a loaded empty list has none
        return if (tracks != null) {
            tracks.size
        } else {
            3
        }
    }

    /**
     * The view fields are looked up again on every bind rather than once in the constructor.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var score: TextView
        lateinit var icon: ImageView
        lateinit var progress: ProgressBar
        lateinit var graph: LinearLayout

        fun bind(track: Track?, position: Int) {
            title = itemView.findViewById(R.id.txt_skill_units_active_goal_title)
            score = itemView.findViewById(R.id.txt_skill_units_active_goal_score)
            icon = itemView.findViewById(R.id.img_skill_units_active_goal_image)
            progress = itemView.findViewById(R.id.progress_skill_units_active_goal_progress)
            graph = itemView.findViewById(R.id.chart_skill_units_active_goal_chart)

            // Returns before getGraph, which would fail while tracks is still null.
            if (track == null) {
                (itemView as ViewGroup).enableSkeleton()
                return
            }
            (itemView as ViewGroup).disableSkeleton()

            // Set values
            val graph = getGraph(position)
            // Sums the Y values, which are lesson percentages. For example, 80, 90 and 65 total
            // 235, which averages to 78.33 and rounds to 78.
            var total = 0.0
            (0 until graph.itemCount).forEach {
                total += graph.getY(it)
            }
            // The zero-point case is handled separately because 0.0 / 0 gives NaN, and roundToInt
            // throws on NaN.
            val average: Int = if (graph.itemCount > 0) {
                (total / graph.itemCount).roundToInt()
            } else {
                0
            }
            title.text = track.goal!!.displayName
            score.text = "${average}% average"
            Picasso.get()
                    .load(track.goal!!.image)
                    .into(icon)
            // Advances one step for each plotted lesson, meaning each lesson that had answered
            // questions.
            progress.progress = graph.itemCount
            setupGraph(graph, track)

            // Setting a new listener replaces the one from this holder's previous bind, so toggles
            // do not stack.
            itemView.onClick {
                if (this@ViewHolder.graph.visibility == View.VISIBLE) {
                    this@ViewHolder.graph.visibility = View.GONE
                } else {
                    this@ViewHolder.graph.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Builds a line chart from the series and puts it in the graph container, with X from 0
         * to the track's lesson count and Y fixed to 0 to 100 percent.
         */
        private fun setupGraph(series: XYSeries, track: Track) {
            // Create the data adapter
            val dataset = XYMultipleSeriesDataset()
            val multipleSeriesRenderer = XYMultipleSeriesRenderer()
            val metrics = itemView.resources.displayMetrics
            dataset.addSeries(series)
            // The one renderer pairs with the one series added to the dataset, matched by their
            // order.
            run {
                val r = XYSeriesRenderer()
                r.lineWidth = 4f
                r.setFillPoints(true)
                r.pointStyle = PointStyle.CIRCLE
                r.color = itemView.context.getColor(R.color.secondary)
                multipleSeriesRenderer.addSeriesRenderer(r)
            }
            // Converts dp to pixels for the current screen. For example, 3 dp at density 2.0 gives
            // 6 px.
            multipleSeriesRenderer.pointSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics)
            multipleSeriesRenderer.yAxisMax = 100.0
            multipleSeriesRenderer.yAxisMin = 0.0
            multipleSeriesRenderer.xAxisMin = 0.0
            // Points are numbered from 1, so if every lesson has answers, the last point lands on
            // the right edge.
            multipleSeriesRenderer.xAxisMax = track.totalLessonCount.toDouble()
            // A fully transparent colour lets the row background show through the chart margins.
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            val margin: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics).toInt()
            val bigMargin: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, metrics).toInt()
            // Uses 12 dp on three sides and 26 dp in the second slot, which AChartEngine uses for
            // the left edge where the right-aligned Y labels sit.
            multipleSeriesRenderer.setMargins(intArrayOf(margin, bigMargin, margin, margin))
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            // Marks the chart as sitting inside a scrolling container. With pan and zoom also off,
            // the chart does not pan or zoom on touch.
            multipleSeriesRenderer.setInScroll(true)
            multipleSeriesRenderer.isShowLegend = false
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            multipleSeriesRenderer.setInScroll(true)
            multipleSeriesRenderer.setYLabelsColor(0, itemView.context.getColor(R.color.gray_light))
            multipleSeriesRenderer.xLabelsColor = itemView.context.getColor(R.color.gray_light)
            multipleSeriesRenderer.labelsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics)
            multipleSeriesRenderer.xLabels = 16
            multipleSeriesRenderer.yLabels = 10
            multipleSeriesRenderer.yLabelsAlign = Paint.Align.RIGHT
            multipleSeriesRenderer.yLabelsPadding = 5f
            multipleSeriesRenderer.gridColor = itemView.context.getColor(R.color.gray_light)
            // The chart view keeps this renderer, so setter calls made after this line still apply
            // when it repaints.
            val mChartView = ChartFactory.getLineChartView(itemView.context, dataset, multipleSeriesRenderer)
            multipleSeriesRenderer.isShowLegend = false
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            multipleSeriesRenderer.setInScroll(true)
            mChartView.repaint()
            multipleSeriesRenderer.gridColor = itemView.context.getColor(R.color.gray_light)
            // A recycled holder drops the chart of its previous bind before the new one is added.
            graph.removeAllViews()
            // Fills the whole container, whose visibility the row click toggles.
            graph.addView(mChartView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mChartView.repaint()

        }
    }
}
