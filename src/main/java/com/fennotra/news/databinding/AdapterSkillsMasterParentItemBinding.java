/*
 * Holds typed references to the views of the adapter_skills_master_parent_item layout, whose
 * LinearLayout root contains a score text, a title text and a frame container. Callers either
 * inflate the layout, which ends by calling bind, or pass an already inflated root to bind
 * directly. bind looks up every child before it builds the object, so every instance has all
 * fields set. A layout lacking a child fails at bind time with the missing id's resource name.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Wrapper for AdapterSkillsMasterParentItem
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class AdapterSkillsMasterParentItemBinding implements ViewBinding {
  // Returned by getRoot. bind casts the supplied view to LinearLayout, so a root of another type
  // throws ClassCastException there.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtSkillsMasterScore;

  @NonNull
  public final TextView txtSkillsMasterTitle;

  @NonNull
  public final FrameLayout vTextContainer;

  private AdapterSkillsMasterParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtSkillsMasterScore, @NonNull TextView txtSkillsMasterTitle,
      @NonNull FrameLayout vTextContainer) {
    this.rootView = rootView;
    this.txtSkillsMasterScore = txtSkillsMasterScore;
    this.txtSkillsMasterTitle = txtSkillsMasterTitle;
    this.vTextContainer = vTextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSkillsMasterParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSkillsMasterParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params only.
    // The view is attached by addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.adapter_skills_master_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSkillsMasterParentItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.txt_skills_master_score;
      TextView txtSkillsMasterScore = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillsMasterScore == null) {
        break missingId;
      }

      id = R.id.txt_skills_master_title;
      TextView txtSkillsMasterTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillsMasterTitle == null) {
        break missingId;
      }

      // This id is read from com.premier.android.R rather than this package's R, so the container
      // is found only if it carries that resource's id.
      id = com.premier.android.R.id.vTextContainer;
      FrameLayout vTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTextContainer == null) {
        break missingId;
      }

      return new AdapterSkillsMasterParentItemBinding((LinearLayout) rootView, txtSkillsMasterScore,
          txtSkillsMasterTitle, vTextContainer);
    }
    // Reached only by a break, with id still holding the last id tried. For example, if the title
    // lookup returned null, id is R.id.txt_skills_master_title and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
