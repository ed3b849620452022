/*
 * Draws the view's contentDescription in white 16sp text, centred over the image the base class
 * has drawn.
 */
package com.melrilin.punch.idiom.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/** An image button whose placeholder shape carries its contentDescription as a word. */
class LabeledImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val label = contentDescription ?: return
        // The baseline (height - descent - ascent) / 2 centres the glyphs vertically because
        // ascent is negative: with height 100, ascent -15 and descent 4 it is 55.5.
        canvas.drawText(label.toString(), width / 2f, (height - paint.descent() - paint.ascent()) / 2, paint)
    }
}
