/*
 * Base fragment that logs each lifecycle callback under the tag "fragmentLife" with the runtime
 * subclass's simple name while loggingEnabled is true. It also offers the same tagged
 * loading-overlay helpers as BaseDialog and a NavController lookup.
 */
package com.bralazo.crazy.up.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bralazo.crazy.up.module_base.utils.LoadingView;

public class BaseFragment extends Fragment {

    /**
     * Each callback checks the flag, so setting it false in a subclass field or constructor
     * silences every log, including the one from onCreate.
     */
    public boolean loggingEnabled = true;

    /**
     * The framework re-creates fragments through the no-argument constructor, for example after
     * process death.
     */
    public BaseFragment() {
    }

    /**
     * Fragment inflates the given layout in its default onCreateView.
     */
    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final void logLifecycle(String message) {
        if (loggingEnabled) {
            Log.d("fragmentLife", getClass().getSimpleName() + " " + message);
        }
    }

    public void dismissLoading() {
        // Only a LoadingView under the tag is dismissed, and an exception from dismiss is printed
        // without propagating.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("loading_view");
        if (fragment instanceof LoadingView) {
            try {
                ((LoadingView) fragment).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public NavController getNavController() {
        // Throws IllegalStateException when the fragment is not inside a navigation host.
        return NavHostFragment.findNavController(this);
    }

    public void showLoading() {
        // Showing is skipped while an overlay with the tag exists, so repeated calls add only one.
        // showNow commits at once, so dismissLoading right after this finds the overlay.
        if (getChildFragmentManager().findFragmentByTag("loading_view") == null) {
            try {
                LoadingView loadingView = new LoadingView();
                loadingView.setMessage("正在打开...");
                loadingView.setPersistent(true);
                loadingView.showNow(getChildFragmentManager(), "loading_view");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each override logs after calling super, so the entry reflects a callback the framework
        // has already completed.
        logLifecycle("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifecycle("onViewCreated");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        logLifecycle("onViewStateRestored");
    }
}
