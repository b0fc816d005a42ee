/*
 * Binds the needs_analysis_orientation_activity layout: a ScrollView root with a welcome image,
 * title and text, a RecyclerView, a ProgressBar and a start Button. Callers inflate through either
 * overload, which passes the new root to bind. bind checks all six children in order and only then
 * builds the instance, so every public field is non-null once construction finishes. A missing
 * child ends binding with an exception that names that child.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * A view binding class for the needs analysis orientation activity.
 */
public final class NeedsAnalysisOrientationActivityBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView orientationRecycler;

  @NonNull
  public final ImageView orientationWelcomeImage;

  @NonNull
  public final TextView orientationWelcomeText;

  @NonNull
  public final TextView orientationWelcomeTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button start;

  /**
   * Private; its only caller is bind, which passes views already checked for null.
   */
  private NeedsAnalysisOrientationActivityBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView orientationRecycler, @NonNull ImageView orientationWelcomeImage,
      @NonNull TextView orientationWelcomeText, @NonNull TextView orientationWelcomeTitle,
      @NonNull ProgressBar progress, @NonNull Button start) {
    this.rootView = rootView;
    this.orientationRecycler = orientationRecycler;
    this.orientationWelcomeImage = orientationWelcomeImage;
    this.orientationWelcomeText = orientationWelcomeText;
    this.orientationWelcomeTitle = orientationWelcomeTitle;
    this.progress = progress;
    this.start = start;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied to any container's
   * params.
   */
  @NonNull
  public static NeedsAnalysisOrientationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedsAnalysisOrientationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent without attaching lets it create root layout params that fit
    // that parent. addView then attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.needs_analysis_orientation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedsAnalysisOrientationActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Six lookups run in a fixed order, and a null result breaks out with id still holding the
    // missing child's ID. For example, if progress is absent, the four earlier lookups have
    // passed, id is R.id.progress, and start is never searched.
    missingId: {
      id = R.id.orientation_recycler;
      RecyclerView orientationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orientationRecycler == null) {
        break missingId;
      }

      id = R.id.orientation_welcome_image;
      ImageView orientationWelcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (orientationWelcomeImage == null) {
        break missingId;
      }

      id = R.id.orientation_welcome_text;
      TextView orientationWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (orientationWelcomeText == null) {
        break missingId;
      }

      id = R.id.orientation_welcome_title;
      TextView orientationWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orientationWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root of the wrong type shows up
      // as ClassCastException rather than as a missing view.
      return new NeedsAnalysisOrientationActivityBinding((ScrollView) rootView,
          orientationRecycler, orientationWelcomeImage, orientationWelcomeText,
          orientationWelcomeTitle, progress, start);
    }
    // Reached only on a break; the message carries the resource name of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
