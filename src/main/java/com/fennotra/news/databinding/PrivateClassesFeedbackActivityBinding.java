/*
 * Wraps the inflated R.layout.private_classes_feedback_activity tree in an object whose public
 * final fields hold each required child view, so callers reach views without doing their own
 * lookups. Both inflate paths build the tree and hand its root to bind. bind looks up each view by
 * id in a fixed order, binds the included toolbar through ToolbarBinding, and calls the private
 * constructor only when every lookup succeeds. The first missing view stops the lookups and
 * becomes a NullPointerException naming that id, so an instance is never built with a null field.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;

/**
 * Instances come only from bind, because the constructor is private; each one holds views from a
 * single inflated tree and keeps no other state.
 */
public final class PrivateClassesFeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final EditText vAdditionalComment;

  @NonNull
  public final MaterialTextView vCommunFeedback;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final MaterialTextView vDate;

  @NonNull
  public final MaterialTextView vFeedbackSubmitted;

  @NonNull
  public final MaterialTextView vGrammarFeedback;

  @NonNull
  public final MaterialRadioButton vHelpfulRadio;

  @NonNull
  public final MaterialTextView vLength;

  @NonNull
  public final MaterialTextView vListeningFeedback;

  @NonNull
  public final MaterialTextView vNextStep;

  @NonNull
  public final CardView vNextStepContainer;

  @NonNull
  public final MaterialRadioButton vNotHelpfulRadio;

  @NonNull
  public final MaterialTextView vPronFeedback;

  @NonNull
  public final RadioGroup vRateRadioGroup;

  @NonNull
  public final LoadingButton vSubmit;

  @NonNull
  public final MaterialTextView vTargetFeedback;

  @NonNull
  public final CardView vTargetFeedbackContainer;

  @NonNull
  public final FrameLayout vTeacherFeedbackEdit;

  @NonNull
  public final TextView vTeacherFeedbackText;

  @NonNull
  public final MaterialTextView vTeacherFeedbackTextTitle;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final MaterialTextView vTeacherName;

  @NonNull
  public final MaterialTextView vVocabularyFeedback;

  private PrivateClassesFeedbackActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull EditText vAdditionalComment,
      @NonNull MaterialTextView vCommunFeedback, @NonNull LinearLayout vContainer,
      @NonNull MaterialTextView vDate, @NonNull MaterialTextView vFeedbackSubmitted,
      @NonNull MaterialTextView vGrammarFeedback, @NonNull MaterialRadioButton vHelpfulRadio,
      @NonNull MaterialTextView vLength, @NonNull MaterialTextView vListeningFeedback,
      @NonNull MaterialTextView vNextStep, @NonNull CardView vNextStepContainer,
      @NonNull MaterialRadioButton vNotHelpfulRadio, @NonNull MaterialTextView vPronFeedback,
      @NonNull RadioGroup vRateRadioGroup, @NonNull LoadingButton vSubmit,
      @NonNull MaterialTextView vTargetFeedback, @NonNull CardView vTargetFeedbackContainer,
      @NonNull FrameLayout vTeacherFeedbackEdit, @NonNull TextView vTeacherFeedbackText,
      @NonNull MaterialTextView vTeacherFeedbackTextTitle, @NonNull ImageView vTeacherImage,
      @NonNull LinearLayout vTeacherInfo, @NonNull MaterialTextView vTeacherName,
      @NonNull MaterialTextView vVocabularyFeedback) {
    // Many parameters share the type MaterialTextView, so the argument order in bind's return must
    // match this parameter list exactly; swapping two of them would still compile but put views in
    // the wrong fields.
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAdditionalComment = vAdditionalComment;
    this.vCommunFeedback = vCommunFeedback;
    this.vContainer = vContainer;
    this.vDate = vDate;
    this.vFeedbackSubmitted = vFeedbackSubmitted;
    this.vGrammarFeedback = vGrammarFeedback;
    this.vHelpfulRadio = vHelpfulRadio;
    this.vLength = vLength;
    this.vListeningFeedback = vListeningFeedback;
    this.vNextStep = vNextStep;
    this.vNextStepContainer = vNextStepContainer;
    this.vNotHelpfulRadio = vNotHelpfulRadio;
    this.vPronFeedback = vPronFeedback;
    this.vRateRadioGroup = vRateRadioGroup;
    this.vSubmit = vSubmit;
    this.vTargetFeedback = vTargetFeedback;
    this.vTargetFeedbackContainer = vTargetFeedbackContainer;
    this.vTeacherFeedbackEdit = vTeacherFeedbackEdit;
    this.vTeacherFeedbackText = vTeacherFeedbackText;
    this.vTeacherFeedbackTextTitle = vTeacherFeedbackTextTitle;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherName = vTeacherName;
    this.vVocabularyFeedback = vVocabularyFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, narrowed to LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static PrivateClassesFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root; with true it would return parent, and bind
    // would receive parent in place of the layout root.
    View root = inflater.inflate(R.layout.private_classes_feedback_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; when
    // it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any required id, so a successful inflate always yields a
    // fully populated binding.
    return bind(root);
  }

  @NonNull
  public static PrivateClassesFeedbackActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the missing view;
    // only the return at the end of the block leaves the method normally.
    missingId: {
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      ToolbarBinding binding_toolbar;
      if (toolbar != null) {
        // The toolbar id points at an included layout, so the found view is passed to
        // ToolbarBinding.bind and the result, not the view, goes into the toolbar field.
        binding_toolbar = ToolbarBinding.bind(toolbar);
      } else {
        break missingId;
      }

      // Lookups run top to bottom and stop at the first miss; if both vAdditionalComment and vDate
      // were absent, only vAdditionalComment would be named in the exception.
      id = com.premier.android.R.id.vAdditionalComment;
      EditText vAdditionalComment = ViewBindings.findChildViewById(rootView, id);
      if (vAdditionalComment == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vCommunFeedback;
      MaterialTextView vCommunFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vCommunFeedback == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vContainer;
      LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vDate;
      MaterialTextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFeedbackSubmitted;
      MaterialTextView vFeedbackSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (vFeedbackSubmitted == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGrammarFeedback;
      MaterialTextView vGrammarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarFeedback == null) {
        break missingId;
      }

      // The two radio buttons are looked up on their own ids, apart from vRateRadioGroup, so each
      // must be present in the tree on its own.
      id = com.premier.android.R.id.vHelpfulRadio;
      MaterialRadioButton vHelpfulRadio = ViewBindings.findChildViewById(rootView, id);
      if (vHelpfulRadio == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLength;
      MaterialTextView vLength = ViewBindings.findChildViewById(rootView, id);
      if (vLength == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vListeningFeedback;
      MaterialTextView vListeningFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vListeningFeedback == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNextStep;
      MaterialTextView vNextStep = ViewBindings.findChildViewById(rootView, id);
      if (vNextStep == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNextStepContainer;
      CardView vNextStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (vNextStepContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNotHelpfulRadio;
      MaterialRadioButton vNotHelpfulRadio = ViewBindings.findChildViewById(rootView, id);
      if (vNotHelpfulRadio == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPronFeedback;
      MaterialTextView vPronFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vPronFeedback == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vRateRadioGroup;
      RadioGroup vRateRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vRateRadioGroup == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vSubmit;
      // findChildViewById returns a generic type, so a view of another class under this id makes
      // the assignment throw ClassCastException instead of reaching the missing-view exception.
      LoadingButton vSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vSubmit == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTargetFeedback;
      MaterialTextView vTargetFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vTargetFeedback == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTargetFeedbackContainer;
      CardView vTargetFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTargetFeedbackContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherFeedbackEdit;
      FrameLayout vTeacherFeedbackEdit = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackEdit == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherFeedbackText;
      TextView vTeacherFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTeacherFeedbackTextTitle;
      MaterialTextView vTeacherFeedbackTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackTextTitle == null) {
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
      MaterialTextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vVocabularyFeedback;
      MaterialTextView vVocabularyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vVocabularyFeedback == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new PrivateClassesFeedbackActivityBinding((LinearLayout) rootView, binding_toolbar,
          vAdditionalComment, vCommunFeedback, vContainer, vDate, vFeedbackSubmitted,
          vGrammarFeedback, vHelpfulRadio, vLength, vListeningFeedback, vNextStep,
          vNextStepContainer, vNotHelpfulRadio, vPronFeedback, vRateRadioGroup, vSubmit,
          vTargetFeedback, vTargetFeedbackContainer, vTeacherFeedbackEdit, vTeacherFeedbackText,
          vTeacherFeedbackTextTitle, vTeacherImage, vTeacherInfo, vTeacherName,
          vVocabularyFeedback);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so a
    // missing vDate is reported by the entry vDate rather than by a number; it throws
    // Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers never get a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
