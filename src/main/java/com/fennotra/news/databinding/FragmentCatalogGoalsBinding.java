/*
 * Binds the fragment_catalog_goals layout, whose root is itself the ListView. bind therefore does
 * no child lookup, and the root and list fields refer to the same object.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

public final class FragmentCatalogGoalsBinding implements ViewBinding {
  private final ListView rootView;

  public final ListView list;

  private FragmentCatalogGoalsBinding(ListView rootView, ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  public ListView getRoot() {
    return rootView;
  }

  public static FragmentCatalogGoalsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCatalogGoalsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the lookup-based bindings, a null root is rejected explicitly with a
   * NullPointerException whose message is "rootView". A root that is not a ListView throws
   * ClassCastException on the cast below.
   */
  public static FragmentCatalogGoalsBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView list = (ListView) rootView;

    return new FragmentCatalogGoalsBinding((ListView) rootView, list);
  }
}
