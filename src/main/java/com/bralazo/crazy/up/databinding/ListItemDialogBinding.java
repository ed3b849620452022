/*
 * Wraps one inflated conversation row so the adapter reaches its eight child views through fields
 * instead of findViewById calls. inflate creates the row without attaching it, adds it to parent
 * only when asked, and always finishes in bind. bind resolves every child in a fixed order and
 * throws, naming the first one absent, so a returned binding has all fields non-null. getRoot
 * gives the ConstraintLayout that a holder or container shows.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.module_base.view.BaseCircleImageView;

/**
 * Views of R.layout.list_item_dialog, one conversation row, under a ConstraintLayout root.
 */
public final class ListItemDialogBinding implements ViewBinding {
  /**
   * Root of the row; bind casts the passed view to this type, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView countdownText;

  /**
   * A project view class rather than a framework ImageView; bind assigns the lookup to this type,
   * so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final BaseCircleImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView newsIndicator;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView unreadText;

  public ListItemDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView categoryIcon,
      @NonNull TextView countdownText, @NonNull BaseCircleImageView iconView,
      @NonNull TextView labelView, @NonNull TextView nameText, @NonNull ImageView newsIndicator,
      @NonNull TextView timeText, @NonNull TextView unreadText) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.countdownText = countdownText;
    this.iconView = iconView;
    this.labelView = labelView;
    this.nameText = nameText;
    this.newsIndicator = newsIndicator;
    this.timeText = timeText;
    this.unreadText = unreadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the inflater only reads parent's layout params; the add below is the one
    // place the row joins parent.
    View root = inflater.inflate(R.layout.list_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Order matters only for the message: with timeText and unreadText both missing, timeText is
    // reported, since it is looked up first.
    missingId: {
      id = R.id.categoryIcon;
      ImageView categoryIcon = rootView.findViewById(id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.iconView;
      BaseCircleImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.newsIndicator;
      ImageView newsIndicator = rootView.findViewById(id);
      if (newsIndicator == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.unreadText;
      TextView unreadText = rootView.findViewById(id);
      if (unreadText == null) {
        break missingId;
      }

      return new ListItemDialogBinding((ConstraintLayout) rootView, categoryIcon, countdownText,
          iconView, labelView, nameText, newsIndicator, timeText, unreadText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception says
    // which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
