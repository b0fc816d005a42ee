/*
 * Binds a layout whose root is a DrawerLayout holding a toolbar and a FrameLayout container. bind
 * looks up the toolbar and wraps it in its own ToolbarBinding, then looks up the container. It
 * uses the root itself as vDrawer. A missing toolbar or container ends binding with a
 * NullPointerException naming that id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LayoutFragmentContainerWithSideNavBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout vContainer;

  @NonNull
  public final DrawerLayout vDrawer;

  private LayoutFragmentContainerWithSideNavBinding(@NonNull DrawerLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout vContainer,
      @NonNull DrawerLayout vDrawer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vContainer = vContainer;
    this.vDrawer = vDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is returned detached and without layout params from any container.
   */
  @NonNull
  public static LayoutFragmentContainerWithSideNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentContainerWithSideNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. The view is added to parent
    // below, and only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_fragment_container_with_side_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentContainerWithSideNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is exposed as a nested binding rather than a plain View, so callers reach its
      // children through binding.toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = com.premier.android.R.id.vContainer;
      FrameLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      // No lookup is done for the drawer. The root itself is the drawer, so vDrawer and getRoot()
      // return the same object, and a root that is not a DrawerLayout fails here with a
      // ClassCastException.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      return new LayoutFragmentContainerWithSideNavBinding((DrawerLayout) rootView,
          binding_toolbar, vContainer, vDrawer);
    }
    // id still holds whichever of the toolbar or container ids failed, and getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
