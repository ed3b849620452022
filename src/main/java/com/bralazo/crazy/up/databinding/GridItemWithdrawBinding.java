/*
 * Binds one withdraw tier cell to typed fields under a LinearLayout root. inflate creates it from
 * grid_item_withdraw, and bind resolves the money and remain texts, throwing on the first one that
 * is missing.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * One withdraw tier of R.layout.grid_item_withdraw: its amount and remaining count.
 */
public final class GridItemWithdrawBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvRemain;

  public GridItemWithdrawBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMoney,
      @NonNull TextView tvRemain) {
    this.rootView = rootView;
    this.tvMoney = tvMoney;
    this.tvRemain = tvRemain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the cell layout params that match it. With attachToParent false the
    // root stays detached, which is what a RecyclerView holder requires.
    View root = inflater.inflate(R.layout.grid_item_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemWithdrawBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_remain;
      TextView tvRemain = rootView.findViewById(id);
      if (tvRemain == null) {
        break missingId;
      }

      return new GridItemWithdrawBinding((LinearLayout) rootView, tvMoney, tvRemain);
    }
    // With tv_remain absent, tv_money is found first, id is left at R.id.tv_remain and the message
    // ends in package:id/tv_remain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
