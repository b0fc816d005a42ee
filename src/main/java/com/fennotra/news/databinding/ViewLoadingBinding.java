/*
 * Binds the view_loading layout: a LinearLayout root that also serves as the vLoadingProgress
 * field and holds a Lottie animation view and a loading TextView. Creation follows the same path
 * as the other bindings: inflate detached, an optional addView to a parent, then bind. bind finds
 * the two children and fails with a NullPointerException naming the first absent ID.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotra.news.R;

/**
 * getRoot and vLoadingProgress return the same LinearLayout, so changing either one's visibility
 * affects the whole loading view.
 */
public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView vAnimation;

  @NonNull
  public final LinearLayout vLoadingProgress;

  @NonNull
  public final TextView vLoadingText;

  private ViewLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView vAnimation, @NonNull LinearLayout vLoadingProgress,
      @NonNull TextView vLoadingText) {
    this.rootView = rootView;
    this.vAnimation = vAnimation;
    this.vLoadingProgress = vLoadingProgress;
    this.vLoadingText = vLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the loading layout itself, which bind then treats as
    // vLoadingProgress.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID and the vLoadingText ID come from another package's R class, so the children must
      // carry exactly these ID values to be found.
      id = com.premier.android.R.id.vAnimation;
      LottieAnimationView vAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vAnimation == null) {
        break missingId;
      }

      // The progress container is the root itself, so it is cast instead of searched for. The cast
      // runs between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before vLoadingText is checked.
      LinearLayout vLoadingProgress = (LinearLayout) rootView;

      id = com.premier.android.R.id.vLoadingText;
      TextView vLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingText == null) {
        break missingId;
      }

      // The same cast of rootView is repeated here, so the root and vLoadingProgress end up as one
      // object.
      return new ViewLoadingBinding((LinearLayout) rootView, vAnimation, vLoadingProgress,
          vLoadingText);
    }
    // Reached only when one of the two lookups returned null; id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
