/*
 * Binds the success dialog layout. bind resolves nine views in order, from the bg card through
 * tvTip, and throws a NullPointerException naming the first one not found. On success the object
 * exposes the root, three button images, the RecyclerView grid, the coin image and text, and the
 * title image. Only inflate creates views; bind also accepts a tree inflated elsewhere that holds
 * the same ids.
 */
package com.melrilin.punch.idiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melrilin.punch.idiom.R;

public final class SIdiomSuccessDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBackToChat;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnContinue;

  /**
   * A RecyclerView shows nothing until a caller gives it an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView idiomGridView;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView title;

  @NonNull
  public final TextView tvCoin;

  public SIdiomSuccessDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bg,
      @NonNull ImageView btnBackToChat, @NonNull ImageView btnClose, @NonNull ImageView btnContinue,
      @NonNull RecyclerView idiomGridView, @NonNull ImageView ivCoin, @NonNull ImageView title,
      @NonNull TextView tvCoin, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnBackToChat = btnBackToChat;
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.idiomGridView = idiomGridView;
    this.ivCoin = ivCoin;
    this.title = title;
    this.tvCoin = tvCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SIdiomSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the dialog's ConstraintLayout, not
    // parent.
    View root = inflater.inflate(R.layout.s_idiom_success_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SIdiomSuccessDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step stores its id before searching, so an early exit leaves id on the failing view. If
    // only tvTip is missing, all eight earlier lookups pass and the error names tvTip.
    missingId: {
      id = R.id.bg;
      // The id bg must belong to a CardView in this layout, or the assignment throws
      // ClassCastException.
      CardView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnBackToChat;
      ImageView btnBackToChat = rootView.findViewById(id);
      if (btnBackToChat == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      ImageView btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.idiomGridView;
      RecyclerView idiomGridView = rootView.findViewById(id);
      if (idiomGridView == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      ImageView ivCoin = rootView.findViewById(id);
      if (ivCoin == null) {
        break missingId;
      }

      // title is an ImageView here, as in the give-up dialog layout.
      id = R.id.title;
      ImageView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvTip;
      // tvTip is the last required view; binding succeeds only once it is found.
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The dialog layout's root must be a ConstraintLayout for this cast.
      return new SIdiomSuccessDialogBinding((ConstraintLayout) rootView, bg, btnBackToChat, btnClose,
          btnContinue, idiomGridView, ivCoin, title, tvCoin, tvTip);
    }
    // Turns the stored id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
