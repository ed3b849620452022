/*
 * Holds typed references to the four child views of one apprentice row, so the list adapter can
 * fill them without repeated lookups. inflate builds the row detached from its parent, adds it
 * only when asked, and hands the root to bind. bind finds each child by id and either returns a
 * complete binding or throws, so an instance never holds a missing view.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * One invited friend of R.layout.list_item_apprentice: avatar, name, contribution and its transform button.
 */
public final class ListItemApprenticeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView contribution;

  @NonNull
  public final TextView transform;

  public ListItemApprenticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView name, @NonNull TextView contribution, @NonNull TextView transform) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.contribution = contribution;
    this.transform = transform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemApprenticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params, so the row joins parent
    // solely through the explicit add below.
    View root = inflater.inflate(R.layout.list_item_apprentice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemApprenticeBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    // Lookups run in the fixed order avatar, name, contribution, transform; if both name and
    // contribution were absent, the error would report name.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.contribution;
      TextView contribution = rootView.findViewById(id);
      if (contribution == null) {
        break missingId;
      }

      id = R.id.transform;
      TextView transform = rootView.findViewById(id);
      if (transform == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; any other root fails here with a
      // ClassCastException.
      return new ListItemApprenticeBinding((LinearLayout) rootView, avatar, name, contribution,
          transform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
