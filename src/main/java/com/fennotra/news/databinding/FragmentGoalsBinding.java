/*
 * Inflates or binds the fragment_goals layout, exposing a ProgressBar named empty and a
 * RecyclerView named list under a LinearLayout root. bind requires both children and checks empty
 * before list. It throws with the first missing id, so a caller receives both views or none.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class FragmentGoalsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar empty;

  public final RecyclerView list;

  private FragmentGoalsBinding(LinearLayout rootView, ProgressBar empty, RecyclerView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGoalsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added to parent only when attachToParent is true, and
   * then parent must be non-null.
   */
  public static FragmentGoalsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGoalsBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.empty;
      ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // list uses com.premier.android.R while empty uses com.fennotra.news.R; the view must carry the
      // id from that class to be found.
      id = com.premier.android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentGoalsBinding((LinearLayout) rootView, empty, list);
    }
    // If empty is absent, list is never looked up, so a layout missing both reports only empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
