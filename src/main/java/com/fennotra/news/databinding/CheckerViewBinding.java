/*
 * Binds the checker_view layout, whose only view is a CheckBox root. bind performs no child lookup
 * and maps both fields to that single view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

/**
 * Wrapper for CheckerView
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class CheckerViewBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  // Same CheckBox instance as rootView, so changing its state through either reference changes the
  // one view.
  @NonNull
  public final CheckBox subchecker;

  private CheckerViewBinding(@NonNull CheckBox rootView, @NonNull CheckBox subchecker) {
    this.rootView = rootView;
    this.subchecker = subchecker;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckerViewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected explicitly here. The casts
    // below then throw ClassCastException for a root that is not a CheckBox.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckerViewBinding((CheckBox) rootView, (CheckBox) rootView);
  }
}
