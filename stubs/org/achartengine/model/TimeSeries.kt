// Stand-in for AChartEngine (org.achartengine.model.TimeSeries): a series whose x values are dates (epoch milliseconds).
package org.achartengine.model

import java.util.Date

class TimeSeries(title: String) : XYSeries(title) {

    fun add(x: Date, y: Double) {
        add(x.time.toDouble(), y)
    }
}
