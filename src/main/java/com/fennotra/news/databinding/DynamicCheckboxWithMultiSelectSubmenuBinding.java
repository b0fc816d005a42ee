/*
 * Holds a checkbox card whose submenu is a chip group, exposing six required child views: checker,
 * chips, help text, image, requirement label and text. Inflating through either overload and
 * binding an existing root both go through bind. bind resolves the children by id in a fixed
 * order. It returns an instance only if every child exists and throws a NullPointerException
 * naming the first missing id otherwise.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.fennotra.news.R;

public final class DynamicCheckboxWithMultiSelectSubmenuBinding implements ViewBinding {
  /**
   * Typed as CardView; bind casts the root view, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checker;

  @NonNull
  public final ChipGroup chips;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView requirement;

  @NonNull
  public final TextView text;

  private DynamicCheckboxWithMultiSelectSubmenuBinding(@NonNull CardView rootView,
      @NonNull CheckBox checker, @NonNull ChipGroup chips, @NonNull TextView helpText,
      @NonNull ImageView image, @NonNull TextView requirement, @NonNull TextView text) {
    this.rootView = rootView;
    this.checker = checker;
    this.chips = chips;
    this.helpText = helpText;
    this.image = image;
    this.requirement = requirement;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicCheckboxWithMultiSelectSubmenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the card detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicCheckboxWithMultiSelectSubmenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView attaches afterwards, so bind always gets the
    // card root, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dynamic_checkbox_with_multi_select_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicCheckboxWithMultiSelectSubmenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first absence, so when chips and text are both missing only chips is
      // reported.
      id = R.id.checker;
      CheckBox checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
        break missingId;
      }

      id = R.id.chips;
      ChipGroup chips = ViewBindings.findChildViewById(rootView, id);
      if (chips == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.requirement;
      TextView requirement = ViewBindings.findChildViewById(rootView, id);
      if (requirement == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DynamicCheckboxWithMultiSelectSubmenuBinding((CardView) rootView, checker, chips,
          helpText, image, requirement, text);
    }
    // The failing id is converted to its resource name so the exception identifies the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
