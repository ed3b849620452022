/*
 * Base activity that discards saved fragment state before creation and reports each resumed screen
 * to Analytics under the subclass's simple name. It routes the back key through resumed
 * BaseFragments before falling back to the default behaviour.
 */
package com.bralazo.crazy.up.module_base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import unnamed.Analytics;

public abstract class BaseActivity extends AppCompatActivity {

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Drop saved fragment state so fragments are not restored with the activity
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
            savedInstanceState.putParcelable("android:fragments", null);
        }

        // The keys are cleared before this call because super.onCreate is where the fragment
        // manager restores fragments from the bundle.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.instance.trackScreen(getSimpleClassName(), null);
    }

    @Override
    public void onBackPressed() {
        boolean pressed = false;

        // Fragments are asked in the fragment manager's order; the first resumed BaseFragment
        // whose handleBackPressed returns true consumes the press and stops the loop.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof BaseFragment && ((BaseFragment) fragment).isPageResumed())) {
                continue;
            }

            BaseFragment base = (BaseFragment)fragment;

            if ((pressed = base.handleBackPressed())) {
                break;
            }
        }

        if (!pressed) {
            super.onBackPressed();
        }
    }
}
