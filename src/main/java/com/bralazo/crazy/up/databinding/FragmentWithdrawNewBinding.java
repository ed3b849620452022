/*
 * Binds the withdraw screen layout to typed fields under a LinearLayout root. The fields are the
 * toolbar, the back and rule icons, the coin amount and its tip, the history text, the tier
 * RecyclerView, the agreement CheckBox with its text, and the withdraw button, which is a
 * TextView. inflate creates the tree from fragment_withdraw_new and passes it to bind. bind looks
 * up the ten children in declaration order and throws on the first that is absent. The binding
 * only exposes the views; filling the grid and reading the check box are left to whoever holds it.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Views of R.layout.fragment_withdraw_new: balance, tier grid, agreement box and withdraw button.
 */
public final class FragmentWithdrawNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRule;

  @NonNull
  public final TextView tvCoinAmount;

  @NonNull
  public final TextView tvCoinAmountTip;

  @NonNull
  public final TextView tvWithdrawHistory;

  /**
   * The binding sets no adapter or layout manager on this list, so it draws no items until the
   * holder of the binding sets them.
   */
  @NonNull
  public final RecyclerView recyclerViewWithDraw;

  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final TextView tvWithdrawProtocol;

  @NonNull
  public final TextView btnWithdraw;

  /**
   * Stores the views as given, without checks. Only bind guarantees that each one was found in the
   * layout.
   */
  public FragmentWithdrawNewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView ivBack, @NonNull ImageView ivRule, @NonNull TextView tvCoinAmount,
      @NonNull TextView tvCoinAmountTip, @NonNull TextView tvWithdrawHistory,
      @NonNull RecyclerView recyclerViewWithDraw, @NonNull CheckBox cbProtocol,
      @NonNull TextView tvWithdrawProtocol, @NonNull TextView btnWithdraw) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.ivRule = ivRule;
    this.tvCoinAmount = tvCoinAmount;
    this.tvCoinAmountTip = tvCoinAmountTip;
    this.tvWithdrawHistory = tvWithdrawHistory;
    this.recyclerViewWithDraw = recyclerViewWithDraw;
    this.cbProtocol = cbProtocol;
    this.tvWithdrawProtocol = tvWithdrawProtocol;
    this.btnWithdraw = btnWithdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. addView attaches the root when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_withdraw_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawNewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_rule;
      ImageView ivRule = rootView.findViewById(id);
      if (ivRule == null) {
        break missingId;
      }

      id = R.id.tv_coin_amount;
      TextView tvCoinAmount = rootView.findViewById(id);
      if (tvCoinAmount == null) {
        break missingId;
      }

      id = R.id.tv_coin_amount_tip;
      TextView tvCoinAmountTip = rootView.findViewById(id);
      if (tvCoinAmountTip == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_history;
      TextView tvWithdrawHistory = rootView.findViewById(id);
      if (tvWithdrawHistory == null) {
        break missingId;
      }

      id = R.id.recycler_view_with_draw;
      RecyclerView recyclerViewWithDraw = rootView.findViewById(id);
      if (recyclerViewWithDraw == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      // The field is typed as CheckBox, so a view with id cb_protocol of another type throws
      // ClassCastException at this assignment instead of breaking out.
      CheckBox cbProtocol = rootView.findViewById(id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_protocol;
      TextView tvWithdrawProtocol = rootView.findViewById(id);
      if (tvWithdrawProtocol == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      TextView btnWithdraw = rootView.findViewById(id);
      if (btnWithdraw == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so missing children are reported
      // before a wrong root type.
      return new FragmentWithdrawNewBinding((LinearLayout) rootView, toolbar, ivBack, ivRule,
          tvCoinAmount, tvCoinAmountTip, tvWithdrawHistory, recyclerViewWithDraw, cbProtocol,
          tvWithdrawProtocol, btnWithdraw);
    }
    // If recycler_view_with_draw is absent, six checks pass and id is
    // R.id.recycler_view_with_draw. cb_protocol and the views after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
