/*
 * Inflates or binds the fragment_skills_master layout, a LinearLayout root holding a ProgressBar
 * named empty and a ListView named list. Its shape matches FragmentGoalsBinding except that list
 * is a ListView rather than a RecyclerView. bind checks empty first, then list, and throws naming
 * whichever is absent first.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class FragmentSkillsMasterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar empty;

  public final ListView list;

  private FragmentSkillsMasterBinding(LinearLayout rootView, ProgressBar empty, ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSkillsMasterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSkillsMasterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_skills_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSkillsMasterBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.empty;
      ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // This id constant comes from another package's R class, unlike the lookup of empty. If the
      // layout gives the list an id from this app's R class and the two values differ, the lookup
      // returns null and bind throws.
      id = com.premier.android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentSkillsMasterBinding((LinearLayout) rootView, empty, list);
    }
    // The failing id is turned into its full resource name for the exception message, e.g. the
    // list id when only list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
