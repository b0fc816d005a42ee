/*
 * Binds the private_classes_booking_class_focus_fragment layout: a ScrollView root holding a
 * continue button, an EditText, a RadioGroup and five MaterialRadioButton fields. inflate builds
 * the tree and hands it to bind. bind looks up the eight child views in field order and either
 * returns a binding holding all of them or throws an exception naming the first one missing. The
 * ScrollView root is stored twice, as rootView and as vFocusFragment.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.fennotra.news.R;

public final class PrivateClassesBookingClassFocusFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton vContinueButton;

  @NonNull
  public final MaterialRadioButton vConversation;

  @NonNull
  public final MaterialRadioButton vFluency;

  /**
   * This field is not looked up: bind assigns the root ScrollView here, so it and getRoot return
   * the same object.
   */
  @NonNull
  public final ScrollView vFocusFragment;

  @NonNull
  public final MaterialRadioButton vGrammar;

  @NonNull
  public final RadioGroup vRadioGroup;

  @NonNull
  public final MaterialRadioButton vRolePlay;

  @NonNull
  public final EditText vTopicToReviewEdit;

  @NonNull
  public final MaterialRadioButton vWriting;

  private PrivateClassesBookingClassFocusFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton vContinueButton, @NonNull MaterialRadioButton vConversation,
      @NonNull MaterialRadioButton vFluency, @NonNull ScrollView vFocusFragment,
      @NonNull MaterialRadioButton vGrammar, @NonNull RadioGroup vRadioGroup,
      @NonNull MaterialRadioButton vRolePlay, @NonNull EditText vTopicToReviewEdit,
      @NonNull MaterialRadioButton vWriting) {
    this.rootView = rootView;
    this.vContinueButton = vContinueButton;
    this.vConversation = vConversation;
    this.vFluency = vFluency;
    this.vFocusFragment = vFocusFragment;
    this.vGrammar = vGrammar;
    this.vRadioGroup = vRadioGroup;
    this.vRolePlay = vRolePlay;
    this.vTopicToReviewEdit = vTopicToReviewEdit;
    this.vWriting = vWriting;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach the view; when attachToParent is true the code adds it
    // itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.private_classes_booking_class_focus_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any failed lookup breaks out with id still holding that view's ID, which
    // skips the constructor call. Lookups run in field order, so if both vGrammar and vWriting are
    // absent, the message names vGrammar.
    missingId: {
      id = com.premier.android.R.id.vContinueButton;
      MaterialButton vContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (vContinueButton == null) {
        break missingId;
      }

      id = R.id.vConversation;
      MaterialRadioButton vConversation = ViewBindings.findChildViewById(rootView, id);
      if (vConversation == null) {
        break missingId;
      }

      id = R.id.vFluency;
      MaterialRadioButton vFluency = ViewBindings.findChildViewById(rootView, id);
      if (vFluency == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view exception.
      ScrollView vFocusFragment = (ScrollView) rootView;

      id = R.id.vGrammar;
      MaterialRadioButton vGrammar = ViewBindings.findChildViewById(rootView, id);
      if (vGrammar == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vRadioGroup;
      RadioGroup vRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vRadioGroup == null) {
        break missingId;
      }

      id = R.id.vRolePlay;
      MaterialRadioButton vRolePlay = ViewBindings.findChildViewById(rootView, id);
      if (vRolePlay == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTopicToReviewEdit;
      EditText vTopicToReviewEdit = ViewBindings.findChildViewById(rootView, id);
      if (vTopicToReviewEdit == null) {
        break missingId;
      }

      id = R.id.vWriting;
      MaterialRadioButton vWriting = ViewBindings.findChildViewById(rootView, id);
      if (vWriting == null) {
        break missingId;
      }

      return new PrivateClassesBookingClassFocusFragmentBinding((ScrollView) rootView,
          vContinueButton, vConversation, vFluency, vFocusFragment, vGrammar, vRadioGroup, vRolePlay,
          vTopicToReviewEdit, vWriting);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
