/*
 * Inflates or binds the filters_view layout and exposes six views under a FrameLayout root: an
 * apply Button, a back ImageButton, background and container frames, a clear-all TextView and a
 * LinearLayout named vFilters. bind checks them in field order and throws on the first absent one.
 * Two of the ids are taken from another package's R class, so the layout's views must carry those
 * exact ids for binding to succeed. Callers reach bind through either inflate overload or directly
 * with a view they inflated themselves.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * The public final fields are never null, because the only constructor call sits after every
 * lookup has succeeded.
 */
public final class FiltersViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button vApply;

  public final ImageButton vBackButton;

  public final FrameLayout vBackground;

  public final TextView vClearAll;

  public final LinearLayout vFilters;

  public final FrameLayout vFiltersContainer;

  private FiltersViewBinding(FrameLayout rootView, Button vApply, ImageButton vBackButton,
      FrameLayout vBackground, TextView vClearAll, LinearLayout vFilters,
      FrameLayout vFiltersContainer) {
    this.rootView = rootView;
    this.vApply = vApply;
    this.vBackButton = vBackButton;
    this.vBackground = vBackground;
    this.vClearAll = vClearAll;
    this.vFilters = vFilters;
    this.vFiltersContainer = vFiltersContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FiltersViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A caller that adds getRoot() itself must pass false here. If it passes true as well, the
   * second addView throws IllegalStateException because the view already has a parent.
   */
  public static FiltersViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.filters_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FiltersViewBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.vApply;
      Button vApply = ViewBindings.findChildViewById(rootView, id);
      if (vApply == null) {
        break missingId;
      }

      id = R.id.vBackButton;
      ImageButton vBackButton = ViewBindings.findChildViewById(rootView, id);
      if (vBackButton == null) {
        break missingId;
      }

      // This id and vFilters come from com.premier.android.R while the rest use com.fennotra.news.R,
      // so the lookup matches only if the view carries the id from that class.
      id = com.premier.android.R.id.vBackground;
      FrameLayout vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.vClearAll;
      TextView vClearAll = ViewBindings.findChildViewById(rootView, id);
      if (vClearAll == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFilters;
      LinearLayout vFilters = ViewBindings.findChildViewById(rootView, id);
      if (vFilters == null) {
        break missingId;
      }

      // The order of checks decides which id the exception names when several are missing. For
      // example, with vBackground and vFiltersContainer both absent, it reports vBackground.
      id = R.id.vFiltersContainer;
      FrameLayout vFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersContainer == null) {
        break missingId;
      }

      return new FiltersViewBinding((FrameLayout) rootView, vApply, vBackButton, vBackground,
          vClearAll, vFilters, vFiltersContainer);
    }
    // The failing id is turned into its full resource name, package, type and entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
