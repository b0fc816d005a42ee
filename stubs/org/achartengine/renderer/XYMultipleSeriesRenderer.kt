// Stand-in for AChartEngine (org.achartengine.renderer.XYMultipleSeriesRenderer): axes, labels, grid and margins of a chart.
package org.achartengine.renderer

import android.graphics.Color
import android.graphics.Paint

class XYMultipleSeriesRenderer {

    private val renderers = ArrayList<XYSeriesRenderer>()

    fun addSeriesRenderer(renderer: XYSeriesRenderer) {
        renderers.add(renderer)
    }

    val seriesRendererCount: Int
        get() = renderers.size

    fun getSeriesRendererAt(index: Int): XYSeriesRenderer = renderers[index]

    /** Radius of the point marks, in pixels. */
    var pointSize: Float = 3f

    /** Axis bounds; NaN means "from the data". */
    var xAxisMin: Double = Double.NaN
    var xAxisMax: Double = Double.NaN
    var yAxisMin: Double = Double.NaN
    var yAxisMax: Double = Double.NaN

    /** Color painted in the margins around the plot area. */
    var marginsColor: Int = Color.TRANSPARENT

    /** Margins in pixels: top, left, bottom, right. */
    var margins: IntArray = intArrayOf(20, 30, 10, 20)
        private set

    fun setMargins(margins: IntArray) {
        this.margins = margins
    }

    /** Grid lines at each x label. */
    var isShowGridX: Boolean = false
    var gridColor: Int = Color.argb(75, 200, 200, 200)
    var isShowLegend: Boolean = true

    var isPanEnabledX: Boolean = true
        private set
    var isPanEnabledY: Boolean = true
        private set
    var isZoomEnabledX: Boolean = true
        private set
    var isZoomEnabledY: Boolean = true
        private set
    var isInScroll: Boolean = false
        private set

    fun setPanEnabled(enabled: Boolean) {
        setPanEnabled(enabled, enabled)
    }

    fun setPanEnabled(enabledX: Boolean, enabledY: Boolean) {
        isPanEnabledX = enabledX
        isPanEnabledY = enabledY
    }

    fun setZoomEnabled(enabledX: Boolean, enabledY: Boolean) {
        isZoomEnabledX = enabledX
        isZoomEnabledY = enabledY
    }

    /** True when the chart sits in a scrolling parent and must leave touches to it. */
    fun setInScroll(inScroll: Boolean) {
        isInScroll = inScroll
    }

    private val yLabelsColors = HashMap<Int, Int>()

    fun setYLabelsColor(scale: Int, color: Int) {
        yLabelsColors[scale] = color
    }

    fun getYLabelsColor(scale: Int): Int = yLabelsColors[scale] ?: Color.LTGRAY

    var xLabelsColor: Int = Color.LTGRAY
    var labelsTextSize: Float = 10f

    /** About how many labels each axis gets. */
    var xLabels: Int = 5
    var yLabels: Int = 5
    var yLabelsAlign: Paint.Align = Paint.Align.CENTER
    var yLabelsPadding: Float = 0f
}
