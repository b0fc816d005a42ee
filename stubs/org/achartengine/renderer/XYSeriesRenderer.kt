// Stand-in for AChartEngine (org.achartengine.renderer.XYSeriesRenderer): how one series is drawn.
package org.achartengine.renderer

import android.graphics.Color
import org.achartengine.chart.PointStyle

class XYSeriesRenderer {
    var color: Int = Color.BLUE
    var lineWidth: Float = 1f
    /** null draws the line without point marks. */
    var pointStyle: PointStyle? = null

    /** Whether point marks are filled (true) or outlined. */
    var fillPoints: Boolean = false
        private set

    fun setFillPoints(fill: Boolean) {
        fillPoints = fill
    }
}
