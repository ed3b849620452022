/*
 * Binds the views of R.layout.fragment_hongbao_result under a LinearLayout root. inflate creates
 * the tree, optionally attaches it to parent, and defers to bind. bind looks up ten child ids in
 * order and throws a NullPointerException naming the first id it cannot find. Eight of the ten
 * children are exposed as public final fields for callers to fill in and wire up.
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
 * Immutable after construction: each field is assigned once and refers to a view inside the tree
 * passed to bind.
 */
public final class FragmentHongbaoResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addVitality;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView withdraw;

  /**
   * nameContainer and top are checked by bind and passed in here, but they are not stored, so
   * callers cannot reach them through this binding.
   */
  public FragmentHongbaoResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView addVitality,
      @NonNull ImageView avatar, @NonNull ImageView back, @NonNull TextView balance,
      @NonNull TextView coin, @NonNull TextView name, @NonNull LinearLayout nameContainer,
      @NonNull TextView title, @NonNull ImageView top, @NonNull TextView withdraw) {
    this.rootView = rootView;
    this.addVitality = addVitality;
    this.avatar = avatar;
    this.back = back;
    this.balance = balance;
    this.coin = coin;
    this.name = name;
    this.title = title;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHongbaoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own root; attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.fragment_hongbao_result, parent, false);
    // attachToParent true requires a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHongbaoResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Only a break skips the return at the end of this block; id then holds the failed lookup's id
    // for the message below.
    missingId: {
      id = R.id.addVitality;
      ImageView addVitality = rootView.findViewById(id);
      if (addVitality == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.coin;
      TextView coin = rootView.findViewById(id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      LinearLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.withdraw;
      TextView withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root class throws ClassCastException after
      // all lookups have succeeded.
      return new FragmentHongbaoResultBinding((LinearLayout) rootView, addVitality, avatar, back,
          balance, coin, name, nameContainer, title, top, withdraw);
    }
    // For example, with name and top both absent, the break happens at name, so only that id is
    // reported, as in com.bralazo.crazy.up:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
