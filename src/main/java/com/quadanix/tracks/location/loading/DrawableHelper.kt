/*
 * Loads drawable resources against the context's theme and derives tinted copies or ARGB_8888
 * bitmaps from them; tintedDrawable and drawableToBitmap both go through getDrawable, so a null
 * from it becomes a null result.
 */
package com.quadanix.tracks.location.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

internal object DrawableHelper {

    /**
     * 返回着色的Drawable
     */
    fun tintedDrawable(context: Context, resId: Int, color: Int): Drawable? {
        // mutate() keeps the color filter from reaching other drawables that share this resource's
        // constant state.
        return getDrawable(context, resId)?.mutate()?.apply {
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * 获得Drawable
     */
    fun getDrawable(context: Context, resId: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resId, context.theme)
    }

    /**
     * 将Drawable转为Bitmap
     */
    fun drawableToBitmap(context: Context, resId: Int): Bitmap? {
        return getDrawable(context, resId)?.let {
            // The drawable's intrinsic width and height must be positive, since createBitmap
            // rejects zero or negative dimensions.
            Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
                val canvas = Canvas(bitmap)
                // Bounds equal to the bitmap size make the drawable fill the whole bitmap.
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
            }
        }
    }
}
