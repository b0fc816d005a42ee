/*
 * Binds a layout whose root is a single TextView with no child views to look up, so bind only
 * checks rootView for null and casts it.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

import java.util.Objects;

public final class PrivateClassesLengthDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PrivateClassesLengthDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesLengthDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesLengthDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.private_classes_length_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesLengthDropdownItemBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView on null input, before the cast is
    // tried.
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a TextView throws ClassCastException here.
    return new PrivateClassesLengthDropdownItemBinding((TextView) rootView);
  }
}
