/*
 * Binds R.layout.private_classes_my_class_activity, a layout rooted in a ScrollView, exposing its
 * buttons, status text, a card container and two nested bindings. bind looks up each view in
 * order. The toolbar and vCardToTransition views are included layouts, so each is handed to its
 * own binding class and the resulting object is stored. Any missing id ends the lookups and is
 * reported by name in a NullPointerException, so a returned binding has every field set.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesMyClassActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialButton vCancelButton;

  /**
   * Holds a PrivateClassesTeacherCardFragmentBinding built over the view under vCardToTransition,
   * so that subtree's views are reached through this object's own fields.
   */
  @NonNull
  public final PrivateClassesTeacherCardFragmentBinding vCardToTransition;

  @NonNull
  public final TextView vClassStatus;

  @NonNull
  public final MaterialButton vJoinButton;

  @NonNull
  public final FrameLayout vTeacherInfoCard;

  private PrivateClassesMyClassActivityBinding(@NonNull ScrollView rootView,
      @NonNull ToolbarBinding toolbar, @NonNull MaterialButton vCancelButton,
      @NonNull PrivateClassesTeacherCardFragmentBinding vCardToTransition,
      @NonNull TextView vClassStatus, @NonNull MaterialButton vJoinButton,
      @NonNull FrameLayout vTeacherInfoCard) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vCancelButton = vCancelButton;
    this.vCardToTransition = vCardToTransition;
    this.vClassStatus = vClassStatus;
    this.vJoinButton = vJoinButton;
    this.vTeacherInfoCard = vTeacherInfoCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.private_classes_my_class_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      ToolbarBinding binding_toolbar;
      if (toolbar != null) {
        binding_toolbar = ToolbarBinding.bind(toolbar);
      } else {
        break missingId;
      }

      id = com.premier.android.R.id.vCancelButton;
      MaterialButton vCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vCardToTransition;
      View vCardToTransition = ViewBindings.findChildViewById(rootView, id);
      PrivateClassesTeacherCardFragmentBinding binding_vCardToTransition;
      if (vCardToTransition != null) {
        // A missing vCardToTransition is reported through the missingId block, but an exception
        // thrown inside the nested bind propagates straight out of this call instead.
        binding_vCardToTransition = PrivateClassesTeacherCardFragmentBinding.bind(vCardToTransition);
      } else {
        break missingId;
      }

      id = com.premier.android.R.id.vClassStatus;
      TextView vClassStatus = ViewBindings.findChildViewById(rootView, id);
      if (vClassStatus == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vJoinButton;
      MaterialButton vJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (vJoinButton == null) {
        break missingId;
      }

      // This id comes from com.fennotra.news.R, while the ids above come from com.premier.android.R.
      // The value must match the id used in the layout, or the lookup fails and bind throws below.
      id = R.id.vTeacherInfoCard;
      FrameLayout vTeacherInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfoCard == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all lookups
      // succeed.
      return new PrivateClassesMyClassActivityBinding((ScrollView) rootView, binding_toolbar,
          vCancelButton, binding_vCardToTransition, vClassStatus, vJoinButton, vTeacherInfoCard);
    }
    // id keeps the value from the last assignment before the break, so a missing vTeacherInfoCard
    // is named from the com.fennotra.news.R value, and any earlier miss from the
    // com.premier.android.R value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
