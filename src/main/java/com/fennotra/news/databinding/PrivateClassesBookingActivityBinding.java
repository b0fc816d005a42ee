/*
 * Binds the private_classes_booking_activity layout into typed fields: a LinearLayout root with a
 * toolbar and a FrameLayout named vBookingContainer. The inflate methods build the tree and pass
 * it to bind. bind returns the binding only if both children are found and otherwise throws.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class PrivateClassesBookingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout vBookingContainer;

  private PrivateClassesBookingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout vBookingContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vBookingContainer = vBookingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesBookingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesBookingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent, when given, only supplies
    // layout params, and addView below attaches it only on request.
    View root = inflater.inflate(R.layout.private_classes_booking_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesBookingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the exception after the block names whichever view was
      // missing first; the toolbar is checked before vBookingContainer.
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.vBookingContainer;
      FrameLayout vBookingContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBookingContainer == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, and the root must be a LinearLayout or this cast
      // throws.
      return new PrivateClassesBookingActivityBinding((LinearLayout) rootView, binding_toolbar,
          vBookingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
