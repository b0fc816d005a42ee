/*
 * Binds the activitysequence layout, rooted at a FrameLayout, to an included toolbar, a
 * LinearLayout container and a LoadingView. inflate loads the layout and calls bind. bind finds
 * the toolbar first and wraps it in a nested ToolbarBinding before looking up the container and
 * the loading view. All three ids are read from another package's R class, and the first one that
 * is missing makes bind throw with its resource name.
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
import com.fennotra.news.view.custom.LoadingView;

public final class ActivitysequenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the toolbar subtree, so its inner views are reached through this object
   * rather than through findViewById.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final LoadingView vLoading;

  /**
   * Private, so the only way to get an instance is bind, after all three lookups and the toolbar
   * wrapping have succeeded.
   */
  private ActivitysequenceBinding(@NonNull FrameLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout vContainer, @NonNull LoadingView vLoading) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vContainer = vContainer;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitysequenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitysequenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below runs only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activitysequence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitysequenceBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = com.premier.android.R.id.toolbar;
      // Looked up as a plain View, because ToolbarBinding.bind takes the subtree root and produces
      // the typed wrapper.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before the later lookups, so a ToolbarBinding may be built even
      // when vContainer or vLoading then turns out to be missing.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = com.premier.android.R.id.vContainer;
      LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; a layout with another root type throws here.
      return new ActivitysequenceBinding((FrameLayout) rootView, binding_toolbar, vContainer,
          vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
