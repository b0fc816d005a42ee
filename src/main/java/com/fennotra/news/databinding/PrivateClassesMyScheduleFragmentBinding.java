/*
 * Holds typed references to the schedule screen layout, whose root is a FrameLayout, so callers
 * read views from fields instead of searching by id. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up four required children by id and stops at the first one
 * it cannot find. The fields are final and set once in the private constructor, so a binding can
 * only come from inflate or bind, and getRoot returns the same root view that bind received.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesMyScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton vBookPrivateClassButton;

  @NonNull
  public final RecyclerView vClassesList;

  @NonNull
  public final FrameLayout vEmptyContent;

  @NonNull
  public final SwipeRefreshLayout vRefresher;

  private PrivateClassesMyScheduleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton vBookPrivateClassButton, @NonNull RecyclerView vClassesList,
      @NonNull FrameLayout vEmptyContent, @NonNull SwipeRefreshLayout vRefresher) {
    this.rootView = rootView;
    this.vBookPrivateClassButton = vBookPrivateClassButton;
    this.vClassesList = vClassesList;
    this.vEmptyContent = vEmptyContent;
    this.vRefresher = vRefresher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the layout's root layout attributes get no container to resolve
    // against; whoever adds the root later supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply layout params for the
    // root, while still returning the inflated root itself rather than parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.private_classes_my_schedule_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, so callers that
      // attach must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, and the first null breaks out of the block with
    // that id still set, so the error names the first missing view; for example, a layout lacking
    // only vRefresher fails with vRefresher's resource name.
    missingId: {
      id = com.premier.android.R.id.vBookPrivateClassButton;
      MaterialButton vBookPrivateClassButton = ViewBindings.findChildViewById(rootView, id);
      if (vBookPrivateClassButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vClassesList;
      RecyclerView vClassesList = ViewBindings.findChildViewById(rootView, id);
      if (vClassesList == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vEmptyContent;
      FrameLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vRefresher;
      SwipeRefreshLayout vRefresher = ViewBindings.findChildViewById(rootView, id);
      if (vRefresher == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here, even after all four children were found.
      return new PrivateClassesMyScheduleFragmentBinding((FrameLayout) rootView,
          vBookPrivateClassButton, vClassesList, vEmptyContent, vRefresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
