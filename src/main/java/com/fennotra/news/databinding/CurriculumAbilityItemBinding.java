/*
 * Binds the curriculum_ability_item layout, a lone CheckBox root with no named child views, so the
 * binding exposes nothing beyond getRoot.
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
 * Wrapper for CurriculumAbilityItem
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class CurriculumAbilityItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  // Only the root is stored; there are no child fields to resolve.
  private CurriculumAbilityItemBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CurriculumAbilityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurriculumAbilityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params, then attaches through addView
    // when asked. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.curriculum_ability_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurriculumAbilityItemBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null, so the check is explicit. The cast below requires
    // the root to be a CheckBox.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CurriculumAbilityItemBinding((CheckBox) rootView);
  }
}
