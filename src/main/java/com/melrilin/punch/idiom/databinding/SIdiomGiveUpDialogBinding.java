/*
 * Binds the give-up dialog layout. bind requires four views, a card with id bg, btnBack, btnYes
 * and title, and exposes the two buttons along with the ConstraintLayout root for callers to wire.
 * The first absent view, in lookup order, is reported by resource name in a NullPointerException.
 */
package com.melrilin.punch.idiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrilin.punch.idiom.R;

public final class SIdiomGiveUpDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnYes;

  public SIdiomGiveUpDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bg,
      @NonNull ImageView btnBack, @NonNull ImageView btnYes, @NonNull ImageView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnYes = btnYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SIdiomGiveUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the dialog's root, which bind casts. Attaching
    // happens below only on request.
    View root = inflater.inflate(R.layout.s_idiom_give_up_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SIdiomGiveUpDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Leaving this block early means id still holds the lookup that failed; a successful pass
    // returns before reaching the code after it.
    missingId: {
      id = R.id.bg;
      // In this layout bg must be a CardView. Other layouts reuse the id bg for other view types,
      // and only this assignment enforces the type.
      CardView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnYes;
      ImageView btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new SIdiomGiveUpDialogBinding((ConstraintLayout) rootView, bg, btnBack, btnYes, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
