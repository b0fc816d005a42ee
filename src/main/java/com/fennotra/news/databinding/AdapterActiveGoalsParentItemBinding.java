/*
 * Binds the adapter_active_goals_parent_item layout to five typed views under a LinearLayout root:
 * a LinearLayout for a chart, an image, a progress bar and two text views for score and title.
 * inflate loads the layout, adds it to the parent only on request and calls bind. bind resolves
 * all five ids from this app's R class in field order and returns a binding only when every view
 * is present. Otherwise it throws NullPointerException with the resource name of the first missing
 * id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class AdapterActiveGoalsParentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a plain LinearLayout, so anything drawn inside it has to be added by the caller.
   */
  @NonNull
  public final LinearLayout chartSkillUnitsActiveGoalChart;

  @NonNull
  public final ImageView imgSkillUnitsActiveGoalImage;

  @NonNull
  public final ProgressBar progressSkillUnitsActiveGoalProgress;

  @NonNull
  public final TextView txtSkillUnitsActiveGoalScore;

  @NonNull
  public final TextView txtSkillUnitsActiveGoalTitle;

  /**
   * Each argument is stored unchanged; the two TextViews share a type, so passing them in swapped
   * order would still compile while binding score and title the wrong way round.
   */
  private AdapterActiveGoalsParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartSkillUnitsActiveGoalChart,
      @NonNull ImageView imgSkillUnitsActiveGoalImage,
      @NonNull ProgressBar progressSkillUnitsActiveGoalProgress,
      @NonNull TextView txtSkillUnitsActiveGoalScore,
      @NonNull TextView txtSkillUnitsActiveGoalTitle) {
    this.rootView = rootView;
    this.chartSkillUnitsActiveGoalChart = chartSkillUnitsActiveGoalChart;
    this.imgSkillUnitsActiveGoalImage = imgSkillUnitsActiveGoalImage;
    this.progressSkillUnitsActiveGoalProgress = progressSkillUnitsActiveGoalProgress;
    this.txtSkillUnitsActiveGoalScore = txtSkillUnitsActiveGoalScore;
    this.txtSkillUnitsActiveGoalTitle = txtSkillUnitsActiveGoalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterActiveGoalsParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterActiveGoalsParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; addView below adds the root only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.adapter_active_goals_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterActiveGoalsParentItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The five lookups follow field order and stop at the first null, so the exception names one
      // view even when several are missing.
      id = R.id.chart_skill_units_active_goal_chart;
      LinearLayout chartSkillUnitsActiveGoalChart = ViewBindings.findChildViewById(rootView, id);
      if (chartSkillUnitsActiveGoalChart == null) {
        break missingId;
      }

      id = R.id.img_skill_units_active_goal_image;
      ImageView imgSkillUnitsActiveGoalImage = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillUnitsActiveGoalImage == null) {
        break missingId;
      }

      id = R.id.progress_skill_units_active_goal_progress;
      // findChildViewById's generic return is cast to ProgressBar by assignment, so a view with
      // this id but another type fails with ClassCastException rather than the missing-view
      // message.
      ProgressBar progressSkillUnitsActiveGoalProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressSkillUnitsActiveGoalProgress == null) {
        break missingId;
      }

      id = R.id.txt_skill_units_active_goal_score;
      TextView txtSkillUnitsActiveGoalScore = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillUnitsActiveGoalScore == null) {
        break missingId;
      }

      id = R.id.txt_skill_units_active_goal_title;
      TextView txtSkillUnitsActiveGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillUnitsActiveGoalTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the order of the arguments has to match the constructor's
      // parameters.
      return new AdapterActiveGoalsParentItemBinding((LinearLayout) rootView,
          chartSkillUnitsActiveGoalChart, imgSkillUnitsActiveGoalImage,
          progressSkillUnitsActiveGoalProgress, txtSkillUnitsActiveGoalScore,
          txtSkillUnitsActiveGoalTitle);
    }
    // Every break above lands here with id holding the failing lookup, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
