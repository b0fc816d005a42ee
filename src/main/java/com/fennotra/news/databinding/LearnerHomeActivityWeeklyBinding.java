/*
 * Wraps the learner_home_activity_weekly layout, whose root must be a MaterialCardView. It exposes
 * the class, lesson and minute counters with their containers, the this-week and more cards, and
 * the weekly info text. bind first looks up two optional views, then each required view in turn,
 * storing the id before every required lookup so a failure can be reported by name. inflate only
 * builds the tree and delegates to bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;

public final class LearnerHomeActivityWeeklyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * May be null: bind stores whatever the lookup returns for this id without checking it, so
   * callers must null-check before use.
   */
  @Nullable
  public final View vCentered1;

  /**
   * Nullable for the same reason as vCentered1.
   */
  @Nullable
  public final View vCentered2;

  @NonNull
  public final LinearLayout vClassesContainer;

  @NonNull
  public final TextView vClassesNumber;

  @NonNull
  public final LinearLayout vLessonsContainer;

  @NonNull
  public final TextView vLessonsNumber;

  @NonNull
  public final LinearLayout vMinutesContainer;

  @NonNull
  public final TextView vMinutesNumber;

  @NonNull
  public final LinearLayout vMoreCard;

  @NonNull
  public final MaterialTextView vMoreText;

  @NonNull
  public final LinearLayout vThisWeekCard;

  @NonNull
  public final TextView vWeeklyInfoText;

  /**
   * Receives every view already found; only the two centered views may arrive as null.
   */
  private LearnerHomeActivityWeeklyBinding(@NonNull MaterialCardView rootView,
      @Nullable View vCentered1, @Nullable View vCentered2,
      @NonNull LinearLayout vClassesContainer, @NonNull TextView vClassesNumber,
      @NonNull LinearLayout vLessonsContainer, @NonNull TextView vLessonsNumber,
      @NonNull LinearLayout vMinutesContainer, @NonNull TextView vMinutesNumber,
      @NonNull LinearLayout vMoreCard, @NonNull MaterialTextView vMoreText,
      @NonNull LinearLayout vThisWeekCard, @NonNull TextView vWeeklyInfoText) {
    this.rootView = rootView;
    this.vCentered1 = vCentered1;
    this.vCentered2 = vCentered2;
    this.vClassesContainer = vClassesContainer;
    this.vClassesNumber = vClassesNumber;
    this.vLessonsContainer = vLessonsContainer;
    this.vLessonsNumber = vLessonsNumber;
    this.vMinutesContainer = vMinutesContainer;
    this.vMinutesNumber = vMinutesNumber;
    this.vMoreCard = vMoreCard;
    this.vMoreText = vMoreText;
    this.vThisWeekCard = vThisWeekCard;
    this.vWeeklyInfoText = vWeeklyInfoText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params, and attaching happens just below.
    // That way the returned binding's root is always the card itself, never the parent.
    View root = inflater.inflate(R.layout.learner_home_activity_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // These two lookups leave id untouched and have no null check, so a missing centered view
      // neither stops binding nor shows up in the error message.
      View vCentered1 = ViewBindings.findChildViewById(rootView, com.premier.android.R.id.vCentered1);

      View vCentered2 = ViewBindings.findChildViewById(rootView, com.premier.android.R.id.vCentered2);

      id = com.premier.android.R.id.vClassesContainer;
      // findChildViewById is generic, so its result is cast on assignment. A view with this id but
      // of another type fails here with ClassCastException instead of being reported as missing.
      LinearLayout vClassesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vClassesContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vClassesNumber;
      TextView vClassesNumber = ViewBindings.findChildViewById(rootView, id);
      if (vClassesNumber == null) {
        break missingId;
      }

      // This id comes from com.fennotra.news.R, like the one for vMinutesContainer, while most ids
      // here come from com.premier.android.R; check which class holds the id before changing it.
      id = R.id.vLessonsContainer;
      LinearLayout vLessonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLessonsContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLessonsNumber;
      TextView vLessonsNumber = ViewBindings.findChildViewById(rootView, id);
      if (vLessonsNumber == null) {
        break missingId;
      }

      id = R.id.vMinutesContainer;
      LinearLayout vMinutesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vMinutesContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vMinutesNumber;
      TextView vMinutesNumber = ViewBindings.findChildViewById(rootView, id);
      if (vMinutesNumber == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vMoreCard;
      LinearLayout vMoreCard = ViewBindings.findChildViewById(rootView, id);
      if (vMoreCard == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vMoreText;
      MaterialTextView vMoreText = ViewBindings.findChildViewById(rootView, id);
      if (vMoreText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vThisWeekCard;
      LinearLayout vThisWeekCard = ViewBindings.findChildViewById(rootView, id);
      if (vThisWeekCard == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vWeeklyInfoText;
      TextView vWeeklyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (vWeeklyInfoText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a MaterialCardView. A root of any other type fails
      // with ClassCastException, but only after every required lookup has succeeded.
      return new LearnerHomeActivityWeeklyBinding((MaterialCardView) rootView, vCentered1,
          vCentered2, vClassesContainer, vClassesNumber, vLessonsContainer, vLessonsNumber,
          vMinutesContainer, vMinutesNumber, vMoreCard, vMoreText, vThisWeekCard, vWeeklyInfoText);
    }
    // id is overwritten before each required lookup, so it holds the id of the one that failed.
    // For example, if vClassesContainer and vClassesNumber are found but vLessonsContainer is not,
    // the message names vLessonsContainer, resolved from the app's own R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
