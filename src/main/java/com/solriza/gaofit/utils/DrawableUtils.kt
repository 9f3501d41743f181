package com.solriza.gaofit.utils

import android.graphics.drawable.GradientDrawable
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication

object DrawableUtils {

    /**
     * Create rounded rectangle drawable
     */
    fun roundedBackground(color: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius
    }

    /**
     * Create rounded rectangle with selective corners
     */
    fun createCornerRadiiBackground(color: Int, radii: FloatArray): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // radii needs at least 8 values, x/y pairs for top-left, top-right, bottom-right,
            // bottom-left.
            cornerRadii = radii
        }

    /**
     * Format Int to String
     */
    fun intToString(value: Int): String = value.toString()

    /**
     * Temperature conversion
     * Returns formatted temperature string with unit from resources; converts to Fahrenheit when not Celsius.
     */
    fun formatValue(temp: Float, isCelsius: Boolean): String {
        // Fahrenheit is computed as a Double and left unrounded: 37.5 gives 37.5 × 9 / 5 + 32 =
        // 99.5.
        return if (isCelsius) {
            "${temp}${WatchApplication.instance.getString(R.string.unit_temp)}"
        } else {
            "${temp * 9.0 / 5.0 + 32.0}${WatchApplication.instance.getString(R.string.unit_temp1)}"
        }
    }

}
