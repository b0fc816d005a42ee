/*
 * Binds the scramble_row layout; no child views are looked up, so the binding carries only its
 * LinearLayout root.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

public final class ScrambleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ScrambleRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrambleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no resolved layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrambleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scramble_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrambleRowBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only failure path besides the cast;
    // the message is the literal text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ScrambleRowBinding((LinearLayout) rootView);
  }
}
