/*
 * Binds the catalog_activity layout, whose DrawerLayout root holds a toolbar, a frame container, a
 * loading view, sliding tabs and a non-swipeable view pager. The toolbar is an included layout, so
 * bind finds its root view and hands it to ToolbarBinding.bind, nesting that binding in the
 * toolbar field. The lookup ids come from com.premier.android.R while the layout comes from this
 * package's R, so the inflated views must carry those ids for bind to succeed.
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

import com.google.android.material.tabs.TabLayout;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;
import com.fennotra.news.view.custom.NonSwipeableViewPager;

/**
 * Wrapper for CatalogActivity
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class CatalogActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  // Not a view but a nested binding over the included toolbar layout, which gives access to that
  // layout's own children.
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout vContainer;

  // Same object as rootView, typed as DrawerLayout.
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final TabLayout vSlidingTabs;

  @NonNull
  public final NonSwipeableViewPager vViewPager;

  private CatalogActivityBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull FrameLayout vContainer, @NonNull DrawerLayout vDrawer, @NonNull LoadingView vLoading,
      @NonNull TabLayout vSlidingTabs, @NonNull NonSwipeableViewPager vViewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vContainer = vContainer;
    this.vDrawer = vDrawer;
    this.vLoading = vLoading;
    this.vSlidingTabs = vSlidingTabs;
    this.vViewPager = vViewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.catalog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs its own lookups on the toolbar subtree. It can throw for a
      // missing child of the included layout before the remaining ids here are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = com.premier.android.R.id.vContainer;
      FrameLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      // vDrawer is taken from the root itself instead of being looked up, since findChildViewById
      // searches only below the root. This step cannot fail, and id keeps vContainer's value.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = com.premier.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vSlidingTabs;
      TabLayout vSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (vSlidingTabs == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vViewPager;
      NonSwipeableViewPager vViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vViewPager == null) {
        break missingId;
      }

      return new CatalogActivityBinding((DrawerLayout) rootView, binding_toolbar, vContainer,
          vDrawer, vLoading, vSlidingTabs, vViewPager);
    }
    // Only a failed lookup reaches here, so id names the toolbar, container, loading view, tabs or
    // pager, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
