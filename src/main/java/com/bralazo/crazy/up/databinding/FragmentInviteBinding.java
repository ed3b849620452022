/*
 * Resolves the five required children of R.layout.fragment_invite and keeps each of them, together
 * with the root, in public final fields. inflate builds the tree and defers to bind, which either
 * returns a complete binding or throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Binding for R.layout.fragment_invite: a LinearLayout root holding the back button, the share
 * pages, the share link with its QR code and the RecyclerView of invited friends, all required.
 */
public final class FragmentInviteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ViewPager2 sharePager;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView shareUrl;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Every parameter is stored; this layout has no views that are required but unused.
   */
  public FragmentInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ViewPager2 sharePager, @NonNull ImageView qrCode, @NonNull TextView shareUrl,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.sharePager = sharePager;
    this.qrCode = qrCode;
    this.shareUrl = shareUrl;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, root is the inflated LinearLayout rather than parent, and parent only supplies
    // its layout parameters.
    View root = inflater.inflate(R.layout.fragment_invite, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id.
    int id;
    // The lookups run in field order, so with both qr_code and recyclerView absent, only qr_code
    // is reported.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.share_pager;
      ViewPager2 sharePager = rootView.findViewById(id);
      if (sharePager == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.share_url;
      TextView shareUrl = rootView.findViewById(id);
      if (shareUrl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another class throws ClassCastException rather than
      // the missing-view exception.
      return new FragmentInviteBinding((LinearLayout) rootView, back, sharePager, qrCode, shareUrl,
          recyclerView);
    }
    // getResourceName turns the failed id into its full resource name, for example
    // com.bralazo.crazy.up:id/share_url.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
