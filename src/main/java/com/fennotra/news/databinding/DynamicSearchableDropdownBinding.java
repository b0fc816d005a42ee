/*
 * Inflates or binds the dynamic_searchable_dropdown layout and exposes five children under a
 * CardView root: error container, help text, requirement label, SearchableSpinner and text.
 * inflate always delegates to bind, which resolves ids in a fixed order and fails on the first
 * absent one. Callers therefore get either a binding with every field non-null or an exception.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

public final class DynamicSearchableDropdownBinding implements ViewBinding {
  private final CardView rootView;

  public final FrameLayout errorContainer;

  public final TextView helpText;

  public final TextView requirement;

  public final SearchableSpinner spinner;

  public final TextView text;

  private DynamicSearchableDropdownBinding(CardView rootView, FrameLayout errorContainer,
      TextView helpText, TextView requirement, SearchableSpinner spinner, TextView text) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.helpText = helpText;
    this.requirement = requirement;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static DynamicSearchableDropdownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate(inflater) reaches here with a null parent and false. The view then gets no parent
   * layout params and stays detached until the caller adds getRoot() somewhere.
   */
  public static DynamicSearchableDropdownBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dynamic_searchable_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order: error_container, help_text, requirement, spinner, text. If
   * help_text and spinner are both absent, the message names only help_text, because the block is
   * left at the first miss.
   */
  public static DynamicSearchableDropdownBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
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

      id = R.id.requirement;
      TextView requirement = ViewBindings.findChildViewById(rootView, id);
      if (requirement == null) {
        break missingId;
      }

      id = R.id.spinner;
      // findChildViewById takes its return type from the assignment. A view with this id that is
      // not a SearchableSpinner throws ClassCastException instead of reaching the missing-id path.
      SearchableSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DynamicSearchableDropdownBinding((CardView) rootView, errorContainer, helpText,
          requirement, spinner, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
