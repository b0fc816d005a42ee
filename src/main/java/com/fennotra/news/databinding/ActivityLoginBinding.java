/*
 * Binds the activity_login tree to five typed views: an email field, a password field, a sign-in
 * button, a cover frame and a LoadingView. inflate loads the layout, attaches it only when asked,
 * and passes the root to bind. bind looks up each child in a fixed order, stops at the first one
 * that is missing, and fails with that view's resource name. Otherwise it builds an object whose
 * fields stay fixed for its lifetime.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView atxtUserEmail;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final EditText etxtUserPassword;

  @NonNull
  public final FrameLayout vCoverScreen;

  @NonNull
  public final LoadingView vLoading;

  /**
   * Private, so an instance only exists after bind has found all five views, and none of the
   * public fields is ever null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView atxtUserEmail, @NonNull Button btnSignIn,
      @NonNull EditText etxtUserPassword, @NonNull FrameLayout vCoverScreen,
      @NonNull LoadingView vLoading) {
    this.rootView = rootView;
    this.atxtUserEmail = atxtUserEmail;
    this.btnSignIn = btnSignIn;
    this.etxtUserPassword = etxtUserPassword;
    this.vCoverScreen = vCoverScreen;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; the root is added to it by hand when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. For example, if both the email
      // field and the loading view are missing, only the email field's id is reported.
      id = R.id.atxt_user_email;
      AutoCompleteTextView atxtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (atxtUserEmail == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.etxt_user_password;
      EditText etxtUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtUserPassword == null) {
        break missingId;
      }

      // The cover and loading ids are read from another package's R class, not
      // com.fennotra.news.R, so the layout's views must carry those ids.
      id = com.premier.android.R.id.vCoverScreen;
      FrameLayout vCoverScreen = ViewBindings.findChildViewById(rootView, id);
      if (vCoverScreen == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes every lookup and then fails here with
      // ClassCastException instead of the missing-view message.
      return new ActivityLoginBinding((LinearLayout) rootView, atxtUserEmail, btnSignIn,
          etxtUserPassword, vCoverScreen, vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
