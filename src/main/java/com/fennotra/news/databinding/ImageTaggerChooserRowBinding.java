/*
 * Binds the image_tagger_chooser_row layout, whose root is a single Button that is also exposed as
 * keyword. inflate builds the view unattached, adds it to the parent only when asked, and wraps it
 * through bind, which rejects null and casts.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

public final class ImageTaggerChooserRowBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button keyword;

  private ImageTaggerChooserRowBinding(@NonNull Button rootView, @NonNull Button keyword) {
    this.rootView = rootView;
    this.keyword = keyword;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTaggerChooserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTaggerChooserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_tagger_chooser_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTaggerChooserRowBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass both casts below and produce a binding whose
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // keyword and rootView are the same Button, so a change made through either field affects the
    // one view.
    Button keyword = (Button) rootView;

    return new ImageTaggerChooserRowBinding((Button) rootView, keyword);
  }
}
