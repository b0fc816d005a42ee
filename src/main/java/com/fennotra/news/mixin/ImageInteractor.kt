package com.fennotra.news.mixin

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

/**
 * Loads images from URLs into ImageViews (Picasso). A null or blank URL clears the view.
 */
object ImageInteractor {

    /**
     * Side of the square box small images are scaled down into; images already smaller stay as
     * they are.
     */
    private const val SMALL_SIZE_PX = 200

    /**
     * @param applyScaledSize scale the image down to the view's size
     * @param applyCenterCrop fill the view, cropping what overflows
     * @param fitInside show the whole image inside the view
     * @param noPreview keep the view empty while loading instead of showing the previous image
     * @param onLoaded run once the image is shown
     */
    fun setImage(
        url: String?,
        view: ImageView,
        applyScaledSize: Boolean = false,
        applyCenterCrop: Boolean = false,
        fitInside: Boolean = false,
        noPreview: Boolean = false,
        onLoaded: (() -> Unit)? = null
    ) {
        // Picasso's centerCrop and centerInside need fit() or a resize, so any of the three flags
        // turns fit on.
        load(url, view, Options(
            fit = applyScaledSize || applyCenterCrop || fitInside,
            centerCrop = applyCenterCrop,
            centerInside = fitInside,
            clearFirst = noPreview
        ), onLoaded)
    }

    /**
     * @param imgLoadingReport log a failed load
     * @param isCircular / round crop the image to a circle
     * @param animate fade the image in
     * @param isSmall / isThumbnail load a small copy
     * @param centerCrop fill the view, cropping what overflows
     * @param places / districtLogo show the whole picture inside the view
     * @param needCache keep the image for later screens (loaded images are always kept in Picasso's caches)
     * @param withPlaceholder show a grey placeholder while loading
     */
    fun setImage(
        url: String?,
        view: ImageView,
        imgLoadingReport: Boolean = false,
        isCircular: Boolean = false,
        animate: Boolean = false,
        isSmall: Boolean = false,
        centerCrop: Boolean = false,
        places: Boolean = false,
        needCache: Boolean = false,
        isThumbnail: Boolean = false,
        withPlaceholder: Boolean = false,
        round: Boolean = false,
        districtLogo: Boolean = false
    ) {
        load(url, view, Options(
            fit = centerCrop || places || districtLogo,
            centerCrop = centerCrop,
            centerInside = places || districtLogo,
            circle = isCircular || round,
            fade = animate,
            small = isSmall || isThumbnail,
            placeholder = withPlaceholder,
            report = imgLoadingReport
        ), null)
    }

    /**
     * fade defaults to true, unlike the other flags; the first setImage keeps it, the second sets
     * it from animate.
     */
    private class Options(
        val fit: Boolean = false,
        val centerCrop: Boolean = false,
        val centerInside: Boolean = false,
        val clearFirst: Boolean = false,
        val circle: Boolean = false,
        val fade: Boolean = true,
        val small: Boolean = false,
        val placeholder: Boolean = false,
        val report: Boolean = false
    )

    private fun load(url: String?, view: ImageView, options: Options, onLoaded: (() -> Unit)?) {
        val picasso = Picasso.get()
        /**
         * Cancelling stops an earlier request from filling the view after it has been cleared.
         */
        if (url.isNullOrBlank()) {
            picasso.cancelRequest(view)
            view.setImageDrawable(null)
            return
        }
        /**
         * With noPlaceholder Picasso leaves the current drawable during loading, so clearing here
         * is what empties the view.
         */
        if (options.clearFirst) view.setImageDrawable(null)

        var request: RequestCreator = picasso.load(Utility.formatUrl(url))
        if (options.small) {
            // small wins over fit, so centerCrop and centerInside are ignored; e.g. a 1000×500
            // image becomes 200×100.
            request = request.resize(SMALL_SIZE_PX, SMALL_SIZE_PX).centerInside().onlyScaleDown()
        } else if (options.fit) {
            request = request.fit()
            if (options.centerCrop) request = request.centerCrop()
            else if (options.centerInside) request = request.centerInside()
        }
        /**
         * Transformations run after resizing, so the circle is cut from the already scaled bitmap.
         */
        if (options.circle) request = request.transform(CircleTransformation)
        if (!options.fade) request = request.noFade()
        request = if (options.placeholder) request.placeholder(ColorDrawable(Color.LTGRAY)) else request.noPlaceholder()

        /**
         * onLoaded is not called on failure; failures pass silently unless report is set.
         */
        request.into(view, object : Callback {
            override fun onSuccess() {
                onLoaded?.invoke()
            }

            override fun onError(e: Exception) {
                if (options.report) Log.w("ImageInteractor", "could not load $url", e)
            }
        })
    }

    /**
     * Crops to the largest centred circle.
     */
    private object CircleTransformation : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // E.g. 300×200 gives size 200, x 50 and y 0.
            val size = minOf(source.width, source.height)
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2
            // Falls back to ARGB_8888 when the source reports no config.
            val config = source.config ?: Bitmap.Config.ARGB_8888
            val squared = Bitmap.createBitmap(source, x, y, size, size)
            // createBitmap returns the source itself when the crop covers all of it; recycling it
            // then would destroy the bitmap still drawn from. Picasso expects a replaced source to
            // be recycled.
            if (squared != source) source.recycle()

            val result = Bitmap.createBitmap(size, size, config)
            val paint = Paint().apply {
                shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                isAntiAlias = true
            }
            val radius = size / 2f
            Canvas(result).drawCircle(radius, radius, radius, paint)
            squared.recycle()
            return result
        }

        /**
         * Picasso adds this key to its cache key, so circular and plain copies of one URL are
         * cached apart.
         */
        override fun key(): String = "circle"
    }
}
