/*
 * Binds the web_view_activity layout, whose top element is a FrameLayout that also serves as its
 * only named child, vContainer.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

/**
 * ViewBinding for the web_view_activity layout.
 */
public final class WebViewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself, so getRoot() and vContainer are
   * interchangeable.
   */
  @NonNull
  public final FrameLayout vContainer;

  private WebViewActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout vContainer) {
    this.rootView = rootView;
    this.vContainer = vContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewActivityBinding bind(@NonNull View rootView) {
    // No lookup would dereference a null root here, and casting null succeeds, so this explicit
    // check makes null fail at once instead of producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout vContainer = (FrameLayout) rootView;

    return new WebViewActivityBinding((FrameLayout) rootView, vContainer);
  }
}
