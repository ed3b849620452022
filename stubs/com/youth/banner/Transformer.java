// Stands in for the youth banner library's page transitions (com.youth.banner.Transformer): only the
// plain slide the app uses.
package com.youth.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class Transformer {
    public static final Class<? extends ViewPager2.PageTransformer> Default = DefaultTransformer.class;

    /** A plain slide: each page sits where the pager puts it. */
    public static class DefaultTransformer implements ViewPager2.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
        }
    }
}
