/*
 * Binds the red packet dialog layout to typed fields. inflate creates the tree from dialog_hongbao
 * and hands it to bind. bind checks five children in a fixed order (avatar, dismiss icon, name,
 * open, title) and throws, naming the first one that is absent. On success it casts the root to
 * FrameLayout. The binding holds the views only and sets no content or listeners.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Views of R.layout.dialog_hongbao: the red packet card and its close button.
 */
public final class DialogHongbaoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView open;

  @NonNull
  public final TextView title;

  public DialogHongbaoBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView ivDismiss, @NonNull TextView name, @NonNull TextView open,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivDismiss = ivDismiss;
    this.name = name;
    this.open = open;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHongbaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that fit that
    // parent. The root is attached only if asked, through addView.
    View root = inflater.inflate(R.layout.dialog_hongbao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHongbaoBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = rootView.findViewById(id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open;
      TextView open = rootView.findViewById(id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a root of the wrong type could fail the cast.
      return new DialogHongbaoBinding((FrameLayout) rootView, avatar, ivDismiss, name, open, title);
    }
    // getResourceName gives the full package:id/name form, for example package:id/open when the
    // open text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
