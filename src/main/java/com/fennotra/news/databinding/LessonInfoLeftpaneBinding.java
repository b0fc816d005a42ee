/*
 * Wraps lesson_info_leftpane, a RelativeLayout root with a goal resource image, an achievement
 * image, the image container and a title. bind resolves the four children in a fixed order and
 * throws on the first missing one, and both inflate overloads end in bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LessonInfoLeftpaneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView goalResourceAchievementImage;

  @NonNull
  public final ImageView goalResourceImage;

  /**
   * A second RelativeLayout below the root. The lookup searches all descendants of the root's
   * children, so this container need not sit directly under the root.
   */
  @NonNull
  public final RelativeLayout goalResourceImageContainer;

  @NonNull
  public final TextView goalResourceTitle;

  private LessonInfoLeftpaneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView goalResourceAchievementImage, @NonNull ImageView goalResourceImage,
      @NonNull RelativeLayout goalResourceImageContainer, @NonNull TextView goalResourceTitle) {
    this.rootView = rootView;
    this.goalResourceAchievementImage = goalResourceAchievementImage;
    this.goalResourceImage = goalResourceImage;
    this.goalResourceImageContainer = goalResourceImageContainer;
    this.goalResourceTitle = goalResourceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonInfoLeftpaneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached
    // anywhere; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonInfoLeftpaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params; attachment waits for the attachToParent
    // check so that bind always sees the RelativeLayout root.
    View root = inflater.inflate(R.layout.lesson_info_leftpane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonInfoLeftpaneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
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
      // The result is cast to RelativeLayout on assignment, so a view with this id but of another
      // class fails with ClassCastException rather than being reported as missing.
      RelativeLayout goalResourceImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceImageContainer == null) {
        break missingId;
      }

      id = R.id.goal_resource_title;
      TextView goalResourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalResourceTitle == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a RelativeLayout.
      return new LessonInfoLeftpaneBinding((RelativeLayout) rootView, goalResourceAchievementImage,
          goalResourceImage, goalResourceImageContainer, goalResourceTitle);
    }
    // For example, if both images are found but the container is not, id still holds
    // R.id.goal_resource_image_container, and the message ends in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
