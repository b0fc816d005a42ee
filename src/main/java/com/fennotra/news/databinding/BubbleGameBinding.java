/*
 * Binds the bubble_game layout, a RelativeLayout root holding an audio button, a toast view, a
 * counting label, a bubble container, a progress view and a progress spinner. Three of these are
 * custom view classes from the app's view.custom packages, and bind's generic lookups assign them
 * to typed fields directly. inflate and bind form a single path: inflate builds the tree, and bind
 * resolves six children. It then either returns a complete binding or throws naming the first
 * absent id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.CountingLabel;
import com.fennotra.news.view.custom.bubbles.BubbleContainerLayout;
import com.fennotra.news.view.custom.bubbles.BubbleToast;

/**
 * Wrapper for BubbleGame
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class BubbleGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final BubbleToast bubbleToast;

  @NonNull
  public final CountingLabel countingLabel;

  @NonNull
  public final BubbleContainerLayout floatingContainer;

  // Declared as View, unlike progressSpinner, so only the presence of the id is checked, not the
  // view's class.
  @NonNull
  public final View progress;

  @NonNull
  public final ProgressBar progressSpinner;

  private BubbleGameBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton audioButton,
      @NonNull BubbleToast bubbleToast, @NonNull CountingLabel countingLabel,
      @NonNull BubbleContainerLayout floatingContainer, @NonNull View progress,
      @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.bubbleToast = bubbleToast;
    this.countingLabel = countingLabel;
    this.floatingContainer = floatingContainer;
    this.progress = progress;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bubble_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleGameBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.bubbleToast;
      // findChildViewById is generic, so its result is cast to BubbleToast at this assignment. A
      // view with this id but of another class throws ClassCastException instead of taking the
      // missing-view path.
      BubbleToast bubbleToast = ViewBindings.findChildViewById(rootView, id);
      if (bubbleToast == null) {
        break missingId;
      }

      id = R.id.countingLabel;
      CountingLabel countingLabel = ViewBindings.findChildViewById(rootView, id);
      if (countingLabel == null) {
        break missingId;
      }

      id = R.id.floatingContainer;
      BubbleContainerLayout floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressSpinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      // The RelativeLayout cast matches getRoot's return type, so the supplied root must be that
      // class.
      return new BubbleGameBinding((RelativeLayout) rootView, audioButton, bubbleToast,
          countingLabel, floatingContainer, progress, progressSpinner);
    }
    // id holds whichever of the six lookups returned null first, and its resource name is put into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
