/*
 * Wraps an inflated real_media_adapter_item layout, whose root must be a CardView, and keeps
 * direct references to its seven required child views so callers avoid repeated findViewById
 * lookups. Either inflate overload builds the view tree and passes it to bind. A caller can also
 * hand an already inflated view straight to bind. bind resolves every child and either returns a
 * fully populated binding or throws, so a binding never holds a null view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class RealMediaAdapterItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final ImageView practiceResourceImage;

  @NonNull
  public final TextView practiceResourceTitle;

  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final FrameLayout saveLayout;

  @NonNull
  public final ProgressBar saveProgress;

  /**
   * Private, so an instance is only ever built by bind after every child has been found.
   */
  private RealMediaAdapterItemBinding(@NonNull CardView rootView, @NonNull RelativeLayout container,
      @NonNull TextView levelName, @NonNull ImageView practiceResourceImage,
      @NonNull TextView practiceResourceTitle, @NonNull ImageButton saveButton,
      @NonNull FrameLayout saveLayout, @NonNull ProgressBar saveProgress) {
    this.rootView = rootView;
    this.container = container;
    this.levelName = levelName;
    this.practiceResourceImage = practiceResourceImage;
    this.practiceResourceTitle = practiceResourceTitle;
    this.saveButton = saveButton;
    this.saveLayout = saveLayout;
    this.saveProgress = saveProgress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RealMediaAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealMediaAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build matching layout params; attachToRoot stays
    // false so that attaching happens on the next line. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.real_media_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealMediaAdapterItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    // id always holds the id tried last, so after a break it names the absent view; when several
    // are absent, only the first in this order is reported.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.practice_resource_image;
      ImageView practiceResourceImage = ViewBindings.findChildViewById(rootView, id);
      if (practiceResourceImage == null) {
        break missingId;
      }

      id = R.id.practice_resource_title;
      TextView practiceResourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (practiceResourceTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_layout;
      FrameLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.save_progress;
      ProgressBar saveProgress = ViewBindings.findChildViewById(rootView, id);
      if (saveProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even when every child
      // was found.
      return new RealMediaAdapterItemBinding((CardView) rootView, container, levelName,
          practiceResourceImage, practiceResourceTitle, saveButton, saveLayout, saveProgress);
    }
    // getResourceName gives the package:type/entry form, so a missing level_name yields a message
    // ending in id/level_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
