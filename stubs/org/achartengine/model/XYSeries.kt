// Stand-in for AChartEngine (org.achartengine.model.XYSeries): a named list of (x, y) points.
package org.achartengine.model

open class XYSeries(val title: String) {

    private val xs = ArrayList<Double>()
    private val ys = ArrayList<Double>()

    fun add(x: Double, y: Double) {
        xs.add(x)
        ys.add(y)
    }

    val itemCount: Int
        get() = xs.size

    fun getX(index: Int): Double = xs[index]

    fun getY(index: Int): Double = ys[index]
}
