/*
 * Wraps the teacher card layout, whose root is a CardView, and keeps direct references to nine of
 * its child views so callers do not have to look them up again. An instance comes either from
 * inflate, which inflates the layout and passes the new view to bind, or from calling bind on a
 * view that is already inflated. bind looks up the children in a fixed order. It then either
 * builds the binding through the private constructor or throws, naming the first ID it could not
 * find. Every field is final and set once, so a binding always points at the view tree it was
 * built from.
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

import com.google.android.material.chip.ChipGroup;
import com.fennotra.news.R;

public final class PrivateClassesTeachersCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout vLanguagesContainer;

  @NonNull
  public final ImageView vNextStep;

  @NonNull
  public final TextView vNoCredits;

  @NonNull
  public final TextView vSpeciality;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final TextView vTeacherLanguages;

  @NonNull
  public final TextView vTeacherName;

  @NonNull
  public final ChipGroup vTimeGroup;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after every
   * lookup has returned a non-null view.
   */
  private PrivateClassesTeachersCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout vLanguagesContainer, @NonNull ImageView vNextStep,
      @NonNull TextView vNoCredits, @NonNull TextView vSpeciality, @NonNull ImageView vTeacherImage,
      @NonNull LinearLayout vTeacherInfo, @NonNull TextView vTeacherLanguages,
      @NonNull TextView vTeacherName, @NonNull ChipGroup vTimeGroup) {
    this.rootView = rootView;
    this.vLanguagesContainer = vLanguagesContainer;
    this.vNextStep = vNextStep;
    this.vNoCredits = vNoCredits;
    this.vSpeciality = vSpeciality;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherLanguages = vTeacherLanguages;
    this.vTeacherName = vTeacherName;
    this.vTimeGroup = vTimeGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no layout params from a container and is
    // not attached; the caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent, while attaching waits for the check below. A call with attachToParent true and a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.private_classes_teachers_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, leaving id set
    // to the ID that failed. For example, if vSpeciality is absent, the first three lookups
    // succeed and the error names vSpeciality's resource.
    missingId: {
      id = com.premier.android.R.id.vLanguagesContainer;
      // The result is cast to the declared type on assignment. A child found under this ID but of
      // another class therefore throws ClassCastException rather than returning null.
      LinearLayout vLanguagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLanguagesContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNextStep;
      ImageView vNextStep = ViewBindings.findChildViewById(rootView, id);
      if (vNextStep == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNoCredits;
      TextView vNoCredits = ViewBindings.findChildViewById(rootView, id);
      if (vNoCredits == null) {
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

      id = com.premier.android.R.id.vTeacherInfo;
      LinearLayout vTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfo == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherLanguages;
      TextView vTeacherLanguages = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherLanguages == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTimeGroup;
      ChipGroup vTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (vTimeGroup == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which is why the constructor
      // can take them as NonNull.
      return new PrivateClassesTeachersCardBinding((CardView) rootView, vLanguagesContainer,
          vNextStep, vNoCredits, vSpeciality, vTeacherImage, vTeacherInfo, vTeacherLanguages,
          vTeacherName, vTimeGroup);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
