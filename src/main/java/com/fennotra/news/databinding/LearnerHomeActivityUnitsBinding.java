/*
 * Wraps the learner_home_activity_units layout, whose root must be a FrameLayout, and keeps direct
 * references to its catalog button, empty-content card and units RecyclerView. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by id and
 * either returns a filled instance or throws, naming the first id it could not find.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.fennotra.news.R;

/**
 * Instances are immutable and the constructor is private, so they come only from inflate or bind.
 */
public final class LearnerHomeActivityUnitsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton vCatalogButton;

  @NonNull
  public final MaterialCardView vEmptyContent;

  @NonNull
  public final RecyclerView vUnitsList;

  private LearnerHomeActivityUnitsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton vCatalogButton, @NonNull MaterialCardView vEmptyContent,
      @NonNull RecyclerView vUnitsList) {
    this.rootView = rootView;
    this.vCatalogButton = vCatalogButton;
    this.vEmptyContent = vEmptyContent;
    this.vUnitsList = vUnitsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit its type. Attaching
    // is left to the next lines so that root stays the layout's own root view rather than the
    // parent. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.learner_home_activity_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = com.premier.android.R.id.vCatalogButton;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, so an id placed on the root would not be found.
      MaterialButton vCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (vCatalogButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vEmptyContent;
      MaterialCardView vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vUnitsList;
      RecyclerView vUnitsList = ViewBindings.findChildViewById(rootView, id);
      if (vUnitsList == null) {
        break missingId;
      }

      return new LearnerHomeActivityUnitsBinding((FrameLayout) rootView, vCatalogButton,
          vEmptyContent, vUnitsList);
    }
    // getResourceName turns the id kept from the failed step into its full resource name. For
    // example, the name ends in id/vEmptyContent when the button was found but the card was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
