/*
 * Binds the explain dialog layout. bind resolves six views in a fixed order and stops at the first
 * one that is absent, reporting it by resource name in a NullPointerException. The result exposes
 * the ConstraintLayout root together with the dismiss image and the from, idiom and meaning views,
 * so callers never repeat the id lookups. bind can also wrap a tree that was inflated elsewhere,
 * as long as that tree holds the same ids.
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
import androidx.viewbinding.ViewBinding;

import com.melrilin.punch.idiom.R;

public final class SIdiomExplainDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDismiss;

  @NonNull
  public final ImageView ivFrom;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvIdiom;

  @NonNull
  public final TextView tvMean;

  public SIdiomExplainDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDismiss, @NonNull CardView content, @NonNull ImageView ivFrom,
      @NonNull TextView tvFrom, @NonNull TextView tvIdiom, @NonNull TextView tvMean) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.ivFrom = ivFrom;
    this.tvFrom = tvFrom;
    this.tvIdiom = tvIdiom;
    this.tvMean = tvMean;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SIdiomExplainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the dialog root rather than parent.
    View root = inflater.inflate(R.layout.s_idiom_explain_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SIdiomExplainDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and the first absent view decides the error. If tvFrom and
    // tvMean were both missing, id would still hold R.id.tvFrom when the block is left, so only
    // tvFrom would be named.
    missingId: {
      id = R.id.btnDismiss;
      ImageView btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.content;
      // The content card must be present for binding to succeed.
      CardView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivFrom;
      ImageView ivFrom = rootView.findViewById(id);
      if (ivFrom == null) {
        break missingId;
      }

      id = R.id.tvFrom;
      TextView tvFrom = rootView.findViewById(id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tvIdiom;
      TextView tvIdiom = rootView.findViewById(id);
      if (tvIdiom == null) {
        break missingId;
      }

      id = R.id.tvMean;
      TextView tvMean = rootView.findViewById(id);
      if (tvMean == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a ConstraintLayout.
      return new SIdiomExplainDialogBinding((ConstraintLayout) rootView, btnDismiss, content, ivFrom,
          tvFrom, tvIdiom, tvMean);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like ...:id/tvMean. An id unknown to these resources would throw here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
