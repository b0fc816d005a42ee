/*
 * Binds the hotspot layout, which exposes only its RelativeLayout root. inflate builds the view,
 * attaches it when asked, and wraps it through bind, which checks for null and casts.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

public final class HotspotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private HotspotBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotspotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotspotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotspotBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so nothing else would reject null. Without this check, casting
    // null would succeed and the binding would store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HotspotBinding((RelativeLayout) rootView);
  }
}
