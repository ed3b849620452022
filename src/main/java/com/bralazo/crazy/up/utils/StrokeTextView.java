/*
 * Draws a TextView's text with an outline. When a stroke width is set, onDraw first paints the
 * current text layout with the TextView's own paint switched to stroke style. TextView then draws
 * the filled text over it.
 */
package com.bralazo.crazy.up.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralazo.crazy.up.R;

/**
 * TextView whose text is outlined: the text layout is drawn once with a stroke
 * (app:strokeTextColor, app:strokeTextWidth) and the normal text is drawn over it.
 */
public class StrokeTextView extends AppCompatTextView {
    public int strokeColor;
    public float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeColor = a.getColor(R.styleable.StrokeTextView_strokeTextColor, Color.WHITE);
        // A width of 0, the default, turns the outline off; the colour defaults to white.
        strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeTextWidth, 0f);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            int textColor = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // The same vertical offset TextView uses for its gravity.
            int space = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom() - layout.getHeight();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int offset = space <= 0 || gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? space : space / 2;
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + offset);
            layout.draw(canvas);
            canvas.restore();
            // The layout draws with this same paint, so style and colour are put back for
            // super.onDraw to fill the text normally.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
        }
        super.onDraw(canvas);
    }
}
