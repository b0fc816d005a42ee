/*
 * Binds the activity_timer layout to its two image buttons and the LinearLayout wrapping them,
 * under a LinearLayout root. inflate loads the layout and calls bind. bind checks the three ids in
 * order and either returns a binding with all three views or throws naming the first one missing.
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

public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton timerButton;

  @NonNull
  public final ImageButton timerPlayPauseButton;

  @NonNull
  public final LinearLayout timerWrapper;

  /**
   * Fields are assigned once from bind's lookups, so every public field refers to a view inside
   * rootView.
   */
  private ActivityTimerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton timerButton,
      @NonNull ImageButton timerPlayPauseButton, @NonNull LinearLayout timerWrapper) {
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
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so the parent can shape the layout parameters even when it is
    // not being attached to.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The ids are resolved in this order, so if timerButton and timerWrapper are both missing,
      // the error names only timerButton.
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

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityTimerBinding((LinearLayout) rootView, timerButton, timerPlayPauseButton,
          timerWrapper);
    }
    // Only the failing id's name reaches the message; views not yet checked are never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
