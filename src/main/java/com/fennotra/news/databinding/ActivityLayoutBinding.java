/*
 * Wraps the activity_layout view tree so callers get its container and progress bar as typed
 * fields instead of doing their own lookups. Both inflate overloads end in bind, which can also
 * take a root that was inflated elsewhere. bind resolves every child once and stores the
 * references, and the object never changes afterwards.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout activityLayoutContainer;

  @NonNull
  public final ProgressBar activityProgress;

  private ActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activityLayoutContainer, @NonNull ProgressBar activityProgress) {
    // All references are final and set only here, so a binding keeps pointing at the views found
    // by bind even after the tree is changed.
    this.rootView = rootView;
    this.activityLayoutContainer = activityLayoutContainer;
    this.activityProgress = activityProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root that has no layout
    // parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater, but attaching is done by hand below, so the root gets
    // layout parameters for that parent without being added twice; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block to the shared error path, and id still
    // holds the id that failed.
    missingId: {
      id = R.id.activityLayoutContainer;
      RelativeLayout activityLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityLayoutContainer == null) {
        break missingId;
      }

      id = R.id.activity_progress;
      ProgressBar activityProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityProgress == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityLayoutBinding((LinearLayout) rootView, activityLayoutContainer,
          activityProgress);
    }
    // Reached only after a null lookup; the numeric id is turned into its resource name so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
