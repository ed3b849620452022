/*
 * DialogFragment base that applies the app dialog theme on creation and tells one listener when
 * the dialog is dismissed. Subclasses that want full screen call applyFullScreenTheme after
 * super.onCreate, so it overrides the default style.
 */
package com.bralazo.crazy.up.module_base.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralazo.crazy.up.R;

public class BaseDialog extends DialogFragment {

    public void applyFullScreenTheme() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme_FullScreen);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    public DismissListener dismissListener;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Listeners are tried in order: the dismissListener field, then the parent fragment, then
        // the host activity. Only the first match is notified, so a set field keeps the others
        // from hearing about the dismissal.
        if (dismissListener != null) {
            dismissListener.onDialogDismissed(this);
            return;
        }

        Fragment parent = getParentFragment();

        if (parent instanceof DismissListener) {
            ((DismissListener) parent).onDialogDismissed(this);
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity instanceof DismissListener) {
            ((DismissListener) activity).onDialogDismissed(this);
        }
    }

    public interface DismissListener {
        void onDialogDismissed(BaseDialog dialog);
    }
}
