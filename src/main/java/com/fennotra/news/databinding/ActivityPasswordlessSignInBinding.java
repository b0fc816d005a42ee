/*
 * Binds the activity_passwordless_sign_in layout: an email field, a sign-in button and an included
 * toolbar. inflate loads the layout and calls bind. bind finds the two plain views and then the
 * toolbar, which it wraps in its own ToolbarBinding rather than keeping it as a raw view. The
 * first missing view makes bind throw with its resource name, so no partly built binding is ever
 * returned.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ActivityPasswordlessSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView atxtUserEmail;

  @NonNull
  public final Button btnPasswordlessSignIn;

  /**
   * Holds a nested binding for the toolbar subtree rather than the toolbar view itself; its own
   * fields reach the views inside.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPasswordlessSignInBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView atxtUserEmail,
      @NonNull Button btnPasswordlessSignIn, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.atxtUserEmail = atxtUserEmail;
    this.btnPasswordlessSignIn = btnPasswordlessSignIn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordlessSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordlessSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it; when
    // false, it may be null and the root stays detached.
    View root = inflater.inflate(R.layout.activity_passwordless_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordlessSignInBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.atxt_user_email;
      AutoCompleteTextView atxtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (atxtUserEmail == null) {
        break missingId;
      }

      id = R.id.btn_passwordless_sign_in;
      Button btnPasswordlessSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordlessSignIn == null) {
        break missingId;
      }

      // Unlike the other two ids, the toolbar id comes from another package's R class.
      id = com.premier.android.R.id.toolbar;
      // Looked up as a plain View because ToolbarBinding.bind takes the subtree root and does the
      // typed wrapping itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after the null check, so ToolbarBinding.bind never gets a null view from
      // here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityPasswordlessSignInBinding((LinearLayout) rootView, atxtUserEmail,
          btnPasswordlessSignIn, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
