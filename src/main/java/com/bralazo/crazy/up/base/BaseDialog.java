/*
 * Base dialog fragment that applies AppDialogTheme in onCreate and offers full-screen or
 * transparent styles. It also manages a child loading overlay tagged "loading_view", finds a
 * NavController and searches up the parent fragment chain. On dismissal it notifies a single
 * DismissListener, trying the listener field first, then the parent fragment and then the
 * activity.
 */
package com.bralazo.crazy.up.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.module_base.utils.LoadingView;
import com.bralazo.crazy.up.ui.MainActivity;

public class BaseDialog extends DialogFragment {

    /**
     * When this is set, neither the parent fragment nor the activity is told about the dismissal.
     */
    public DismissListener listener;

    public void dismissLoading() {
        // Only a LoadingView under the tag is dismissed. An exception from dismiss is printed and
        // swallowed.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("loading_view");
        if (fragment instanceof LoadingView) {
            try {
                ((LoadingView) fragment).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setStyle works only before the dialog is created, and onCreate sets AppDialogTheme. A call
     * before onCreate is therefore overwritten, so call this in a subclass's onCreate after
     * super.onCreate.
     */
    public void setFullScreenTheme() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme_FullScreen);
    }

    public void setTransparentTheme() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme_Transparent);
    }

    @Nullable
    public <T extends Fragment> T findAncestor(Fragment fragment, Class< T > ancestorClass) {
        Fragment ancestorFragment = null;
        do {
            if (ancestorClass.isInstance(fragment)) {
                ancestorFragment = fragment;
            }
            fragment = fragment.getParentFragment();
        } while (ancestorFragment == null && fragment != null);

        //noinspection unchecked
        return (T) ancestorFragment;
    }

    @Nullable
    public <T extends Fragment> T findSelfOrAncestor(Class< T > clazz) {
        return findAncestor(this, clazz);
    }

    /**
     * Uses MainActivity's controller when hosted there. Otherwise NavHostFragment searches the
     * fragment hierarchy and throws IllegalStateException if it finds none.
     */
    public NavController getNavController() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            return ((MainActivity) fragmentActivity).getNavController();
        }
        return NavHostFragment.findNavController(this);
    }

    public void showLoading() {
        // At most one overlay per dialog, because the tag is checked first. showNow commits at
        // once, so the tag finds the overlay even when dismissLoading or showLoading comes next.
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
        // Subclasses that want another theme must call setStyle after this runs.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Each return stops the chain, so at most one receiver hears about the dismissal.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(this);
            return;
        }

        Fragment fragment = getParentFragment();
        if (fragment instanceof DismissListener) {
            ((DismissListener) fragment).onDialogDismissed(this);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof DismissListener) {
            ((DismissListener) activity).onDialogDismissed(this);
        }
    }

    /**
     * Implemented by a parent fragment or activity that wants to know when a BaseDialog child
     * closes.
     */
    public interface DismissListener {
        void onDialogDismissed(BaseDialog dialog);
    }
}
