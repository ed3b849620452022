/*
 * Binds the settings screen layout to typed fields under a LinearLayout root: five RelativeLayout
 * rows, a back icon, a Switch with its text, and a logout text. inflate creates the tree from
 * fragment_setting and hands it to bind. bind resolves the nine children in a fixed order and
 * throws, naming the first that is absent. A successful bind yields a binding whose fields are all
 * non-null, so callers can use them without null checks.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Views of R.layout.fragment_setting under a LinearLayout root.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout itemAboutUs;

  @NonNull
  public final RelativeLayout itemCancelAccount;

  @NonNull
  public final RelativeLayout itemCustomerService;

  @NonNull
  public final RelativeLayout itemPrivacyPolicy;

  @NonNull
  public final RelativeLayout itemUserAgreement;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Switch switchPush;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPush;

  /**
   * Stores the views as given, without checks. bind is the path that guarantees they are present.
   */
  public FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout itemAboutUs,
      @NonNull RelativeLayout itemCancelAccount, @NonNull RelativeLayout itemCustomerService,
      @NonNull RelativeLayout itemPrivacyPolicy, @NonNull RelativeLayout itemUserAgreement,
      @NonNull ImageView ivBack, @NonNull Switch switchPush, @NonNull TextView tvLogout,
      @NonNull TextView tvPush) {
    this.rootView = rootView;
    this.itemAboutUs = itemAboutUs;
    this.itemCancelAccount = itemCancelAccount;
    this.itemCustomerService = itemCustomerService;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemUserAgreement = itemUserAgreement;
    this.ivBack = ivBack;
    this.switchPush = switchPush;
    this.tvLogout = tvLogout;
    this.tvPush = tvPush;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.item_about_us;
      RelativeLayout itemAboutUs = rootView.findViewById(id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.item_cancel_account;
      RelativeLayout itemCancelAccount = rootView.findViewById(id);
      if (itemCancelAccount == null) {
        break missingId;
      }

      id = R.id.item_customer_service;
      RelativeLayout itemCustomerService = rootView.findViewById(id);
      if (itemCustomerService == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      RelativeLayout itemPrivacyPolicy = rootView.findViewById(id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_user_agreement;
      RelativeLayout itemUserAgreement = rootView.findViewById(id);
      if (itemUserAgreement == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.switch_push;
      // findViewById returns a generic type. A view with this id that is not a Switch therefore
      // throws ClassCastException at this assignment, rather than breaking out.
      Switch switchPush = rootView.findViewById(id);
      if (switchPush == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_push;
      TextView tvPush = rootView.findViewById(id);
      if (tvPush == null) {
        break missingId;
      }

      return new FragmentSettingBinding((LinearLayout) rootView, itemAboutUs, itemCancelAccount,
          itemCustomerService, itemPrivacyPolicy, itemUserAgreement, ivBack, switchPush, tvLogout,
          tvPush);
    }
    // If tv_logout is missing after the eight earlier views are found, id is R.id.tv_logout and
    // the message ends in package:id/tv_logout. tv_push is then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
