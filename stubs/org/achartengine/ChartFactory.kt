// Stand-in for AChartEngine (org.achartengine.ChartFactory): makes the chart views.
package org.achartengine

import android.content.Context
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer

object ChartFactory {

    /** A view that draws each series of [dataset] as a line with the renderer of the same index. */
    @JvmStatic
    fun getLineChartView(
        context: Context,
        dataset: XYMultipleSeriesDataset,
        renderer: XYMultipleSeriesRenderer
    ): GraphicalView = GraphicalView(context, dataset, renderer)
}
