/*
 * Holds a checkbox card with a submenu container, giving direct access to its checker, help text,
 * image, requirement label, text and subcheckers layout. Both inflate overloads finish by calling
 * bind, which also accepts a root inflated elsewhere. bind finds all six children by id in a fixed
 * order, and the constructor runs only when each one is present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class DynamicCheckboxWithMultiCheckboxSubmenuBinding implements ViewBinding {
  /**
   * The root must be a CardView; bind casts to it, and any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checker;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView requirement;

  @NonNull
  public final LinearLayout subcheckers;

  @NonNull
  public final TextView text;

  private DynamicCheckboxWithMultiCheckboxSubmenuBinding(@NonNull CardView rootView,
      @NonNull CheckBox checker, @NonNull TextView helpText, @NonNull ImageView image,
      @NonNull TextView requirement, @NonNull LinearLayout subcheckers, @NonNull TextView text) {
    this.rootView = rootView;
    this.checker = checker;
    this.helpText = helpText;
    this.image = image;
    this.requirement = requirement;
    this.subcheckers = subcheckers;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicCheckboxWithMultiCheckboxSubmenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller is responsible for placing the returned
    // card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicCheckboxWithMultiCheckboxSubmenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done separately with addView so the card is what
    // bind receives, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dynamic_checkbox_with_multi_checkbox_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicCheckboxWithMultiCheckboxSubmenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check order sets which id is reported: if both checker and text are missing, the error
      // names checker.
      id = R.id.checker;
      CheckBox checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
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

      id = R.id.subcheckers;
      LinearLayout subcheckers = ViewBindings.findChildViewById(rootView, id);
      if (subcheckers == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DynamicCheckboxWithMultiCheckboxSubmenuBinding((CardView) rootView, checker,
          helpText, image, requirement, subcheckers, text);
    }
    // The numeric id is turned into its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
