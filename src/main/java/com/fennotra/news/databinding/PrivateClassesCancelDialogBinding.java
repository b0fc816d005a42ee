/*
 * Binds the private_classes_cancel_dialog layout: a LinearLayout root with two MaterialButton
 * actions, two MaterialRadioButton views, a RadioGroup, an EditText and a TextView named
 * vRefundText. inflate creates the tree without attaching it unless asked, then calls bind, which
 * searches for all seven children in field order. bind returns a binding only when every one is
 * found. Otherwise it throws a NullPointerException whose message ends with the resource name of
 * the first missing view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.fennotra.news.R;

public final class PrivateClassesCancelDialogBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton vCancelClassButton;

  @NonNull
  public final MaterialButton vDiscardButton;

  @NonNull
  public final MaterialRadioButton vDontWantTeacherRadio;

  @NonNull
  public final MaterialRadioButton vOtherButton;

  @NonNull
  public final EditText vOtherText;

  @NonNull
  public final RadioGroup vRadioGroup;

  @NonNull
  public final TextView vRefundText;

  private PrivateClassesCancelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vCancelClassButton, @NonNull MaterialButton vDiscardButton,
      @NonNull MaterialRadioButton vDontWantTeacherRadio,
      @NonNull MaterialRadioButton vOtherButton, @NonNull EditText vOtherText,
      @NonNull RadioGroup vRadioGroup, @NonNull TextView vRefundText) {
    this.rootView = rootView;
    this.vCancelClassButton = vCancelClassButton;
    this.vDiscardButton = vDiscardButton;
    this.vDontWantTeacherRadio = vDontWantTeacherRadio;
    this.vOtherButton = vOtherButton;
    this.vOtherText = vOtherText;
    this.vRadioGroup = vRadioGroup;
    this.vRefundText = vRefundText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the new view, so addView below is the only
    // attach step. It runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.private_classes_cancel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesCancelDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and stop at the first null, and id is assigned just before each
    // search so it names that view when the block is left early. For example, with only vOtherText
    // missing, the two views after it are never searched and the message names vOtherText.
    missingId: {
      id = com.premier.android.R.id.vCancelClassButton;
      MaterialButton vCancelClassButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelClassButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vDiscardButton;
      MaterialButton vDiscardButton = ViewBindings.findChildViewById(rootView, id);
      if (vDiscardButton == null) {
        break missingId;
      }

      id = R.id.vDontWantTeacherRadio;
      MaterialRadioButton vDontWantTeacherRadio = ViewBindings.findChildViewById(rootView, id);
      if (vDontWantTeacherRadio == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vOtherButton;
      MaterialRadioButton vOtherButton = ViewBindings.findChildViewById(rootView, id);
      if (vOtherButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vOtherText;
      EditText vOtherText = ViewBindings.findChildViewById(rootView, id);
      if (vOtherText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vRadioGroup;
      RadioGroup vRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vRadioGroup == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vRefundText;
      TextView vRefundText = ViewBindings.findChildViewById(rootView, id);
      if (vRefundText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PrivateClassesCancelDialogBinding((LinearLayout) rootView, vCancelClassButton,
          vDiscardButton, vDontWantTeacherRadio, vOtherButton, vOtherText, vRadioGroup, vRefundText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
