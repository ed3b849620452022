/*
 * Holds typed references to the views of R.layout.fragment_dashboard, whose root is a
 * LinearLayout. inflate builds the view tree and hands its root to bind. bind checks 21 child ids
 * in a fixed order and either constructs the binding or throws a NullPointerException naming the
 * first id it could not find. The constructor receives every looked-up view but keeps only the
 * root and 13 children in public final fields; the others only have to exist for bind to succeed.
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
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Every field is final and set once in the constructor, so a binding describes exactly the tree it
 * was built from; a newly inflated tree needs a new binding.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final ImageView imgVoice;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView ivWechat;

  @NonNull
  public final LinearLayout lVoice;

  @NonNull
  public final RelativeLayout mineToCash;

  @NonNull
  public final RelativeLayout mineToSetting;

  @NonNull
  public final RelativeLayout mineToVitality;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVitality;

  @NonNull
  public final TextView tvVoice;

  /**
   * Of the 22 parameters, imgToCash, imgToSetting, imgToVitality, ivImage, lContent, nick, tvShow
   * and xHead are accepted and then dropped, so removing any of them from the layout still makes
   * bind fail.
   */
  public FragmentDashboardBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull ImageView imgToCash, @NonNull ImageView imgToSetting, @NonNull ImageView imgToVitality,
      @NonNull ImageView imgVoice, @NonNull ImageView ivHead, @NonNull RelativeLayout ivImage,
      @NonNull TextView ivWechat, @NonNull LinearLayout lContent, @NonNull LinearLayout lVoice,
      @NonNull RelativeLayout mineToCash, @NonNull RelativeLayout mineToSetting,
      @NonNull RelativeLayout mineToVitality, @NonNull LinearLayout nick, @NonNull TextView tvId,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvShow,
      @NonNull TextView tvVitality, @NonNull TextView tvVoice, @NonNull ConstraintLayout xHead) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.imgVoice = imgVoice;
    this.ivHead = ivHead;
    this.ivWechat = ivWechat;
    this.lVoice = lVoice;
    this.mineToCash = mineToCash;
    this.mineToSetting = mineToSetting;
    this.mineToVitality = mineToVitality;
    this.tvId = tvId;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvVitality = tvVitality;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater apply the parent's layout
    // parameters, yet returns the inflated root itself rather than parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A successful run reaches the return at the end of this block. A break skips that return and
    // reaches the throw below, with id still holding the id of the lookup that failed.
    missingId: {
      id = R.id.adContainer;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type, so a view with this id but of another class throws ClassCastException instead of
      // breaking out.
      RelativeLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.img_to_cash;
      ImageView imgToCash = rootView.findViewById(id);
      if (imgToCash == null) {
        break missingId;
      }

      id = R.id.img_to_setting;
      ImageView imgToSetting = rootView.findViewById(id);
      if (imgToSetting == null) {
        break missingId;
      }

      id = R.id.img_to_vitality;
      ImageView imgToVitality = rootView.findViewById(id);
      if (imgToVitality == null) {
        break missingId;
      }

      id = R.id.img_voice;
      ImageView imgVoice = rootView.findViewById(id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivImage;
      RelativeLayout ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivWechat;
      TextView ivWechat = rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.lContent;
      LinearLayout lContent = rootView.findViewById(id);
      if (lContent == null) {
        break missingId;
      }

      id = R.id.l_voice;
      LinearLayout lVoice = rootView.findViewById(id);
      if (lVoice == null) {
        break missingId;
      }

      id = R.id.mine_to_cash;
      RelativeLayout mineToCash = rootView.findViewById(id);
      if (mineToCash == null) {
        break missingId;
      }

      id = R.id.mine_to_setting;
      RelativeLayout mineToSetting = rootView.findViewById(id);
      if (mineToSetting == null) {
        break missingId;
      }

      id = R.id.mine_to_vitality;
      RelativeLayout mineToVitality = rootView.findViewById(id);
      if (mineToVitality == null) {
        break missingId;
      }

      id = R.id.nick;
      LinearLayout nick = rootView.findViewById(id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = rootView.findViewById(id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tvVitality;
      TextView tvVitality = rootView.findViewById(id);
      if (tvVitality == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = rootView.findViewById(id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.xHead;
      ConstraintLayout xHead = rootView.findViewById(id);
      if (xHead == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, as the root of fragment_dashboard
      // is; any other root class throws ClassCastException here.
      return new FragmentDashboardBinding((LinearLayout) rootView, adContainer, imgToCash,
          imgToSetting, imgToVitality, imgVoice, ivHead, ivImage, ivWechat, lContent, lVoice,
          mineToCash, mineToSetting, mineToVitality, nick, tvId, tvMoney, tvName, tvShow,
          tvVitality, tvVoice, xHead);
    }
    // Lookup order decides what is reported. If both img_to_cash and tvId are absent, id still
    // equals R.id.img_to_cash, so the message names only something like
    // com.bralazo.crazy.up:id/img_to_cash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
