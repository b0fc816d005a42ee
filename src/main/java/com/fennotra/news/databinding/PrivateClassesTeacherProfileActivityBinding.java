/*
 * Holds typed references to the teacher profile screen, whose root is a LinearLayout, covering a
 * nested toolbar binding, the teacher's image and name, the text blocks for each profile section,
 * a length picker, a more button, a credits notice and a recycler for available times. inflate
 * builds the view tree and passes its root to bind. bind first finds the included toolbar and
 * wraps it with ToolbarBinding.bind. It then resolves sixteen further children in field order and
 * throws on the first one missing. The resulting binding is immutable, and getRoot returns the
 * LinearLayout passed to bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesTeacherProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this one is a nested binding rather than a view, so toolbar children
   * are reached through it and the toolbar view itself through its getRoot.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout vAdditionalInfoContainer;

  @NonNull
  public final TextView vCertification;

  /**
   * Typed as AutoCompleteTextView so callers can use that class's own methods on it, not just the
   * TextView API.
   */
  @NonNull
  public final AutoCompleteTextView vChosenLength;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final TextView vEducation;

  @NonNull
  public final TextView vExperience;

  @NonNull
  public final TextView vLanguages;

  @NonNull
  public final LinearLayout vLanguagesContainer;

  @NonNull
  public final TextView vLocation;

  @NonNull
  public final LinearLayout vLocationContainer;

  @NonNull
  public final MaterialButton vMoreButton;

  @NonNull
  public final TextView vNoCredits;

  @NonNull
  public final TextView vPersonal;

  @NonNull
  public final TextView vSpeciality;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final TextView vTeacherName;

  @NonNull
  public final RecyclerView vTimesRecycler;

  private PrivateClassesTeacherProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout vAdditionalInfoContainer,
      @NonNull TextView vCertification, @NonNull AutoCompleteTextView vChosenLength,
      @NonNull LinearLayout vContainer, @NonNull TextView vEducation, @NonNull TextView vExperience,
      @NonNull TextView vLanguages, @NonNull LinearLayout vLanguagesContainer,
      @NonNull TextView vLocation, @NonNull LinearLayout vLocationContainer,
      @NonNull MaterialButton vMoreButton, @NonNull TextView vNoCredits,
      @NonNull TextView vPersonal, @NonNull TextView vSpeciality, @NonNull ImageView vTeacherImage,
      @NonNull TextView vTeacherName, @NonNull RecyclerView vTimesRecycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAdditionalInfoContainer = vAdditionalInfoContainer;
    this.vCertification = vCertification;
    this.vChosenLength = vChosenLength;
    this.vContainer = vContainer;
    this.vEducation = vEducation;
    this.vExperience = vExperience;
    this.vLanguages = vLanguages;
    this.vLanguagesContainer = vLanguagesContainer;
    this.vLocation = vLocation;
    this.vLocationContainer = vLocationContainer;
    this.vMoreButton = vMoreButton;
    this.vNoCredits = vNoCredits;
    this.vPersonal = vPersonal;
    this.vSpeciality = vSpeciality;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherName = vTeacherName;
    this.vTimesRecycler = vTimesRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout attributes are not resolved
    // against a container; the caller or the activity adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the inflated LinearLayout, not parent; the
    // separate addView below performs any attaching.
    View root = inflater.inflate(R.layout.private_classes_teacher_profile_activity, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, and parent must then be non-null or
      // NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and the first null breaks out with that id kept, so exactly
    // one view is named in the error. If both vEducation and vPersonal were missing, the block
    // breaks at vEducation and reports it.
    missingId: {
      id = com.premier.android.R.id.toolbar;
      // The toolbar is found as a plain View because it is the root of an included layout; its
      // typed children come from the binding built just below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs before any of the later lookups, so the toolbar is bound even if
      // a view further down turns out to be missing.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = com.premier.android.R.id.vAdditionalInfoContainer;
      LinearLayout vAdditionalInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (vAdditionalInfoContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vCertification;
      TextView vCertification = ViewBindings.findChildViewById(rootView, id);
      if (vCertification == null) {
        break missingId;
      }

      // The length picker must exist in the layout like every other view here; the binding offers
      // no optional fields.
      id = com.premier.android.R.id.vChosenLength;
      AutoCompleteTextView vChosenLength = ViewBindings.findChildViewById(rootView, id);
      if (vChosenLength == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vContainer;
      LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vEducation;
      TextView vEducation = ViewBindings.findChildViewById(rootView, id);
      if (vEducation == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vExperience;
      TextView vExperience = ViewBindings.findChildViewById(rootView, id);
      if (vExperience == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLanguages;
      TextView vLanguages = ViewBindings.findChildViewById(rootView, id);
      if (vLanguages == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLanguagesContainer;
      LinearLayout vLanguagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLanguagesContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLocation;
      TextView vLocation = ViewBindings.findChildViewById(rootView, id);
      if (vLocation == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLocationContainer;
      LinearLayout vLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLocationContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vMoreButton;
      MaterialButton vMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (vMoreButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNoCredits;
      TextView vNoCredits = ViewBindings.findChildViewById(rootView, id);
      if (vNoCredits == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPersonal;
      TextView vPersonal = ViewBindings.findChildViewById(rootView, id);
      if (vPersonal == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vSpeciality;
      TextView vSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (vSpeciality == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherImage;
      ImageView vTeacherImage = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // vTimesRecycler is the last of the seventeen lookups, so reaching the constructor below
      // means every child, including the toolbar, was found.
      id = com.premier.android.R.id.vTimesRecycler;
      RecyclerView vTimesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vTimesRecycler == null) {
        break missingId;
      }

      // The binding stores binding_toolbar and not the raw toolbar view. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new PrivateClassesTeacherProfileActivityBinding((LinearLayout) rootView,
          binding_toolbar, vAdditionalInfoContainer, vCertification, vChosenLength, vContainer,
          vEducation, vExperience, vLanguages, vLanguagesContainer, vLocation, vLocationContainer,
          vMoreButton, vNoCredits, vPersonal, vSpeciality, vTeacherImage, vTeacherName,
          vTimesRecycler);
    }
    // Converts the id left from the failed lookup into its full resource name, so the message
    // points straight to the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
