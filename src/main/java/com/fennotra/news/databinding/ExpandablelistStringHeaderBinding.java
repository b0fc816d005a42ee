/*
 * Inflates or binds the expandablelist_string_header layout and keeps a reference to its single
 * keyword TextView under a LinearLayout root. inflate delegates to bind. bind needs txt_keyword
 * beneath the root and otherwise throws a NullPointerException carrying that id's resource name.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ExpandablelistStringHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView txtKeyword;

  private ExpandablelistStringHeaderBinding(LinearLayout rootView, TextView txtKeyword) {
    this.rootView = rootView;
    this.txtKeyword = txtKeyword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExpandablelistStringHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView runs only when attachToParent is true, and then parent
   * must be non-null.
   */
  public static ExpandablelistStringHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandablelist_string_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExpandablelistStringHeaderBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.txt_keyword;
      TextView txtKeyword = ViewBindings.findChildViewById(rootView, id);
      if (txtKeyword == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after txt_keyword is found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-id message.
      return new ExpandablelistStringHeaderBinding((LinearLayout) rootView, txtKeyword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
