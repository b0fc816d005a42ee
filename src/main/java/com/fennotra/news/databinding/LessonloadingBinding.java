/*
 * Holds typed references to the views of the lessonloading layout, whose root is a ScrollView.
 * Either inflate overload inflates R.layout.lessonloading and passes the root to bind, which looks
 * up each id beneath the root and builds the instance through the private constructor. Three slots
 * hold nested LayoutLessonLoadingActivityBinding objects rather than plain views. Three other
 * views are optional and may be null, while a missing required view ends bind with a
 * NullPointerException naming its id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LessonloadingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Null when the inflated layout has no view with this id; bind does not require it, so callers
   * must check before use.
   */
  @Nullable
  public final ImageView imgLessonLoadingResourceImg;

  /**
   * Built by LayoutLessonLoadingActivityBinding.bind from the view found with id
   * lesson_loading_one, so its members reach into that sub-tree.
   */
  @NonNull
  public final LayoutLessonLoadingActivityBinding lessonLoadingOne;

  /**
   * Optional like imgLessonLoadingResourceImg; stored as null when absent.
   */
  @Nullable
  public final LinearLayout lessonLoadingResourceContainer;

  @NonNull
  public final LayoutLessonLoadingActivityBinding lessonLoadingThree;

  @NonNull
  public final LayoutLessonLoadingActivityBinding lessonLoadingTwo;

  @NonNull
  public final Button nextLesson;

  @NonNull
  public final LinearLayout result;

  @Nullable
  public final TextView txtLessonLoadingResourceTitle;

  @NonNull
  public final ProgressBar vLoading;

  private LessonloadingBinding(@NonNull ScrollView rootView,
      @Nullable ImageView imgLessonLoadingResourceImg,
      @NonNull LayoutLessonLoadingActivityBinding lessonLoadingOne,
      @Nullable LinearLayout lessonLoadingResourceContainer,
      @NonNull LayoutLessonLoadingActivityBinding lessonLoadingThree,
      @NonNull LayoutLessonLoadingActivityBinding lessonLoadingTwo, @NonNull Button nextLesson,
      @NonNull LinearLayout result, @Nullable TextView txtLessonLoadingResourceTitle,
      @NonNull ProgressBar vLoading) {
    this.rootView = rootView;
    this.imgLessonLoadingResourceImg = imgLessonLoadingResourceImg;
    this.lessonLoadingOne = lessonLoadingOne;
    this.lessonLoadingResourceContainer = lessonLoadingResourceContainer;
    this.lessonLoadingThree = lessonLoadingThree;
    this.lessonLoadingTwo = lessonLoadingTwo;
    this.nextLesson = nextLesson;
    this.result = result;
    this.txtLessonLoadingResourceTitle = txtLessonLoadingResourceTitle;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and the inflated
    // view, not the parent, is what bind receives. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.lessonloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonloadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.img_lesson_loading_resource_img;
      // No null check: this view is optional, and a null result goes to the constructor as is.
      ImageView imgLessonLoadingResourceImg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lesson_loading_one;
      View lessonLoadingOne = ViewBindings.findChildViewById(rootView, id);
      if (lessonLoadingOne == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, which resolves the children of this
      // included layout.
      LayoutLessonLoadingActivityBinding binding_lessonLoadingOne = LayoutLessonLoadingActivityBinding.bind(lessonLoadingOne);

      id = R.id.lesson_loading_resource_container;
      // Optional like the image above; a null result is kept.
      LinearLayout lessonLoadingResourceContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lesson_loading_three;
      View lessonLoadingThree = ViewBindings.findChildViewById(rootView, id);
      if (lessonLoadingThree == null) {
        break missingId;
      }
      LayoutLessonLoadingActivityBinding binding_lessonLoadingThree = LayoutLessonLoadingActivityBinding.bind(lessonLoadingThree);

      id = R.id.lesson_loading_two;
      View lessonLoadingTwo = ViewBindings.findChildViewById(rootView, id);
      if (lessonLoadingTwo == null) {
        break missingId;
      }
      LayoutLessonLoadingActivityBinding binding_lessonLoadingTwo = LayoutLessonLoadingActivityBinding.bind(lessonLoadingTwo);

      id = R.id.nextLesson;
      Button nextLesson = ViewBindings.findChildViewById(rootView, id);
      if (nextLesson == null) {
        break missingId;
      }

      id = R.id.result;
      LinearLayout result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.txt_lesson_loading_resource_title;
      // Optional as well; it can be null in the finished binding.
      TextView txtLessonLoadingResourceTitle = ViewBindings.findChildViewById(rootView, id);

      // This id is read from com.premier.android.R, not com.fennotra.news.R. The progress bar in the
      // layout must carry that id or bind stops here.
      id = com.premier.android.R.id.vLoading;
      ProgressBar vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every required lookup has succeeded; a root of another
      // type throws ClassCastException here rather than the missing-id error.
      return new LessonloadingBinding((ScrollView) rootView, imgLessonLoadingResourceImg,
          binding_lessonLoadingOne, lessonLoadingResourceContainer, binding_lessonLoadingThree,
          binding_lessonLoadingTwo, nextLesson, result, txtLessonLoadingResourceTitle, vLoading);
    }
    // id still holds the value assigned just before the break, which is the first required view
    // found missing in lookup order. For example, if lesson_loading_one is present but
    // lesson_loading_three is absent, the message names lesson_loading_three. getResourceName
    // turns the int into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
