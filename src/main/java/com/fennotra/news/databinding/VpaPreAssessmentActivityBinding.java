/*
 * Binds the vpa_pre_assessment_activity layout, a scrolling screen with an image, two text views
 * and three MaterialButtons, to typed final fields. inflate builds the view tree and passes its
 * root to bind. bind checks each of the six required children in turn. It returns an instance only
 * when all six are present; otherwise it throws NullPointerException with the resource name of the
 * first missing id. The constructor is private, so bind is the single way to obtain an instance,
 * and getRoot hands back the ScrollView that callers install as their content.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class VpaPreAssessmentActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView vAssessmentImage;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final MaterialButton vGoodEnglishButton;

  @NonNull
  public final MaterialButton vNoEnglishButton;

  @NonNull
  public final TextView vSelectLevel;

  @NonNull
  public final MaterialButton vSomeEnglishButton;

  private VpaPreAssessmentActivityBinding(@NonNull ScrollView rootView,
      @NonNull ImageView vAssessmentImage, @NonNull TextView vDescription,
      @NonNull MaterialButton vGoodEnglishButton, @NonNull MaterialButton vNoEnglishButton,
      @NonNull TextView vSelectLevel, @NonNull MaterialButton vSomeEnglishButton) {
    this.rootView = rootView;
    this.vAssessmentImage = vAssessmentImage;
    this.vDescription = vDescription;
    this.vGoodEnglishButton = vGoodEnglishButton;
    this.vNoEnglishButton = vNoEnglishButton;
    this.vSelectLevel = vSelectLevel;
    this.vSomeEnglishButton = vSomeEnglishButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller attaches the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added manually below,
    // which needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.vpa_pre_assessment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.vAssessmentImage;
      // Each lookup searches only the root's descendants, so an id placed on the ScrollView itself
      // would count as missing.
      ImageView vAssessmentImage = ViewBindings.findChildViewById(rootView, id);
      if (vAssessmentImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGoodEnglishButton;
      MaterialButton vGoodEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vGoodEnglishButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNoEnglishButton;
      MaterialButton vNoEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vNoEnglishButton == null) {
        break missingId;
      }

      id = R.id.vSelectLevel;
      TextView vSelectLevel = ViewBindings.findChildViewById(rootView, id);
      if (vSelectLevel == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vSomeEnglishButton;
      MaterialButton vSomeEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vSomeEnglishButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters, because several share a type
      // and a swap would still compile.
      return new VpaPreAssessmentActivityBinding((ScrollView) rootView, vAssessmentImage,
          vDescription, vGoodEnglishButton, vNoEnglishButton, vSelectLevel, vSomeEnglishButton);
    }
    // id still holds the value set just before the failed lookup. For example, if only
    // vSelectLevel is absent, the four checks before it pass, and the message names vSelectLevel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
