/*
 * ImageView that clips its drawable to a circle or a rounded rectangle, optionally tints it with a
 * mask colour, and strokes an outer border, plus an inner border for circles. XML attributes and
 * the setters fill the size fields. updateRadii, updateBorderRect and updateClipRect turn these
 * into corner arrays and rectangles, and onSizeChanged refreshes them from the view size. onDraw
 * renders the image in a layer, erases what lies outside the shape with a Porter-Duff paint,
 * restores the layer and then strokes the borders on top.
 */
package com.bralazo.crazy.up.module_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.Dimens;
import com.bralazo.crazy.up.R;

public class BaseCircleImageView extends AppCompatImageView {
    public int borderColor;
    public int borderWidth;
    public int cornerRadius;
    public int cornerTopLeftRadius;
    public int cornerTopRightRadius;
    public int cornerBottomLeftRadius;
    public int cornerBottomRightRadius;
    public int innerBorderColor;
    public int innerBorderWidth;
    public int maskColor;
    public int width;
    public int height;
    /**
     * Eight corner radii in Path.addRoundRect order: x and y for top-left, then top-right,
     * bottom-right and bottom-left.
     */
    public float[] radii;
    /**
     * The same radii reduced by half the border width, because a stroke is centred on its path;
     * onDraw also shapes the non-circle clip with these.
     */
    public float[] borderRadii;
    public RectF borderRect;
    public RectF clipRect;
    public float radius;
    public Paint paint;
    public Path path;
    public Context context;
    public Xfermode xfermode;
    public boolean isCoverSrc;
    public boolean isCircle;
    public Path clipPath;

