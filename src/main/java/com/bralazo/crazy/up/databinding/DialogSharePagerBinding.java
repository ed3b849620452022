/*
 * Binds a share page layout whose whole tree is a single ImageView. inflate creates it from
 * dialog_share_pager, and bind wraps it.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * One share page of R.layout.dialog_share_pager: the root is the page image.
 */
public final class DialogSharePagerBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public DialogSharePagerBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePagerBinding bind(@NonNull View rootView) {
    // There are no children to look up. The only checks are this null test and the ImageView cast
    // below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DialogSharePagerBinding((ImageView) rootView);
  }
}
