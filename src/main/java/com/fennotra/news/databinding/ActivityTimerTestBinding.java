/*
 * Binds the activity_timer_test layout to the same three ids that ActivityTimerBinding uses: two
 * image buttons and a wrapping LinearLayout under a LinearLayout root. inflate loads that layout
 * and hands it to bind. bind resolves each id, fails on the first missing one with its resource
 * name, and otherwise returns a binding that stays fixed.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ActivityTimerTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton timerButton;

  @NonNull
  public final ImageButton timerPlayPauseButton;

  @NonNull
  public final LinearLayout timerWrapper;

  /**
   * Only bind creates an instance, so the three views are always the ones found under the given
   * root.
   */
  private ActivityTimerTestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton timerButton, @NonNull ImageButton timerPlayPauseButton,
      @NonNull LinearLayout timerWrapper) {
    this.rootView = rootView;
    this.timerButton = timerButton;
    this.timerPlayPauseButton = timerPlayPauseButton;
    this.timerWrapper = timerWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads activity_timer_test rather than activity_timer; the lookups in bind are the same, so
    // both layouts must define all three ids.
    View root = inflater.inflate(R.layout.activity_timer_test, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerTestBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // timerButton is checked first, so its absence is reported even if later views are also
      // missing.
      id = R.id.timerButton;
      ImageButton timerButton = ViewBindings.findChildViewById(rootView, id);
      if (timerButton == null) {
        break missingId;
      }

      id = R.id.timerPlayPauseButton;
      ImageButton timerPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (timerPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.timerWrapper;
      LinearLayout timerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerWrapper == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast after all lookups have succeeded.
      return new ActivityTimerTestBinding((LinearLayout) rootView, timerButton,
          timerPlayPauseButton, timerWrapper);
    }
    // getResourceName turns the id held at the failed step into a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
