/*
 * Holds typed references to the views of the needs_analysis_overview_activity layout, whose root
 * is a ScrollView. Either inflate overload creates the view tree and passes it to bind. bind looks
 * up twenty-seven child views by id in a fixed order, stops at the first one that is absent and
 * throws with that view's resource name. On success the private constructor stores every reference
 * in final fields, so a built binding never holds a null view and its references stay fixed for
 * its lifetime. Callers read the public fields directly and use getRoot to get the ScrollView that
 * contains them all.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class NeedsAnalysisOverviewActivityBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout. It is not looked up by id but cast from the view passed
   * to bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Public and final, so callers read views straight from the binding and no reference can be
   * reassigned after construction.
   */
  @NonNull
  public final CardView assignedCard;

  @NonNull
  public final LinearLayout assignedColor;

  @NonNull
  public final LinearLayout assignedContainer;

  @NonNull
  public final TextView assignedTitle;

  @NonNull
  public final CardView hoursCard;

  @NonNull
  public final LinearLayout hoursColor;

  @NonNull
  public final ImageView hoursImage;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final TextView hoursTitle;

  @NonNull
  public final LinearLayout levelColor;

  @NonNull
  public final TextView levelHint;

  @NonNull
  public final ImageView levelImage;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView levelTitle;

  @NonNull
  public final CardView limitCard;

  @NonNull
  public final LinearLayout limitColor;

  @NonNull
  public final ImageView limitImage;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView limitTitle;

  @NonNull
  public final ImageView needsAnalysisTabImage;

  @NonNull
  public final TextView overviewTitle;

  @NonNull
  public final CardView recommendationsCard;

  @NonNull
  public final LinearLayout recommendationsColor;

  @NonNull
  public final LinearLayout recommendationsContainer;

  @NonNull
  public final TextView recommendationsTitle;

  @NonNull
  public final Button start;

  /**
   * Looked up with R.id.text, an id the unit binding also uses. Each lookup is scoped to its own
   * root view, so the same id in the two layouts does not clash.
   */
  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is why every
   * parameter can be non-null.
   */
  private NeedsAnalysisOverviewActivityBinding(@NonNull ScrollView rootView,
      @NonNull CardView assignedCard, @NonNull LinearLayout assignedColor,
      @NonNull LinearLayout assignedContainer, @NonNull TextView assignedTitle,
      @NonNull CardView hoursCard, @NonNull LinearLayout hoursColor, @NonNull ImageView hoursImage,
      @NonNull TextView hoursText, @NonNull TextView hoursTitle, @NonNull LinearLayout levelColor,
      @NonNull TextView levelHint, @NonNull ImageView levelImage, @NonNull TextView levelText,
      @NonNull TextView levelTitle, @NonNull CardView limitCard, @NonNull LinearLayout limitColor,
      @NonNull ImageView limitImage, @NonNull TextView limitText, @NonNull TextView limitTitle,
      @NonNull ImageView needsAnalysisTabImage, @NonNull TextView overviewTitle,
      @NonNull CardView recommendationsCard, @NonNull LinearLayout recommendationsColor,
      @NonNull LinearLayout recommendationsContainer, @NonNull TextView recommendationsTitle,
      @NonNull Button start, @NonNull TextView text) {
    this.rootView = rootView;
    this.assignedCard = assignedCard;
    this.assignedColor = assignedColor;
    this.assignedContainer = assignedContainer;
    this.assignedTitle = assignedTitle;
    this.hoursCard = hoursCard;
    this.hoursColor = hoursColor;
    this.hoursImage = hoursImage;
    this.hoursText = hoursText;
    this.hoursTitle = hoursTitle;
    this.levelColor = levelColor;
    this.levelHint = levelHint;
    this.levelImage = levelImage;
    this.levelText = levelText;
    this.levelTitle = levelTitle;
    this.limitCard = limitCard;
    this.limitColor = limitColor;
    this.limitImage = limitImage;
    this.limitText = limitText;
    this.limitTitle = limitTitle;
    this.needsAnalysisTabImage = needsAnalysisTabImage;
    this.overviewTitle = overviewTitle;
    this.recommendationsCard = recommendationsCard;
    this.recommendationsColor = recommendationsColor;
    this.recommendationsContainer = recommendationsContainer;
    this.recommendationsTitle = recommendationsTitle;
    this.start = start;
    this.text = text;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root is inflated without parent layout params and attached
   * nowhere, so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static NeedsAnalysisOverviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedsAnalysisOverviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent then only supplies layout params, and
    // bind receives the layout's own root rather than the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.needs_analysis_overview_activity, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent fails with a
    // NullPointerException here, before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedsAnalysisOverviewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before searching, so reaching the return means all twenty-seven views
    // exist. For example, if assigned_card is present but assigned_color is missing, the block
    // exits with id equal to R.id.assigned_color and no later id is tried.
    missingId: {
      id = R.id.assigned_card;
      // The lookup returns a generic result that is assigned to the declared type. A view with the
      // right id but an incompatible class therefore throws ClassCastException here, not the
      // missing-view exception.
      CardView assignedCard = ViewBindings.findChildViewById(rootView, id);
      if (assignedCard == null) {
        break missingId;
      }

      id = R.id.assigned_color;
      LinearLayout assignedColor = ViewBindings.findChildViewById(rootView, id);
      if (assignedColor == null) {
        break missingId;
      }

      id = R.id.assigned_container;
      LinearLayout assignedContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignedContainer == null) {
        break missingId;
      }

      id = R.id.assigned_title;
      TextView assignedTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignedTitle == null) {
        break missingId;
      }

      id = R.id.hours_card;
      CardView hoursCard = ViewBindings.findChildViewById(rootView, id);
      if (hoursCard == null) {
        break missingId;
      }

      id = R.id.hours_color;
      LinearLayout hoursColor = ViewBindings.findChildViewById(rootView, id);
      if (hoursColor == null) {
        break missingId;
      }

      id = R.id.hours_image;
      ImageView hoursImage = ViewBindings.findChildViewById(rootView, id);
      if (hoursImage == null) {
        break missingId;
      }

      id = R.id.hours_text;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.hours_title;
      TextView hoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (hoursTitle == null) {
        break missingId;
      }

      id = R.id.level_color;
      LinearLayout levelColor = ViewBindings.findChildViewById(rootView, id);
      if (levelColor == null) {
        break missingId;
      }

      id = R.id.level_hint;
      TextView levelHint = ViewBindings.findChildViewById(rootView, id);
      if (levelHint == null) {
        break missingId;
      }

      id = R.id.level_image;
      ImageView levelImage = ViewBindings.findChildViewById(rootView, id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.level_title;
      TextView levelTitle = ViewBindings.findChildViewById(rootView, id);
      if (levelTitle == null) {
        break missingId;
      }

      id = R.id.limit_card;
      CardView limitCard = ViewBindings.findChildViewById(rootView, id);
      if (limitCard == null) {
        break missingId;
      }

      id = R.id.limit_color;
      LinearLayout limitColor = ViewBindings.findChildViewById(rootView, id);
      if (limitColor == null) {
        break missingId;
      }

      id = R.id.limit_image;
      ImageView limitImage = ViewBindings.findChildViewById(rootView, id);
      if (limitImage == null) {
        break missingId;
      }

      id = R.id.limit_text;
      TextView limitText = ViewBindings.findChildViewById(rootView, id);
      if (limitText == null) {
        break missingId;
      }

      id = R.id.limit_title;
      TextView limitTitle = ViewBindings.findChildViewById(rootView, id);
      if (limitTitle == null) {
        break missingId;
      }

      id = R.id.needs_analysis_tab_image;
      ImageView needsAnalysisTabImage = ViewBindings.findChildViewById(rootView, id);
      if (needsAnalysisTabImage == null) {
        break missingId;
      }

      id = R.id.overview_title;
      TextView overviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (overviewTitle == null) {
        break missingId;
      }

      id = R.id.recommendations_card;
      CardView recommendationsCard = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsCard == null) {
        break missingId;
      }

      id = R.id.recommendations_color;
      LinearLayout recommendationsColor = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsColor == null) {
        break missingId;
      }

      id = R.id.recommendations_container;
      LinearLayout recommendationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsContainer == null) {
        break missingId;
      }

      id = R.id.recommendations_title;
      TextView recommendationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsTitle == null) {
        break missingId;
      }

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast of rootView to ScrollView happens only here, after every lookup has passed. A
      // root of another type raises ClassCastException only when all children were found.
      return new NeedsAnalysisOverviewActivityBinding((ScrollView) rootView, assignedCard,
          assignedColor, assignedContainer, assignedTitle, hoursCard, hoursColor, hoursImage,
          hoursText, hoursTitle, levelColor, levelHint, levelImage, levelText, levelTitle,
          limitCard, limitColor, limitImage, limitText, limitTitle, needsAnalysisTabImage,
          overviewTitle, recommendationsCard, recommendationsColor, recommendationsContainer,
          recommendationsTitle, start, text);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example ending in id/assigned_color. It throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
