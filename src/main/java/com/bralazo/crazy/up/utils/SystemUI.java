package com.bralazo.crazy.up.utils;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bar settings of one screen, kept across recreation as a Parcelable and put on a window by
 * apply. Names that mean the same setting (light status bar / status bar light, translucent /
 * transparent, full screen / edge to edge) share one field. The static helpers fit a view to the
 * system bar insets.
 */
public class SystemUI implements Parcelable {

    public boolean lightStatusBar;
    public boolean lightNavigationBar;
    public boolean transparentStatusBar;
    public boolean transparentNavigationBar;
    public boolean hideStatusBar;
    public boolean hideNavigationBar;
    public boolean immersive;
    /** Content is laid out behind the system bars. */
    public boolean edgeToEdge;

    public SystemUI() {
    }

    protected SystemUI(Parcel in) {
        boolean[] values = new boolean[8];
        in.readBooleanArray(values);
        lightStatusBar = values[0];
        lightNavigationBar = values[1];
        transparentStatusBar = values[2];
        transparentNavigationBar = values[3];
        hideStatusBar = values[4];
        hideNavigationBar = values[5];
        immersive = values[6];
        edgeToEdge = values[7];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{lightStatusBar, lightNavigationBar, transparentStatusBar,
                transparentNavigationBar, hideStatusBar, hideNavigationBar, immersive, edgeToEdge});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemUI> CREATOR = new Creator<SystemUI>() {
        @Override
        public SystemUI createFromParcel(Parcel in) {
            return new SystemUI(in);
        }

        @Override
        public SystemUI[] newArray(int size) {
            return new SystemUI[size];
        }
    };

    public void setLightStatusBar(boolean light) {
        lightStatusBar = light;
    }

    public void setStatusBarLight(boolean light) {
        setLightStatusBar(light);
    }

    public void setLightNavigationBar(boolean light) {
        lightNavigationBar = light;
    }

    public void setNavigationBarLight(boolean light) {
        setLightNavigationBar(light);
    }

    public void setTransparentStatusBar(boolean transparent) {
        transparentStatusBar = transparent;
    }

    public void setTranslucentStatusBar(boolean translucent) {
        setTransparentStatusBar(translucent);
    }

    public void setTransparentNavigationBar(boolean transparent) {
        transparentNavigationBar = transparent;
    }

    public void setTranslucentNavigationBar(boolean translucent) {
        setTransparentNavigationBar(translucent);
    }

    public void hideStatusBar(boolean hide) {
        hideStatusBar = hide;
    }

    public void hideNavigationBar(boolean hide) {
        hideNavigationBar = hide;
    }

    /** Hidden bars come back for a moment on a swipe from the edge. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setEdgeToEdge(boolean edgeToEdge) {
        this.edgeToEdge = edgeToEdge;
    }

    public void setFullScreen(boolean fullScreen) {
        setEdgeToEdge(fullScreen);
    }

    /** Puts every setting on the window; a transparent bar also lays the content behind it. */
    public void apply(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window,
                !(edgeToEdge || transparentStatusBar || transparentNavigationBar));
        if (transparentStatusBar) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (transparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
        if (hideStatusBar) {
            controller.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars());
        }
        if (hideNavigationBar) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        }
        controller.setSystemBarsBehavior(immersive
                ? WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                : WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
    }

    public void applyTo(Window window) {
        apply(window);
    }

    /** Pads the view by the status bar at the top and the navigation bar at the bottom. */
    public static void applyInsets(View view) {
        fitInsets(view, true, true, false);
    }

    /** Same as applyInsets, for the tab pages of the main screen. */
    public static void adjustForSystemUi(View view) {
        applyInsets(view);
    }

    public static void applyStatusBarPadding(View view) {
        fitInsets(view, true, false, false);
    }

    /** Moves the view down by the status bar through its top margin. */
    public static void applyStatusBarMargin(View view) {
        fitInsets(view, true, false, true);
    }

    /** Asks for the insets again, so a new view is fitted to the bars the window has just set. */
    public static void applyImmersive(View view) {
        ViewCompat.requestApplyInsets(view);
    }

    /** The view's own padding or margin is kept and the insets are added to it on every pass. */
    private static void fitInsets(View view, boolean top, boolean bottom, boolean margin) {
        final int paddingTop = view.getPaddingTop();
        final int paddingBottom = view.getPaddingBottom();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int marginTop = params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            if (margin) {
                if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = marginTop + bars.top;
                    v.requestLayout();
                }
            } else {
                v.setPadding(v.getPaddingLeft(), top ? paddingTop + bars.top : v.getPaddingTop(),
                        v.getPaddingRight(), bottom ? paddingBottom + bars.bottom : v.getPaddingBottom());
            }
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
