/*
 * Binds the game fragment layout. bind finds nine views, among them the custom IdiomView and
 * IdiomAnswerView, and stops at the first that is absent with a NullPointerException naming its
 * id. Callers get the ConstraintLayout root plus the answer area, home and tip images, the energy
 * and level texts and the idiom view as fields. Two fields take different names from their ids, so
 * a layout rename has to be matched in bind.
 */
package com.melrilin.punch.idiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrilin.punch.idiom.ui.IdiomAnswerView;
import com.melrilin.punch.idiom.ui.IdiomView;

import com.melrilin.punch.idiom.R;

public final class SIdiomFragmentIdiomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as the custom IdiomAnswerView, so the layout element with this id must be that class or
   * a subclass.
   */
  @NonNull
  public final IdiomAnswerView idiomAnswers;

  @NonNull
  public final ImageView idiomHome;

  @NonNull
  public final ImageView idiomTip;

  @NonNull
  public final TextView tvEnergy;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final IdiomView idiomView;

  public SIdiomFragmentIdiomBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdiomAnswerView idiomAnswers, @NonNull ImageView idiomEnergyBg,
      @NonNull ImageView idiomHome, @NonNull ImageView idiomLevelBg, @NonNull ImageView idiomTip,
      @NonNull ImageView idiomTitle, @NonNull TextView tvEnergy, @NonNull TextView tvLevel,
      @NonNull IdiomView idiomView) {
    this.rootView = rootView;
    this.idiomAnswers = idiomAnswers;
    this.idiomHome = idiomHome;
    this.idiomTip = idiomTip;
    this.tvEnergy = tvEnergy;
    this.tvLevel = tvLevel;
    this.idiomView = idiomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SIdiomFragmentIdiomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the fragment root while still building layout
    // params from parent when one is given.
    View root = inflater.inflate(R.layout.s_idiom_fragment_idiom, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, so a null parent is allowed only with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SIdiomFragmentIdiomBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Nine lookups run in the order below, and each stores its id before searching. When the block
    // is left early, id identifies exactly the view that failed.
    missingId: {
      id = R.id.idiomAnswers;
      IdiomAnswerView idiomAnswers = rootView.findViewById(id);
      if (idiomAnswers == null) {
        break missingId;
      }

      id = R.id.idiomEnergyBg;
      // Like the other lookups, this view must be present for binding to succeed.
      ImageView idiomEnergyBg = rootView.findViewById(id);
      if (idiomEnergyBg == null) {
        break missingId;
      }

      id = R.id.idiomHome;
      ImageView idiomHome = rootView.findViewById(id);
      if (idiomHome == null) {
        break missingId;
      }

      id = R.id.idiomLevelBg;
      ImageView idiomLevelBg = rootView.findViewById(id);
      if (idiomLevelBg == null) {
        break missingId;
      }

      id = R.id.idiomTip;
      ImageView idiomTip = rootView.findViewById(id);
      if (idiomTip == null) {
        break missingId;
      }

      id = R.id.idiomTitle;
      ImageView idiomTitle = rootView.findViewById(id);
      if (idiomTitle == null) {
        break missingId;
      }

      // The field tvEnergy is filled from R.id.idiomTvEnergy. Renaming the id in the layout must
      // be mirrored here, or binding fails at this step.
      id = R.id.idiomTvEnergy;
      TextView tvEnergy = rootView.findViewById(id);
      if (tvEnergy == null) {
        break missingId;
      }

      // In the same way, tvLevel comes from R.id.idiomTvLevel.
      id = R.id.idiomTvLevel;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.idiomView;
      // findViewById is generic, so the assignment casts. A view with this id that is not an
      // IdiomView throws ClassCastException rather than taking the null path.
      IdiomView idiomView = rootView.findViewById(id);
      if (idiomView == null) {
        break missingId;
      }

      // The fragment layout's root must be a ConstraintLayout, or this cast throws.
      return new SIdiomFragmentIdiomBinding((ConstraintLayout) rootView, idiomAnswers, idiomEnergyBg,
          idiomHome, idiomLevelBg, idiomTip, idiomTitle, tvEnergy, tvLevel, idiomView);
    }
    // Resolves the stored id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
