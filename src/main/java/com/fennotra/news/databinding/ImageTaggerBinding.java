/*
 * Binds the image_tagger layout, whose FrameLayout root is also exposed as
 * imagetaggerFragmentContainer. inflate builds the tree unattached, adds it to the parent only if
 * asked, and passes it to bind. bind checks for null and casts, with no child lookups.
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

public final class ImageTaggerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imagetaggerFragmentContainer;

  private ImageTaggerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imagetaggerFragmentContainer) {
    this.rootView = rootView;
    this.imagetaggerFragmentContainer = imagetaggerFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTaggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTaggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_tagger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTaggerBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this explicit check is the only thing keeping a
    // null root out of both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, so both fields refer to the same FrameLayout
    // instance.
    FrameLayout imagetaggerFragmentContainer = (FrameLayout) rootView;

    return new ImageTaggerBinding((FrameLayout) rootView, imagetaggerFragmentContainer);
  }
}