    /** The constructor layout inflation calls. */
    public BaseCircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Opaque white is the default for both borders.
        borderColor = Color.WHITE;
        innerBorderColor = Color.WHITE;
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleImageView, 0, 0);

        // getIndexCount covers only the attributes actually set, so any absent attribute keeps the
        // field's current value, which is passed as the fallback.
        for(int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.BaseCircleImageView_base_is_cover_src) {
                this.isCoverSrc = a.getBoolean(attr, this.isCoverSrc);
            } else if (attr == R.styleable.BaseCircleImageView_base_is_circle) {
                this.isCircle = a.getBoolean(attr, this.isCircle);
            } else if (attr == R.styleable.BaseCircleImageView_base_border_width) {
                this.borderWidth = a.getDimensionPixelSize(attr, this.borderWidth);
            } else if (attr == R.styleable.BaseCircleImageView_base_border_color) {
                this.borderColor = a.getColor(attr, this.borderColor);
            } else if (attr == R.styleable.BaseCircleImageView_base_inner_border_width) {
                this.innerBorderWidth = a.getDimensionPixelSize(attr, this.innerBorderWidth);
            } else if (attr == R.styleable.BaseCircleImageView_base_inner_border_color) {
                this.innerBorderColor = a.getColor(attr, this.innerBorderColor);
            } else if (attr == R.styleable.BaseCircleImageView_base_corner_radius) {
                this.cornerRadius = a.getDimensionPixelSize(attr, this.cornerRadius);
            } else if (attr == R.styleable.BaseCircleImageView_base_corner_top_left_radius) {
                this.cornerTopLeftRadius = a.getDimensionPixelSize(attr, this.cornerTopLeftRadius);
            } else if (attr == R.styleable.BaseCircleImageView_base_corner_top_right_radius) {
                this.cornerTopRightRadius = a.getDimensionPixelSize(attr, this.cornerTopRightRadius);
            } else if (attr == R.styleable.BaseCircleImageView_base_corner_bottom_left_radius) {
                this.cornerBottomLeftRadius = a.getDimensionPixelSize(attr, this.cornerBottomLeftRadius);
            } else if (attr == R.styleable.BaseCircleImageView_base_corner_bottom_right_radius) {
                this.cornerBottomRightRadius = a.getDimensionPixelSize(attr, this.cornerBottomRightRadius);
            } else if (attr == R.styleable.BaseCircleImageView_base_mask_color) {
                this.maskColor = a.getColor(attr, this.maskColor);
            }
        }

        a.recycle();
        this.radii = new float[8];
        this.borderRadii = new float[8];
        this.borderRect = new RectF();
        this.clipRect = new RectF();
        this.paint = new Paint();
        this.path = new Path();
        // Up to API 27 the shape itself is drawn with DST_IN. Later versions draw the clip
        // rectangle minus the shape with DST_OUT, which erases the image outside the shape, and
        // only that approach needs clipPath.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            this.clipPath = new Path();
        }

        // Radii are derived only after the arrays above exist.
        this.updateRadii();
        this.resetInnerBorderWidth();
    }

    public final void updateRadii() {
        if (this.isCircle) {
            return;
        } else if (this.cornerRadius > 0) {
            for(int i = 0; i < this.radii.length; ++i) {
                this.radii[i] = this.cornerRadius;
                this.borderRadii[i] = this.radii[i] - this.borderWidth / 2.0F;
            }

            return;
        } else {
            this.radii[0] = this.cornerTopLeftRadius;
            this.radii[1] = this.cornerTopLeftRadius;
            this.radii[2] = this.cornerTopRightRadius;
            this.radii[3] = this.cornerTopRightRadius;
            this.radii[4] = this.cornerBottomRightRadius;
            this.radii[5] = this.cornerBottomRightRadius;
            this.radii[6] = this.cornerBottomLeftRadius;
            this.radii[7] = this.cornerBottomLeftRadius;
            this.borderRadii[0] = this.cornerTopLeftRadius - this.borderWidth / 2.0F;
            this.borderRadii[1] = this.cornerTopLeftRadius - this.borderWidth / 2.0F;
            this.borderRadii[2] = this.cornerTopRightRadius - this.borderWidth / 2.0F;
            this.borderRadii[3] = this.cornerTopRightRadius - this.borderWidth / 2.0F;
            this.borderRadii[4] = this.cornerBottomRightRadius - this.borderWidth / 2.0F;
            this.borderRadii[5] = this.cornerBottomRightRadius - this.borderWidth / 2.0F;
            this.borderRadii[6] = this.cornerBottomLeftRadius - this.borderWidth / 2.0F;
            this.borderRadii[7] = this.cornerBottomLeftRadius - this.borderWidth / 2.0F;
        }
    }

    public final void updateLayout(boolean clearRadius) {
        // Per-corner setters pass true, so updateRadii falls through to the per-corner branch
        // instead of the uniform one.
        if (clearRadius) {
            this.cornerRadius = 0;
        }

        this.updateRadii();
        this.updateBorderRect();
        this.invalidate();
    }

    public final void resetInnerBorderWidth() {
        // Inner borders are drawn only for circles, so any other shape forces the width to 0,
        // which also keeps it out of onDraw's scaling.
        if (!this.isCircle) {
            this.innerBorderWidth = 0;
        }

    }

    public final void drawBorders(Canvas c) {
        if (this.isCircle) {
            if (this.borderWidth > 0) {
                // Each stroke is centred half its width inside the edge it lines. Example: radius
                // 50 with borders of 4 and 2 centres the outer stroke at 48, covering 46 to 50,
                // and the inner one at 45, covering 44 to 46.
                this.drawCircleBorder(c, this.borderWidth, this.borderColor, this.radius - this.borderWidth / 2.0F);
            }

            if (this.innerBorderWidth > 0) {
                this.drawCircleBorder(c, this.innerBorderWidth, this.innerBorderColor, this.radius - this.borderWidth - this.innerBorderWidth / 2.0F);
            }
        } else if (this.borderWidth > 0) {
            this.drawRoundRectBorder(c, this.borderWidth, this.borderColor, this.borderRect, this.borderRadii);
        }

    }

    public final void drawCircleBorder(@NonNull Canvas c, int borderWidth, int borderColor, float radius) {
        this.preparePaint(borderWidth, borderColor);
        this.path.addCircle(this.width / 2.0F, this.height / 2.0F, radius, Path.Direction.CCW);
        c.drawPath(this.path, this.paint);
    }

    public final void drawRoundRectBorder(@NonNull Canvas c, int borderWidth, int borderColor, @NonNull RectF rect, @NonNull float[] radii) {
        this.preparePaint(borderWidth, borderColor);
        this.path.addRoundRect(rect, radii, Path.Direction.CCW);
        c.drawPath(this.path, this.paint);
    }

    public final void preparePaint(int borderWidth, int borderColor) {
        // Resetting the shared path keeps earlier shapes from being stroked again.
        this.path.reset();
        this.paint.setStrokeWidth(borderWidth);
        this.paint.setColor(borderColor);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public final void updateBorderRect() {
        if (!this.isCircle) {
            // Insetting by half the border width keeps the whole stroke inside the view; for
            // example, width 100 and border 4 give left 2 and right 98.
            this.borderRect.set(this.borderWidth / 2.0F, this.borderWidth / 2.0F, this.width - this.borderWidth / 2.0F, this.height - this.borderWidth / 2.0F);
        }

    }

    public final void updateClipRect() {
        if (this.isCircle) {
            // A circle uses the centred square of side min(width, height); for example, 200 by 100
            // gives radius 50 and a clip rect of (50, 0, 150, 100).
            this.radius = Math.min(this.width, this.height) / 2.0F;
            this.clipRect.set(this.width / 2.0F - this.radius, this.height / 2.0F - this.radius, this.width / 2.0F + this.radius, this.height / 2.0F + this.radius);
        } else {
            this.clipRect.set(0.0F, 0.0F, this.width, this.height);
            if (this.isCoverSrc) {
                // With cover-src the clip area shrinks to the border rectangle, so the unscaled
                // image runs up to the centre line of the border stroke.
                this.clipRect = this.borderRect;
            }
        }

    }

    @Override
    public void onDraw(Canvas c) {
        // Drawing into a separate layer lets the Porter-Duff paint erase only this view's pixels
        // and not what lies behind it.
        c.saveLayer(this.clipRect, null, Canvas.ALL_SAVE_FLAG);
        if (!this.isCoverSrc) {
            // Without cover-src the image shrinks about the centre to leave room for both borders;
            // for example, width 100, border 4 and inner border 2 give a scale of (100 - 12) / 100
            // = 0.88.
            float scaleX = ((float) this.width - (this.borderWidth * 2 + this.innerBorderWidth * 2)) / this.width;
            float scaleY = ((float) this.height - (this.borderWidth * 2 + this.innerBorderWidth * 2)) / this.height;
            c.scale(scaleX, scaleY, this.width / 2.0F, this.height / 2.0F);
        }

        super.onDraw(c);
        // paint.reset clears settings such as the stroke style and colour left by the previous
        // drawBorders call before the fill is drawn.
        this.paint.reset();
        this.path.reset();
        if (this.isCircle) {
            this.path.addCircle(this.width / 2.0F, this.height / 2.0F, this.radius, Path.Direction.CCW);
        } else {
            this.path.addRoundRect(this.clipRect, this.borderRadii, Path.Direction.CCW);
        }

        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            c.drawPath(this.path, this.paint);
        } else {
            this.clipPath.addRect(this.clipRect, Path.Direction.CCW);
            this.clipPath.op(this.path, Path.Op.DIFFERENCE);
            c.drawPath(this.clipPath, this.paint);
            // clipPath is reused on every frame, so it is emptied after each use.
            this.clipPath.reset();
        }

        // The xfermode is cleared so the mask colour blends normally over the clipped image; a
        // mask colour of 0 is skipped.
        this.paint.setXfermode(null);
        if (this.maskColor != 0) {
            this.paint.setColor(this.maskColor);
            c.drawPath(this.path, this.paint);
        }

        // Borders are drawn after the layer is restored, so neither the erase step nor the scaling
        // touches them.
        c.restore();
        this.drawBorders(c);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The border rectangle is updated before the clip rectangle, because the clip rectangle
        // reuses it when cover-src is set.
        this.updateBorderRect();
        this.updateClipRect();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // Setters take dp values and convert them with Dimens.dpToPx before use.
        this.borderWidth = Dimens.dpToPx(context, borderWidth);
        this.updateLayout(false);
    }

    public void setCornerBottomLeftRadius(int dp) {
        this.cornerBottomLeftRadius = Dimens.dpToPx(context, dp);
        this.updateLayout(true);
    }

    public void setCornerBottomRightRadius(int dp) {
        this.cornerBottomRightRadius = Dimens.dpToPx(context, dp);
        this.updateLayout(true);
    }

    public void setCornerRadius(int dp) {
        this.cornerRadius = Dimens.dpToPx(context, dp);
        this.updateLayout(false);
    }

    public void setCornerTopLeftRadius(int dp) {
        this.cornerTopLeftRadius = Dimens.dpToPx(context, dp);
        this.updateLayout(true);
    }

    public void setCornerTopRightRadius(int dp) {
        this.cornerTopRightRadius = Dimens.dpToPx(context, dp);
        this.updateLayout(true);
    }

    public void setInnerBorderColor(@ColorInt int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        this.invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = Dimens.dpToPx(context, innerBorderWidth);
        // This has no visible effect unless the view is a circle.
        this.resetInnerBorderWidth();
        this.invalidate();
    }

    public void setMaskColor(@ColorInt int maskColor) {
        this.maskColor = maskColor;
        this.invalidate();
    }
}
