/*
 * Inflates the dynamic_radio_with_icons layout, or wraps a view already inflated from it, and
 * holds direct references to its question text and radio group under a CardView root. Both inflate
 * overloads end in bind. bind looks up each child by id once and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding never has null fields.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class DynamicRadioWithIconsBinding implements ViewBinding {
  private final CardView rootView;

  public final TextView question;

  public final RadioGroup radioContainer;

  private DynamicRadioWithIconsBinding(CardView rootView, TextView question,
      RadioGroup radioContainer) {
    this.rootView = rootView;
    this.question = question;
    this.radioContainer = radioContainer;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static DynamicRadioWithIconsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the view is added here with addView only when
   * attachToParent is true. A non-null parent still supplies layout params. With attachToParent
   * true and a null parent, parent.addView throws.
   */
  public static DynamicRadioWithIconsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dynamic_radio_with_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DynamicRadioWithIconsBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.radio_container;
      RadioGroup radioContainer = ViewBindings.findChildViewById(rootView, id);
      if (radioContainer == null) {
        break missingId;
      }

      // The root is cast unchecked to CardView, so a root of another type throws
      // ClassCastException here, after both children were already found.
      return new DynamicRadioWithIconsBinding((CardView) rootView, question, radioContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
