/*
 * Binds R.layout.fragment_message under a ConstraintLayout root, including a Banner view from the
 * com.youth.banner library and a RecyclerView. inflate builds the tree and defers to bind, which
 * looks up eight child ids in order. bind either constructs the binding or throws a
 * NullPointerException naming the first id it cannot find. Six children and the root are exposed
 * as public final fields.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;
import com.youth.banner.Banner;

/**
 * Each field is final and set once, so one binding maps one inflated tree.
 */
public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivWithdrawTip;

  @NonNull
  public final LinearLayout lGuide;

  @NonNull
  public final LinearLayout layoutWithdraw;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMoney;

  /**
   * share and toolbar are required by bind and accepted here but not stored, so they cannot be
   * reached through the binding.
   */
  public FragmentMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivWithdrawTip, @NonNull LinearLayout lGuide,
      @NonNull LinearLayout layoutWithdraw, @NonNull RecyclerView recyclerView,
      @NonNull ImageView share, @NonNull RelativeLayout toolbar, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivWithdrawTip = ivWithdrawTip;
    this.lGuide = lGuide;
    this.layoutWithdraw = layoutWithdraw;
    this.recyclerView = recyclerView;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own ConstraintLayout root instead of parent, while still
    // applying the parent's layout parameters.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The return at the end of this block runs only when every lookup succeeds; a break leaves id
    // set for the message below.
    missingId: {
      id = R.id.banner;
      // The result is cast to Banner, so a view with this id but of another class throws
      // ClassCastException rather than breaking out.
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ivWithdrawTip;
      ImageView ivWithdrawTip = rootView.findViewById(id);
      if (ivWithdrawTip == null) {
        break missingId;
      }

      id = R.id.l_guide;
      LinearLayout lGuide = rootView.findViewById(id);
      if (lGuide == null) {
        break missingId;
      }

      id = R.id.layout_withdraw;
      LinearLayout layoutWithdraw = rootView.findViewById(id);
      if (layoutWithdraw == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root class throws ClassCastException
      // after all lookups have passed.
      return new FragmentMessageBinding((ConstraintLayout) rootView, banner, ivWithdrawTip, lGuide,
          layoutWithdraw, recyclerView, share, toolbar, tvMoney);
    }
    // For example, with share and tvMoney both absent, the break happens at share, so the message
    // names only com.bralazo.crazy.up:id/share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
