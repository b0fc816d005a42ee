package com.fennotra.news.mixin

import android.graphics.Color
import android.graphics.ColorMatrix

object ColorFilterGenerator {

    /**
     * A colour matrix that turns pixels of [fromColor] into [toColor] (each channel shifted by the
     * difference), keeping their alpha; for recolouring single-colour icons.
     */
    fun getMatrixTo(fromColor: Int, toColor: Int): ColorMatrix {
        // Offsets are in 0–255 units, as the matrix's fifth column expects. Other colours are
        // shifted by the same amounts and clamped to 0–255.
        val dr = (Color.red(toColor) - Color.red(fromColor)).toFloat()
        val dg = (Color.green(toColor) - Color.green(fromColor)).toFloat()
        val db = (Color.blue(toColor) - Color.blue(fromColor)).toFloat()
        return ColorMatrix(floatArrayOf(
            1f, 0f, 0f, 0f, dr,
            0f, 1f, 0f, 0f, dg,
            0f, 0f, 1f, 0f, db,
            0f, 0f, 0f, 1f, 0f
        ))
    }
}
