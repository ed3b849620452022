/*
 * Ties the login screen layout to typed fields. inflate builds the view tree and passes it to
 * bind. bind looks up each required button by id, stops at the first one it cannot find and throws
 * with that id's resource name. Only when both buttons are found does it cast the root to
 * LinearLayout and build the binding.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

/**
 * Binding for R.layout.activity_login: a LinearLayout root with the WeChat and visitor login
 * buttons, both required.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnWechatLogin;

  @NonNull
  public final Button btnVisitorLogin;

  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnWechatLogin,
      @NonNull Button btnVisitorLogin) {
    this.rootView = rootView;
    this.btnWechatLogin = btnWechatLogin;
    this.btnVisitorLogin = btnVisitorLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. Attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_wechat_login;
      Button btnWechatLogin = rootView.findViewById(id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = R.id.btn_visitor_login;
      Button btnVisitorLogin = rootView.findViewById(id);
      if (btnVisitorLogin == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, btnWechatLogin, btnVisitorLogin);
    }
    // id still holds the lookup that failed. For example, it is btn_visitor_login when only the
    // WeChat button is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
