/*
 * Base fragment that logs lifecycle steps, reports each resume to Analytics and tracks whether it
 * is resumed, so BaseActivity and parent BaseFragments can route the back key to it. Subclasses
 * fill the initViews and initData hooks, which run in that order once the view exists, and
 * override handleBackPressed to consume a press.
 */
package com.bralazo.crazy.up.module_base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.Analytics;
import unnamed.Logger;

public abstract class BaseFragment extends Fragment {
    public final String tag = "BaseFragment";
    /**
     * True between onResume and onPause; only fragments with this flag set are offered back
     * presses.
     */
    public boolean resumed;

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    public void initViews() {

    }

    public void initData() {

    }

    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        BaseActivity activity = (BaseActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(tag, "onCreate: " + getSimpleClassName());
    }

    /**
     * Default handling offers the press to resumed BaseFragment children and returns true if any
     * of them consumed it, so nested fragments are reached at any depth; with no such child it
     * returns false and the caller carries on.
     */
    public boolean handleBackPressed() {
        boolean pressed = false;
        Logger.i(tag, "onBackPressed: " + getSimpleClassName());

        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (!(fragment instanceof BaseFragment && ((BaseFragment) fragment).isPageResumed())) {
                continue;
            }

            BaseFragment base = (BaseFragment)fragment;

            if ((pressed = base.handleBackPressed())) {
                break;
            }
        }

        return pressed;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        Logger.i(tag, "onPause: " + getSimpleClassName());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Analytics.instance.trackScreen(getSimpleClassName(), null);
        Logger.i(tag, "onResume: " + getSimpleClassName());
    }
}
