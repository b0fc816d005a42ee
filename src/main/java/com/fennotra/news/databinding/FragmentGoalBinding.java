/*
 * Inflates or binds the fragment_goal layout and holds its eight children under a RelativeLayout
 * root: goal title, resource title, resource and achievement images, their image container, a
 * swap-resource image, a completion ProgressBar and completion text. Both inflate overloads end in
 * bind. bind resolves each id in a fixed order and returns only when all eight exist; otherwise it
 * throws with the first absent id's resource name. goalResourceImageContainer is found by id
 * beneath the root and is a separate object from the root itself.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class FragmentGoalBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView goalResourceAchievementImage;

  public final ImageView goalResourceImage;

  public final RelativeLayout goalResourceImageContainer;

  public final TextView goalResourceTitle;

  public final TextView goalTitle;

  public final ImageView imgSwapResource;

  public final ProgressBar progressGoalComplete;

  public final TextView txtGoalComplete;

  private FragmentGoalBinding(RelativeLayout rootView, ImageView goalResourceAchievementImage,
      ImageView goalResourceImage, RelativeLayout goalResourceImageContainer,
      TextView goalResourceTitle, TextView goalTitle, ImageView imgSwapResource,
      ProgressBar progressGoalComplete, TextView txtGoalComplete) {
    this.rootView = rootView;
    this.goalResourceAchievementImage = goalResourceAchievementImage;
    this.goalResourceImage = goalResourceImage;
    this.goalResourceImageContainer = goalResourceImageContainer;
    this.goalResourceTitle = goalResourceTitle;
    this.goalTitle = goalTitle;
    this.imgSwapResource = imgSwapResource;
    this.progressGoalComplete = progressGoalComplete;
    this.txtGoalComplete = txtGoalComplete;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentGoalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false lets the root take layout params from parent
   * without being added. The caller must then add getRoot() before it can show.
   */
  public static FragmentGoalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run goal_resource_achievement_image, goal_resource_image,
   * goal_resource_image_container, goal_resource_title, goal_title, img_swap_resource,
   * progress_goal_complete, txt_goal_complete. Example: a layout lacking only img_swap_resource
   * passes five checks, then breaks with id set to that id, and the exception names it.
   */
  public static FragmentGoalBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.goal_resource_achievement_image;
      ImageView goalResourceAchievementImage = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceAchievementImage == null) {
        break missingId;
      }

      id = R.id.goal_resource_image;
      ImageView goalResourceImage = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceImage == null) {
        break missingId;
      }

      id = R.id.goal_resource_image_container;
      // Each lookup searches the whole tree under the root on its own, so the two images are found
      // whether or not they sit inside this container.
      RelativeLayout goalResourceImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceImageContainer == null) {
        break missingId;
      }

      id = R.id.goal_resource_title;
      TextView goalResourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceTitle == null) {
        break missingId;
      }

      id = R.id.goal_title;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.img_swap_resource;
      ImageView imgSwapResource = ViewBindings.findChildViewById(rootView, id);
      if (imgSwapResource == null) {
        break missingId;
      }

      id = R.id.progress_goal_complete;
      ProgressBar progressGoalComplete = ViewBindings.findChildViewById(rootView, id);
      if (progressGoalComplete == null) {
        break missingId;
      }

      id = R.id.txt_goal_complete;
      TextView txtGoalComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalComplete == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all eight lookups succeed; any other root type
      // throws ClassCastException here.
      return new FragmentGoalBinding((RelativeLayout) rootView, goalResourceAchievementImage,
          goalResourceImage, goalResourceImageContainer, goalResourceTitle, goalTitle,
          imgSwapResource, progressGoalComplete, txtGoalComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
