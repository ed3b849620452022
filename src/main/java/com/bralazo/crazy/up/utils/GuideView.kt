/*
 * Draws a coloured shade over an activity's window with a hole cut around one target view, and
 * places an optional custom view centred on that target. Builder writes the settings into a single
 * GuideView, and show attaches it to the decor view once the target is laid out. onLayout and
 * onDraw both locate the target through targetRect. On ACTION_UP, a touch goes to the callback
 * according to whether it falls inside that rectangle.
 */
package com.bralazo.crazy.up.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnLayout

/**
 * A guide over the whole window: a shade with a hole around the target view and a custom view
 * placed by the target. A tap on the target calls onTargetClicked, elsewhere onGuideClicked;
 * with onClickExit the guide also closes.
 */
@SuppressLint("ViewConstructor")
class GuideView private constructor(context: Context) : FrameLayout(context) {
    enum class Direction { CENTER }

    enum class MyShape { CIRCULAR, RECTANGULAR }

    interface Callback {
        fun onGuideClicked()
        fun onTargetClicked()
    }

    private var targetView: View? = null
    private var customGuideView: View? = null
    private var offsetX = 0
    private var offsetY = 0
    private var direction = Direction.CENTER
    private var shape = MyShape.CIRCULAR
    private var radius = 0
    private var onClickExit = false
    private var bgColor = 0
    private var callback: Callback? = null
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        // FrameLayout skips onDraw by default; without this line neither the shade nor the hole
        // would be drawn.
        setWillNotDraw(false)
        // A software layer gives the view its own bitmap, so the CLEAR paint erases the shade to
        // transparent and the window below shows through the hole instead of black.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /** The target's bounds in this view's coordinates. */
    fun targetRect(): RectF {
        val target = targetView ?: return RectF()
        // Both positions are in window coordinates, so their difference places the target inside
        // this view. A target at (40, 300) with the guide at (0, 0) gives a rect from 40 to
        // 40+width and from 300 to 300+height.
        val t = IntArray(2).also { target.getLocationInWindow(it) }
        val s = IntArray(2).also { getLocationInWindow(it) }
        val left = (t[0] - s[0]).toFloat()
        val top = (t[1] - s[1]).toFloat()
        return RectF(left, top, left + target.width, top + target.height)
    }

    /** Adds the guide to the activity's window once the target has been laid out. */
    fun show() {
        val root = (context as? Activity)?.window?.decorView as? ViewGroup ?: return
        val target = targetView ?: return
        customGuideView?.let { if (it.parent == null) addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        target.doOnLayout {
            // This waits for the target's layout so that targetRect has a real size; the parent
            // check keeps repeated show calls from adding the guide twice.
            if (parent == null) root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val guide = customGuideView ?: return
        val rect = targetRect()
        // CENTER: the guide's centre sits on the target's centre, moved by the offset.
        val x = rect.centerX().toInt() - guide.measuredWidth / 2 + offsetX
        // Example: a target centred at (200, 400), a guide of 100 by 60 and an offset of (0, -80)
        // give x = 150 and y = 290.
        val y = rect.centerY().toInt() - guide.measuredHeight / 2 + offsetY
        guide.layout(x, y, x + guide.measuredWidth, y + guide.measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        val rect = targetRect()
        if (shape == MyShape.RECTANGULAR) {
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), holePaint)
        } else {
            // The circle covers the target's larger side plus radius: an 80 by 40 target with
            // radius 10 leaves a hole of radius 50.
            canvas.drawCircle(rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2 + radius, holePaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // With onClickExit the guide is removed first, and the callback then still runs with
            // the same touch position.
            if (onClickExit) hide()
            if (targetRect().contains(event.x, event.y)) callback?.onTargetClicked() else callback?.onGuideClicked()
        }
        // Every touch is consumed, so views under the shade receive none while the guide is shown.
        return true
    }

    class Builder private constructor(private val guideView: GuideView) {
        fun setTargetView(target: View) = apply { guideView.targetView = target }
        fun setCustomGuideView(view: View) = apply { guideView.customGuideView = view }
        fun setOffset(x: Int, y: Int) = apply { guideView.offsetX = x; guideView.offsetY = y }
        fun setDirection(direction: Direction) = apply { guideView.direction = direction }
        fun setShape(shape: MyShape) = apply { guideView.shape = shape }
        fun setRadius(radius: Int) = apply { guideView.radius = radius }
        fun setOnClickExit(exit: Boolean) = apply { guideView.onClickExit = exit }
        fun setBgColor(color: Int) = apply { guideView.bgColor = color }
        fun setCallback(callback: Callback) = apply { guideView.callback = callback }
        /**
         * Returns the one GuideView the setters wrote to; setters called later still change it.
         */
        fun build() = guideView

        companion object {
            @JvmStatic
            fun newInstance(context: Context?) = Builder(GuideView(context!!))
        }
    }
}
