/*
 * Binds the timezone_dialog layout: a LinearLayout root holding one required ListView. inflate
 * creates the view and delegates to bind, and bind can also be called on a view inflated
 * elsewhere, as long as that view contains the list child.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class TimezoneDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  private TimezoneDialogBinding(@NonNull LinearLayout rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's top view, not the parent; it is added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.timezone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is read from another package's R class, not the R used for the layout above, so
      // the child must carry exactly this ID value to be found.
      id = com.premier.android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new TimezoneDialogBinding((LinearLayout) rootView, list);
    }
    // Reached only by the break above; id still holds the list ID, which getResourceName spells
    // out in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
