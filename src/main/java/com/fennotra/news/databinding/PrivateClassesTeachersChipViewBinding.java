/*
 * Binds a layout whose root view is itself a Chip and exposes that view both as the root and as
 * vChip. inflate creates the view, and bind wraps it without looking up any children.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.fennotra.news.R;

public final class PrivateClassesTeachersChipViewBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip vChip;

  private PrivateClassesTeachersChipViewBinding(@NonNull Chip rootView, @NonNull Chip vChip) {
    this.rootView = rootView;
    this.vChip = vChip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeachersChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeachersChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; the view is attached by the addView below, which
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.private_classes_teachers_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeachersChipViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" before the cast runs. A non-null view
    // that is not a Chip fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Chip vChip = (Chip) rootView;

    return new PrivateClassesTeachersChipViewBinding((Chip) rootView, vChip);
  }
}
