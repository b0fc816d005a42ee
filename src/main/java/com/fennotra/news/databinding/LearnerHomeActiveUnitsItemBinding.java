/*
 * Binds the learner_home_active_units_item layout to typed fields, so callers reach its child
 * views without repeated findViewById calls. Either inflate overload turns the layout resource
 * into a view tree and passes it to bind. bind resolves each child by ID in a fixed order and
 * hands them all to the private constructor. bind is public, so it can also wrap a view tree
 * inflated elsewhere. All fields are final, so a binding stays tied to one tree, and a new tree
 * needs a new binding.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;

public final class LearnerHomeActiveUnitsItemBinding implements ViewBinding {
  /**
   * The view passed to bind, stored without a cast, so this binding accepts a root of any view
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout vAchievementContainer;

  /**
   * bind assigns the found view to this Lottie type, so a different widget class under this ID
   * fails with a ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final LottieAnimationView vAnimation;

  @NonNull
  public final LinearLayout vButtonsContainer;

  @NonNull
  public final TextView vCourseTitle;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final ImageView vDownloadButton;

  @NonNull
  public final MaterialTextView vExpectedTime;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final ImageView vImageCover;

  @NonNull
  public final LinearLayout vItem;

  /**
   * Declared as plain View, so the lookup in bind succeeds whatever widget class the layout uses
   * for this ID.
   */
  @NonNull
  public final View vLessonContainer;

  @NonNull
  public final FrameLayout vLoading;

  @NonNull
  public final FrameLayout vLoadingContainer;

  @NonNull
  public final TextView vProgress;

  @NonNull
  public final ImageView vShuffleButton;

  @NonNull
  public final MaterialButton vStartButton;

  @NonNull
  public final TextView vTitle;

  @NonNull
  public final ImageView vUnitPreview;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before calling it.
   */
  private LearnerHomeActiveUnitsItemBinding(@NonNull View rootView,
      @NonNull LinearLayout vAchievementContainer, @NonNull LottieAnimationView vAnimation,
      @NonNull LinearLayout vButtonsContainer, @NonNull TextView vCourseTitle,
      @NonNull TextView vDescription, @NonNull ImageView vDownloadButton,
      @NonNull MaterialTextView vExpectedTime, @NonNull ImageView vImage,
      @NonNull ImageView vImageCover, @NonNull LinearLayout vItem, @NonNull View vLessonContainer,
      @NonNull FrameLayout vLoading, @NonNull FrameLayout vLoadingContainer,
      @NonNull TextView vProgress, @NonNull ImageView vShuffleButton,
      @NonNull MaterialButton vStartButton, @NonNull TextView vTitle,
      @NonNull ImageView vUnitPreview) {
    this.rootView = rootView;
    this.vAchievementContainer = vAchievementContainer;
    this.vAnimation = vAnimation;
    this.vButtonsContainer = vButtonsContainer;
    this.vCourseTitle = vCourseTitle;
    this.vDescription = vDescription;
    this.vDownloadButton = vDownloadButton;
    this.vExpectedTime = vExpectedTime;
    this.vImage = vImage;
    this.vImageCover = vImageCover;
    this.vItem = vItem;
    this.vLessonContainer = vLessonContainer;
    this.vLoading = vLoading;
    this.vLoadingContainer = vLoadingContainer;
    this.vProgress = vProgress;
    this.vShuffleButton = vShuffleButton;
    this.vStartButton = vStartButton;
    this.vTitle = vTitle;
    this.vUnitPreview = vUnitPreview;
  }

  /**
   * Returns the same root view bind received; the caller attaches it itself when inflate ran with
   * attachToParent false.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * detached.
   */
  @NonNull
  public static LearnerHomeActiveUnitsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives false for attaching, so parent only shapes the root's layout
   * parameters. With attachToParent true the root is then added through addView, so that case
   * needs a non-null parent.
   */
  @NonNull
  public static LearnerHomeActiveUnitsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learner_home_active_units_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Walks the eighteen child IDs in a fixed order, each lookup searching below rootView. Any null
   * ends the walk with id still holding the ID that failed. Example: if vImage is absent, the
   * first seven lookups succeed, id is set to vImage's ID, the break skips the constructor, and
   * the exception names vImage.
   */
  @NonNull
  public static LearnerHomeActiveUnitsItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets each failed lookup jump past the return to the shared error path.
    // The label and the String local below share a name but live in separate namespaces.
    missingId: {
      id = com.premier.android.R.id.vAchievementContainer;
      LinearLayout vAchievementContainer = ViewBindings.findChildViewById(rootView, id);
      if (vAchievementContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vAnimation;
      LottieAnimationView vAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vAnimation == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vButtonsContainer;
      LinearLayout vButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vButtonsContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vCourseTitle;
      TextView vCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (vCourseTitle == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vDownloadButton;
      ImageView vDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (vDownloadButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vExpectedTime;
      MaterialTextView vExpectedTime = ViewBindings.findChildViewById(rootView, id);
      if (vExpectedTime == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vImage;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vImageCover;
      ImageView vImageCover = ViewBindings.findChildViewById(rootView, id);
      if (vImageCover == null) {
        break missingId;
      }

      id = R.id.vItem;
      LinearLayout vItem = ViewBindings.findChildViewById(rootView, id);
      if (vItem == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLessonContainer;
      View vLessonContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLessonContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoadingContainer;
      FrameLayout vLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vProgress;
      TextView vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vShuffleButton;
      ImageView vShuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (vShuffleButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vStartButton;
      MaterialButton vStartButton = ViewBindings.findChildViewById(rootView, id);
      if (vStartButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vUnitPreview;
      ImageView vUnitPreview = ViewBindings.findChildViewById(rootView, id);
      if (vUnitPreview == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null, so every @NonNull field gets a
      // real view.
      return new LearnerHomeActiveUnitsItemBinding(rootView, vAchievementContainer, vAnimation,
          vButtonsContainer, vCourseTitle, vDescription, vDownloadButton, vExpectedTime, vImage,
          vImageCover, vItem, vLessonContainer, vLoading, vLoadingContainer, vProgress,
          vShuffleButton, vStartButton, vTitle, vUnitPreview);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
