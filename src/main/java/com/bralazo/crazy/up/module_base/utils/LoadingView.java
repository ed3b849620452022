/*
 * Loading dialog shown with the full-screen dialog theme and a wrap-content window size, with an
 * optional message line. The message can be set before or after the view exists: setMessage stores
 * it and, once onCreateView has found the text view, also shows it.
 */
package com.bralazo.crazy.up.module_base.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralazo.crazy.up.module_base.ui.BaseDialog;

import com.bralazo.crazy.up.R;

public class LoadingView extends BaseDialog {
    public TextView messageView;
    public String message;
    public boolean persistent = false;

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setMessage(String message) {
        this.message = message;

        if (messageView != null) {
            // A null or empty message hides the text view entirely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }

            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseDialog.onCreate, so the full-screen style replaces the default dialog
        // style set there.
        applyFullScreenTheme();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.layout_progress, container, false);
       messageView = v.findViewById(R.id.tv_loading);
       // Applies any message that was set before the view was created.
       setMessage(message);
       return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!persistent) {
            dismiss();
        }
    }
}
