/*
 * Binds the needs_analysis_tab_activty layout. Its root is a ScrollView holding a header, an
 * image, a title, a progress bar, an error text, a start button, a StepperIndicator and a
 * CustomViewPager. inflate builds the tree and calls bind, which looks up eight children by id in
 * order and throws naming the first absent one. The scrollView field is not found by id: bind
 * takes it from the root view itself, so scrollView and getRoot return the same object.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.StepperIndicator;
import com.fennotra.news.view.needsAnalysis.CustomViewPager;

public final class NeedsAnalysisTabActivtyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView needsAnalysisTabImage;

  @NonNull
  public final TextView needsAnalysisTabTitle;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same instance as rootView. It is reached without an id lookup, so its presence never causes
   * the missing-view exception.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button start;

  /**
   * Project custom views are matched by id like platform widgets. A view with this id but an
   * incompatible class throws ClassCastException on assignment in bind.
   */
  @NonNull
  public final StepperIndicator stepper;

  @NonNull
  public final CustomViewPager tabs;

  private NeedsAnalysisTabActivtyBinding(@NonNull ScrollView rootView,
      @NonNull TextView errorText, @NonNull LinearLayout header,
      @NonNull ImageView needsAnalysisTabImage, @NonNull TextView needsAnalysisTabTitle,
      @NonNull ProgressBar progress, @NonNull ScrollView scrollView, @NonNull Button start,
      @NonNull StepperIndicator stepper, @NonNull CustomViewPager tabs) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.header = header;
    this.needsAnalysisTabImage = needsAnalysisTabImage;
    this.needsAnalysisTabTitle = needsAnalysisTabTitle;
    this.progress = progress;
    this.scrollView = scrollView;
    this.start = start;
    this.stepper = stepper;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedsAnalysisTabActivtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedsAnalysisTabActivtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's ScrollView. When attachToParent
    // is true, parent must be non-null because the view is added to it below.
    View root = inflater.inflate(R.layout.needs_analysis_tab_activty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedsAnalysisTabActivtyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.needs_analysis_tab_image;
      ImageView needsAnalysisTabImage = ViewBindings.findChildViewById(rootView, id);
      if (needsAnalysisTabImage == null) {
        break missingId;
      }

      id = R.id.needs_analysis_tab_title;
      TextView needsAnalysisTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (needsAnalysisTabTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If rootView is not a ScrollView,
      // ClassCastException is thrown here, before start, stepper and tabs are checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.stepper;
      StepperIndicator stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomViewPager tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // rootView is cast again for the private root field. Both casts yield the same ScrollView
      // that scrollView already holds.
      return new NeedsAnalysisTabActivtyBinding((ScrollView) rootView, errorText, header,
          needsAnalysisTabImage, needsAnalysisTabTitle, progress, scrollView, start, stepper,
          tabs);
    }
    // Example: if progress exists but stepper does not, id was last set to R.id.stepper. The
    // message then names stepper, and tabs is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
