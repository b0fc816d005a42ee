// Stand-in for AChartEngine (org.achartengine.model.XYMultipleSeriesDataset): the series drawn by one chart.
package org.achartengine.model

class XYMultipleSeriesDataset {

    private val series = ArrayList<XYSeries>()

    fun addSeries(s: XYSeries) {
        series.add(s)
    }

    val seriesCount: Int
        get() = series.size

    fun getSeriesAt(index: Int): XYSeries = series[index]
}
