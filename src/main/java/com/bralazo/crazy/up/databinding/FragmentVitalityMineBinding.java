/*
 * Binds the vitality screen layout to typed fields under a LinearLayout root: a back icon, a score
 * text and a promote button that is a TextView. inflate creates the tree and calls bind, which
 * resolves the three children in order and throws on the first missing one.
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
 * Views of R.layout.fragment_vitality_mine: the score and the promote button.
 */
public final class FragmentVitalityMineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvScore;

  /**
   * Declared as TextView, so the layout may use any TextView subclass for btn_promote, including
   * Button.
   */
  @NonNull
  public final TextView btnPromote;

  public FragmentVitalityMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvScore, @NonNull TextView btnPromote) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvScore = tvScore;
    this.btnPromote = btnPromote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVitalityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vitality_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVitalityMineBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.btn_promote;
      TextView btnPromote = rootView.findViewById(id);
      if (btnPromote == null) {
        break missingId;
      }

      return new FragmentVitalityMineBinding((LinearLayout) rootView, ivBack, tvScore, btnPromote);
    }
    // With tv_score absent, id is R.id.tv_score and btn_promote is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
