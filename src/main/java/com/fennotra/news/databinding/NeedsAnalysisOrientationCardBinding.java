/*
 * Binds the needs_analysis_orientation_card layout: a CardView root holding an item-background
 * FrameLayout, an image, and title and description texts. inflate creates the card and passes it
 * to bind. bind finds the four children, or throws and names the first one that is absent.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * A view binding class for a needs analysis orientation card.
 */
public final class NeedsAnalysisOrientationCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout itemBackground;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, after all four lookups have returned non-null views.
   */
  private NeedsAnalysisOrientationCardBinding(@NonNull CardView rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull FrameLayout itemBackground, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.itemBackground = itemBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attach, so the card's layout_ attributes are not turned into
   * layout params.
   */
  @NonNull
  public static NeedsAnalysisOrientationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedsAnalysisOrientationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attaching happens on the next
    // lines, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.needs_analysis_orientation_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedsAnalysisOrientationCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The first null lookup breaks out with id on that child's ID. If item_background is missing,
    // description and image were found, id is R.id.item_background, and title is never searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_background;
      FrameLayout itemBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, only after all four children
      // are found.
      return new NeedsAnalysisOrientationCardBinding((CardView) rootView, description, image,
          itemBackground, title);
    }
    // Reached only via a break, so id names the missing child, shown as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
