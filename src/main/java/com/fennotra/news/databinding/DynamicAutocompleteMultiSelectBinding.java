/*
 * Holds the autocomplete multi-select card and exposes its seven required child views as final
 * fields. Callers either inflate the layout through an inflate overload or hand an existing root
 * to bind; both paths end in bind. bind looks up each child by id in a fixed order and builds an
 * instance only when all seven are found. A missing child stops construction with a
 * NullPointerException that names its id, so an instance never holds a null view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.fennotra.news.R;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

public final class DynamicAutocompleteMultiSelectBinding implements ViewBinding {
  /**
   * bind casts the given view to CardView, so binding a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final FrameLayout errorContainer;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView requirement;

  @NonNull
  public final SearchableSpinner spinner;

  @NonNull
  public final TextView text;

  private DynamicAutocompleteMultiSelectBinding(@NonNull CardView rootView,
      @NonNull ChipGroup chipGroup, @NonNull FrameLayout errorContainer,
      @NonNull TextView helpText, @NonNull ImageView image, @NonNull TextView requirement,
      @NonNull SearchableSpinner spinner, @NonNull TextView text) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.errorContainer = errorContainer;
    this.helpText = helpText;
    this.image = image;
    this.requirement = requirement;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicAutocompleteMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicAutocompleteMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the card itself
    // is returned; passing true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dynamic_autocomplete_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicAutocompleteMultiSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so when several children are missing the error names the
      // earliest one, chip_group before error_container and so on.
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.error_container;
      FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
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

      id = R.id.spinner;
      SearchableSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DynamicAutocompleteMultiSelectBinding((CardView) rootView, chipGroup,
          errorContainer, helpText, image, requirement, spinner, text);
    }
    // getResourceName turns the numeric id into its full resource name; a missing spinner, for
    // example, produces the message prefix followed by the spinner's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
