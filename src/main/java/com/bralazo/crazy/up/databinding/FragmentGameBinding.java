/*
 * Gives typed access to the views of R.layout.fragment_game. inflate builds the tree without
 * letting the inflater attach it, optionally adds it to parent, and then passes the root to bind.
 * bind resolves ten child ids in order and either constructs the binding or throws, naming the
 * first id that is missing.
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
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Views of R.layout.fragment_game under a LinearLayout root. Only ivStartIdiom, lGoGame, tvManual,
 * tvOpenTime and tvRule are kept as fields.
 */
public final class FragmentGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivStartIdiom;

  @NonNull
  public final LinearLayout lGoGame;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvOpenTime;

  @NonNull
  public final TextView tvRule;

  /**
   * lGoBonus, lPreRank, layoutManual, toolbar and tvAddManual are required by bind but
   * not stored. Removing any of them from the layout still makes binding fail.
   */
  public FragmentGameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStartIdiom,
      @NonNull LinearLayout lGoBonus, @NonNull LinearLayout lGoGame,
      @NonNull LinearLayout lPreRank, @NonNull RelativeLayout layoutManual,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvAddManual, @NonNull TextView tvManual,
      @NonNull TextView tvOpenTime, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.ivStartIdiom = ivStartIdiom;
    this.lGoGame = lGoGame;
    this.tvManual = tvManual;
    this.tvOpenTime = tvOpenTime;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the tree, so root is the layout's own LinearLayout
    // and not parent; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    // With attachToParent true, a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Reaching the end of this block returns, so the throw below runs only after a break, with id
    // set to the lookup that failed.
    missingId: {
      id = R.id.ivStartIdiom;
      ImageView ivStartIdiom = rootView.findViewById(id);
      if (ivStartIdiom == null) {
        break missingId;
      }

      id = R.id.l_go_bonus;
      LinearLayout lGoBonus = rootView.findViewById(id);
      if (lGoBonus == null) {
        break missingId;
      }

      id = R.id.l_go_game;
      LinearLayout lGoGame = rootView.findViewById(id);
      if (lGoGame == null) {
        break missingId;
      }

      id = R.id.l_pre_rank;
      LinearLayout lPreRank = rootView.findViewById(id);
      if (lPreRank == null) {
        break missingId;
      }

      id = R.id.layout_manual;
      RelativeLayout layoutManual = rootView.findViewById(id);
      if (layoutManual == null) {
        break missingId;
      }

      // The search starts at rootView, so only a toolbar inside this layout's tree satisfies the
      // lookup.
      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddManual;
      TextView tvAddManual = rootView.findViewById(id);
      if (tvAddManual == null) {
        break missingId;
      }

      id = R.id.tvManual;
      TextView tvManual = rootView.findViewById(id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tvOpenTime;
      TextView tvOpenTime = rootView.findViewById(id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other class throws
      // ClassCastException even when all ten children were found.
      return new FragmentGameBinding((LinearLayout) rootView, ivStartIdiom, lGoBonus, lGoGame,
          lPreRank, layoutManual, toolbar, tvAddManual, tvManual, tvOpenTime, tvRule);
    }
    // If layout_manual were the first absent id, id would equal R.id.layout_manual and the message
    // would end with a full name such as com.bralazo.crazy.up:id/layout_manual.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
