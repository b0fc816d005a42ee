/*
 * Binds the sidenav_header_layout, a LinearLayout root holding three ImageViews and a nested
 * LinearLayout, and exposes each as a final field. inflate builds the tree and passes it to bind.
 * bind looks up each child with ids drawn from two R classes and fails fast on the first one
 * absent. A binding therefore exists only when all four views are present.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class SidenavHeaderLayoutBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sidenavBranding;

  /**
   * A LinearLayout container, distinct from the root LinearLayout, found by its own id.
   */
  @NonNull
  public final LinearLayout sidenavCobrandingContainer;

  @NonNull
  public final ImageView sidenavCobrandingLogo;

  @NonNull
  public final ImageView vPoweredByVoxy;

  /**
   * Private, so only bind can build an instance, and only with all four views resolved.
   */
  private SidenavHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sidenavBranding, @NonNull LinearLayout sidenavCobrandingContainer,
      @NonNull ImageView sidenavCobrandingLogo, @NonNull ImageView vPoweredByVoxy) {
    this.rootView = rootView;
    this.sidenavBranding = sidenavBranding;
    this.sidenavCobrandingContainer = sidenavCobrandingContainer;
    this.sidenavCobrandingLogo = sidenavCobrandingLogo;
    this.vPoweredByVoxy = vPoweredByVoxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidenavHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SidenavHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent adds the root below and then needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.sidenav_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidenavHeaderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    // Three ids come from com.premier.android.R and one from com.fennotra.news.R; the layout must use
    // those exact ids or bind throws.
    missingId: {
      // This lookup runs first, so if several views are absent the error names sidenav_branding.
      id = com.premier.android.R.id.sidenav_branding;
      ImageView sidenavBranding = ViewBindings.findChildViewById(rootView, id);
      if (sidenavBranding == null) {
        break missingId;
      }

      id = com.premier.android.R.id.sidenav_cobranding_container;
      LinearLayout sidenavCobrandingContainer = ViewBindings.findChildViewById(rootView, id);
      if (sidenavCobrandingContainer == null) {
        break missingId;
      }

      // This id comes from com.fennotra.news.R, unlike the others in this method.
      id = R.id.sidenav_cobranding_logo;
      ImageView sidenavCobrandingLogo = ViewBindings.findChildViewById(rootView, id);
      if (sidenavCobrandingLogo == null) {
        break missingId;
      }

      // The typed lookup means the view at this id must be an ImageView, or the assignment throws
      // ClassCastException instead of breaking out.
      id = com.premier.android.R.id.vPoweredByVoxy;
      ImageView vPoweredByVoxy = ViewBindings.findChildViewById(rootView, id);
      if (vPoweredByVoxy == null) {
        break missingId;
      }

      // Three of the arguments are ImageViews passed by position, so reordering them still
      // compiles but swaps which view each field points at.
      return new SidenavHeaderLayoutBinding((LinearLayout) rootView, sidenavBranding,
          sidenavCobrandingContainer, sidenavCobrandingLogo, vPoweredByVoxy);
    }
    // An id unknown to these resources makes getResourceName throw Resources.NotFoundException
    // instead of reaching the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
