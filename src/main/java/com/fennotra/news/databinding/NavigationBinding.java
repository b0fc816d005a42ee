/*
 * Binds the navigation layout, whose root is a NavigationView, and exposes a test-level button and
 * a LinearLayoutCompat child as fields. inflate creates the view tree and delegates to bind. bind
 * casts the root and looks up the two children, throwing if either is absent.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.fennotra.news.R;

/**
 * A view binding class for the navigation menu.
 */
public final class NavigationBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  /**
   * Holds the same object as rootView, because bind fills both from the one cast root.
   */
  @NonNull
  public final NavigationView vNavLayout;

  @NonNull
  public final MaterialButton vTestLevelButton;

  @NonNull
  public final LinearLayoutCompat vVpaReady;

  private NavigationBinding(@NonNull NavigationView rootView, @NonNull NavigationView vNavLayout,
      @NonNull MaterialButton vTestLevelButton, @NonNull LinearLayoutCompat vVpaReady) {
    this.rootView = rootView;
    this.vNavLayout = vNavLayout;
    this.vTestLevelButton = vTestLevelButton;
    this.vVpaReady = vVpaReady;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to that
    // parent. When attachToParent is true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    NavigationView vNavLayout = (NavigationView) rootView;

    // The root cast above runs first, so a root that is not a NavigationView throws
    // ClassCastException before any child lookup.
    int id;
    // A missing child breaks out before the constructor call and leaves id on that child's ID. If
    // vVpaReady is absent, the button lookup has already passed and id names vVpaReady.
    missingId: {
      // Both child IDs come from com.premier.android.R, not com.fennotra.news.R.
      id = com.premier.android.R.id.vTestLevelButton;
      MaterialButton vTestLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (vTestLevelButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vVpaReady;
      LinearLayoutCompat vVpaReady = ViewBindings.findChildViewById(rootView, id);
      if (vVpaReady == null) {
        break missingId;
      }

      return new NavigationBinding((NavigationView) rootView, vNavLayout, vTestLevelButton,
          vVpaReady);
    }
    // Reached only on a break; the message carries the resource name, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
