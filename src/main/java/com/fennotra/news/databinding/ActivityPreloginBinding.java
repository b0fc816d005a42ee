/*
 * Binds the activity_prelogin tree, rooted at a FrameLayout, to nine typed children: two text
 * inputs, four buttons, a logo, a title and a LinearLayout named urlDialog. inflate loads the
 * layout, attaches it only on request and hands the root to bind. bind looks up the nine children
 * in field order and returns an object only if all of them are present. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ActivityPreloginBinding implements ViewBinding {
  /**
   * The root is a FrameLayout here, unlike most bindings in this package, so getRoot returns that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText baseUrlEdit;

  @NonNull
  public final Button btnPasswordlessSignIn;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText oktaUrlEdit;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout urlDialog;

  /**
   * Arguments must be passed in the same order as the fields; the nine children have only a few
   * distinct types, so swapping two Buttons or two EditTexts would still compile.
   */
  private ActivityPreloginBinding(@NonNull FrameLayout rootView, @NonNull EditText baseUrlEdit,
      @NonNull Button btnPasswordlessSignIn, @NonNull Button btnSignIn, @NonNull Button cancel,
      @NonNull ImageView logo, @NonNull Button ok, @NonNull EditText oktaUrlEdit,
      @NonNull TextView title, @NonNull LinearLayout urlDialog) {
    this.rootView = rootView;
    this.baseUrlEdit = baseUrlEdit;
    this.btnPasswordlessSignIn = btnPasswordlessSignIn;
    this.btnSignIn = btnSignIn;
    this.cancel = cancel;
    this.logo = logo;
    this.ok = ok;
    this.oktaUrlEdit = oktaUrlEdit;
    this.title = title;
    this.urlDialog = urlDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation; with attachToParent true it must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_prelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreloginBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // All nine ids belong to this app's own R class. The lookups run top to bottom, so with
      // three views missing only the first in this order is named.
      id = R.id.base_url_edit;
      EditText baseUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (baseUrlEdit == null) {
        break missingId;
      }

      id = R.id.btn_passwordless_sign_in;
      Button btnPasswordlessSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordlessSignIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.cancel;
      // A view named cancel is looked up the same way as the others, and a missing one fails the
      // whole bind.
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.okta_url_edit;
      EditText oktaUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (oktaUrlEdit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url_dialog;
      // This is the last lookup; reaching the return below means all nine views were found.
      LinearLayout urlDialog = ViewBindings.findChildViewById(rootView, id);
      if (urlDialog == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a layout with any other root type throws
      // ClassCastException here.
      return new ActivityPreloginBinding((FrameLayout) rootView, baseUrlEdit, btnPasswordlessSignIn,
          btnSignIn, cancel, logo, ok, oktaUrlEdit, title, urlDialog);
    }
    // Shared by every break above, because id still holds whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
