/*
 * Binds the piggy bank layout to typed fields under a FrameLayout root: two images, the coin text,
 * a tint image and a tint text, the today and tomorrow panels, and a close icon. inflate creates
 * the tree and calls bind. bind looks up the seven children in the order the fields are declared
 * and throws on the first missing one. Only after that is the root cast and the binding built.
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
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Views of R.layout.fragment_piggy_bank: the coins and the today / tomorrow panels.
 */
public final class FragmentPiggyBankBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final ImageView ivTodayTint;

  @NonNull
  public final TextView tvTomorrowTint;

  @NonNull
  public final LinearLayout lToday;

  @NonNull
  public final LinearLayout lTomorrow;

  @NonNull
  public final ImageView ivClose;

  /**
   * The constructor does no checks of its own. The non-null guarantee comes from bind, so anyone
   * calling the constructor directly must pass real views.
   */
  public FragmentPiggyBankBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRotate,
      @NonNull TextView tvCoin, @NonNull ImageView ivTodayTint, @NonNull TextView tvTomorrowTint,
      @NonNull LinearLayout lToday, @NonNull LinearLayout lTomorrow, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivRotate = ivRotate;
    this.tvCoin = tvCoin;
    this.ivTodayTint = ivTodayTint;
    this.tvTomorrowTint = tvTomorrowTint;
    this.lToday = lToday;
    this.lTomorrow = lTomorrow;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPiggyBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. addView attaches the root when
    // asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_piggy_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPiggyBankBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_rotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.iv_today_tint;
      ImageView ivTodayTint = rootView.findViewById(id);
      if (ivTodayTint == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_tint;
      TextView tvTomorrowTint = rootView.findViewById(id);
      if (tvTomorrowTint == null) {
        break missingId;
      }

      id = R.id.l_today;
      LinearLayout lToday = rootView.findViewById(id);
      if (lToday == null) {
        break missingId;
      }

      id = R.id.l_tomorrow;
      LinearLayout lTomorrow = rootView.findViewById(id);
      if (lTomorrow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast comes after all the lookups, so a root that is not a FrameLayout fails here only
      // after every child was found.
      return new FragmentPiggyBankBinding((FrameLayout) rootView, ivRotate, tvCoin, ivTodayTint,
          tvTomorrowTint, lToday, lTomorrow, ivClose);
    }
    // A layout lacking l_tomorrow passes five checks, leaves id at R.id.l_tomorrow and throws with
    // package:id/l_tomorrow. iv_close is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
