// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.properties.MutableColor): a color of a skeleton part.
package com.eudycontreras.boneslibrary.properties

import android.graphics.Color

class MutableColor(var alpha: Int, var red: Int, var green: Int, var blue: Int) {

    fun toColor(): Int = Color.argb(alpha, red, green, blue)

    companion object {
        fun fromColor(color: Int): MutableColor =
            MutableColor(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color))
    }
}
