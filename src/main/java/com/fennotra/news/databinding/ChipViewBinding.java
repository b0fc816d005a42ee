/*
 * Binds the chip_view layout, a single Material Chip that serves as both the root and the chip
 * field. bind does no child search: it only null-checks the supplied view and casts it into the
 * two fields.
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

/**
 * Wrapper for ChipView
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ChipViewBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  // Aliases rootView, so getRoot and chip return the same object.
  @NonNull
  public final Chip chip;

  private ChipViewBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The chip is attached by addView when requested,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments are the same cast view, so a root of another class fails with
    // ClassCastException.
    return new ChipViewBinding((Chip) rootView, (Chip) rootView);
  }
}
