/*
 * Turns the activity layout into a typed holder. inflate builds the view tree and hands its root
 * to bind, which looks up the ad container and the fragment container by id, then wraps the
 * LinearLayout root. If either view is absent, binding stops with a NullPointerException that
 * names the missing id.
 */
package com.melrilin.punch.idiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.melrilin.punch.idiom.R;

public final class SIdiomActivityIdiomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  public SIdiomActivityIdiomBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FragmentContainerView idiomFragment) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SIdiomActivityIdiomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SIdiomActivityIdiomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout's own root, which bind needs, not
    // the parent; a non-null parent still supplies layout params. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.s_idiom_activity_idiom, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case or this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SIdiomActivityIdiomBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the view that was not
    // found. Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.idiomFragment;
      FragmentContainerView idiomFragment = rootView.findViewById(id);
      if (idiomFragment == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new SIdiomActivityIdiomBinding((LinearLayout) rootView, adContainer, idiomFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
