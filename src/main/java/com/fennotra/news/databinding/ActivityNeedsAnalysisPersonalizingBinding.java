/*
 * Binds the activity_needs_analysis_personalizing layout, whose only named child is a Lottie
 * animation view. inflate loads the layout and defers to bind, and bind looks up that one view
 * under a LinearLayout root. A missing view makes bind throw with the resource name of its id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotra.news.R;

public final class ActivityNeedsAnalysisPersonalizingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView vAnimation;

  /**
   * Reachable only through bind, so vAnimation is always the non-null view that was found.
   */
  private ActivityNeedsAnalysisPersonalizingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView vAnimation) {
    this.rootView = rootView;
    this.vAnimation = vAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNeedsAnalysisPersonalizingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNeedsAnalysisPersonalizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters; attaching
    // is done just below.
    View root = inflater.inflate(R.layout.activity_needs_analysis_personalizing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNeedsAnalysisPersonalizingBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The animation's id comes from another package's R class rather than this app's R.
      id = com.premier.android.R.id.vAnimation;
      LottieAnimationView vAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vAnimation == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws even though the lookup
      // succeeded.
      return new ActivityNeedsAnalysisPersonalizingBinding((LinearLayout) rootView, vAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
