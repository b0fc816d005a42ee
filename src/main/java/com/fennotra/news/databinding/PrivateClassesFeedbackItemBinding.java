/*
 * Binds R.layout.private_classes_feedback_item, a layout whose root is a CardView, exposing its
 * date, status, teacher name, teacher image, teacher info container and button. inflate accepts a
 * parent so the card can take layout params from its container. bind then looks up the six views
 * in order and either builds the binding or throws, naming the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

/**
 * Holds only view references from one inflated card; a new binding is needed for each inflated or
 * bound root.
 */
public final class PrivateClassesFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView vDate;

  @NonNull
  public final MaterialButton vFeedbackButton;

  @NonNull
  public final TextView vStatus;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final TextView vTeacherName;

  private PrivateClassesFeedbackItemBinding(@NonNull CardView rootView, @NonNull TextView vDate,
      @NonNull MaterialButton vFeedbackButton, @NonNull TextView vStatus,
      @NonNull ImageView vTeacherImage, @NonNull LinearLayout vTeacherInfo,
      @NonNull TextView vTeacherName) {
    this.rootView = rootView;
    this.vDate = vDate;
    this.vFeedbackButton = vFeedbackButton;
    this.vStatus = vStatus;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherName = vTeacherName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the card is added to it just when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.private_classes_feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = com.premier.android.R.id.vDate;
      // vDate and vStatus are declared as TextView, so any TextView subclass in the layout binds
      // here, while vFeedbackButton below needs a MaterialButton or its assignment throws
      // ClassCastException.
      TextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFeedbackButton;
      MaterialButton vFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (vFeedbackButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vStatus;
      TextView vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherImage;
      ImageView vTeacherImage = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherInfo;
      LinearLayout vTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfo == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after all six lookups
      // succeed.
      return new PrivateClassesFeedbackItemBinding((CardView) rootView, vDate, vFeedbackButton,
          vStatus, vTeacherImage, vTeacherInfo, vTeacherName);
    }
    // If the layout had every view but vTeacherName, the five earlier lookups would pass, id would
    // be left at vTeacherName, and the message would end with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
