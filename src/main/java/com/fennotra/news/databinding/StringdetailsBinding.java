/*
 * Binds the stringdetails layout, a LinearLayout root holding an ImageButton, a ProgressBar and an
 * ExpandableListView. Two of these are found by framework ids from android.R rather than app ids.
 * inflate builds the tree and delegates to bind, which returns the binding only when all three are
 * present and otherwise throws naming the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class StringdetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  /**
   * Despite its name, this field is a ProgressBar, bound through the framework id
   * android.R.id.empty.
   */
  @NonNull
  public final ProgressBar empty;

  @NonNull
  public final ExpandableListView list;

  private StringdetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close,
      @NonNull ProgressBar empty, @NonNull ExpandableListView list) {
    this.rootView = rootView;
    this.close = close;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StringdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and its layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StringdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stringdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StringdetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // A framework id, so the layout must declare it as @android:id/empty; an app-defined id
      // named empty would not match.
      id = android.R.id.empty;
      ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Also a framework id, so the layout needs @android:id/list, and the view there must be an
      // ExpandableListView or the assignment throws ClassCastException.
      id = android.R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StringdetailsBinding((LinearLayout) rootView, close, empty, list);
    }
    // For framework ids the resource name has the android package, so a missing list yields a
    // message ending in android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
