/*
 * Binds R.layout.fragment_main, whose root is a ConstraintLayout holding the bottom navigation
 * tabs, a CoordinatorLayout container and a piggy area with a StrokeTextView. inflate builds the
 * tree and passes its root to bind. bind looks up twelve child ids in order, casts the root once,
 * and either constructs the binding or throws, naming the first missing id. Only the root and six
 * children are kept as fields.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.utils.StrokeTextView;

/**
 * Fields are final and assigned once, so the binding is tied to the single tree it was built from.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final CoordinatorLayout fragmentContainer;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ConstraintLayout lPiggy;

  @NonNull
  public final ConstraintLayout tabMessage;

  @NonNull
  public final StrokeTextView tvPigTime;

  /**
   * rootLayout receives the same object as rootView. rootLayout, icGame, ivMessage,
   * piggyContainer, tabDashboard, tabGame and tvRedSpot are required by bind but not stored.
   */
  public FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull ConstraintLayout rootLayout,
      @NonNull CoordinatorLayout fragmentContainer, @NonNull ImageView icGame,
      @NonNull ImageView ivCoin, @NonNull ImageView ivMessage,
      @NonNull ConstraintLayout lPiggy, @NonNull FrameLayout piggyContainer,
      @NonNull ConstraintLayout tabDashboard, @NonNull ConstraintLayout tabGame,
      @NonNull ConstraintLayout tabMessage, @NonNull StrokeTextView tvPigTime,
      @NonNull TextView tvRedSpot) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
    this.ivCoin = ivCoin;
    this.lPiggy = lPiggy;
    this.tabMessage = tabMessage;
    this.tvPigTime = tvPigTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated ConstraintLayout itself rather than parent;
    // attaching is done below only when requested.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break exits with id naming the failed lookup; only a full run reaches the return below.
    missingId: {
      id = R.id.bottomNavigation;
      LinearLayout bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The cast comes after the bottomNavigation lookup. A layout missing bottomNavigation
      // therefore reports that id first, while a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.fragmentContainer;
      CoordinatorLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ic_game;
      ImageView icGame = rootView.findViewById(id);
      if (icGame == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      ImageView ivCoin = rootView.findViewById(id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ivMessage;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.l_piggy;
      ConstraintLayout lPiggy = rootView.findViewById(id);
      if (lPiggy == null) {
        break missingId;
      }

      id = R.id.piggyContainer;
      FrameLayout piggyContainer = rootView.findViewById(id);
      if (piggyContainer == null) {
        break missingId;
      }

      id = R.id.tab_dashboard;
      ConstraintLayout tabDashboard = rootView.findViewById(id);
      if (tabDashboard == null) {
        break missingId;
      }

      id = R.id.tab_game;
      ConstraintLayout tabGame = rootView.findViewById(id);
      if (tabGame == null) {
        break missingId;
      }

      id = R.id.tab_message;
      ConstraintLayout tabMessage = rootView.findViewById(id);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.tvPigTime;
      // The lookup is cast to StrokeTextView, so a tvPigTime declared as a plain TextView throws
      // ClassCastException instead of breaking out.
      StrokeTextView tvPigTime = rootView.findViewById(id);
      if (tvPigTime == null) {
        break missingId;
      }

      id = R.id.tvRedSpot;
      TextView tvRedSpot = rootView.findViewById(id);
      if (tvRedSpot == null) {
        break missingId;
      }

      // rootLayout is passed twice, once as rootView and once as the rootLayout parameter; both
      // refer to the bound view.
      return new FragmentMainBinding(rootLayout, bottomNavigation, rootLayout,
          fragmentContainer, icGame, ivCoin, ivMessage, lPiggy, piggyContainer, tabDashboard,
          tabGame, tabMessage, tvPigTime, tvRedSpot);
    }
    // If ic_game and tvRedSpot are both missing, id is still R.id.ic_game when the block is left,
    // so only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
