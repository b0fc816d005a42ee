/*
 * Binds the word_scramble layout: a ScrollView root holding an audio button, two LinearLayout
 * wrappers and a context text view. inflate creates the layout and passes its root to bind. bind
 * looks up the four children in order and either builds the binding or throws, naming the first
 * missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * ViewBinding for the word_scramble layout.
 */
public final class WordScrambleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final LinearLayout blanksWrapper;

  @NonNull
  public final TextView contextTv;

  @NonNull
  public final LinearLayout rowWrapper;

  /**
   * Private and reached only from bind after all four views were found, so every field is
   * non-null.
   */
  private WordScrambleBinding(@NonNull ScrollView rootView, @NonNull ImageButton audioButton,
      @NonNull LinearLayout blanksWrapper, @NonNull TextView contextTv,
      @NonNull LinearLayout rowWrapper) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.blanksWrapper = blanksWrapper;
    this.contextTv = contextTv;
    this.rowWrapper = rowWrapper;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WordScrambleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordScrambleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so a true value
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.word_scramble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordScrambleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and lands on the error path, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.blanksWrapper;
      LinearLayout blanksWrapper = ViewBindings.findChildViewById(rootView, id);
      if (blanksWrapper == null) {
        break missingId;
      }

      // This id comes from com.premier.android.R while the others use com.fennotra.news.R; the field
      // name contextTv is mapped from the id context_tv.
      id = com.premier.android.R.id.context_tv;
      TextView contextTv = ViewBindings.findChildViewById(rootView, id);
      if (contextTv == null) {
        break missingId;
      }

      id = R.id.rowWrapper;
      LinearLayout rowWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rowWrapper == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a layout with another top element throws
      // ClassCastException here.
      return new WordScrambleBinding((ScrollView) rootView, audioButton, blanksWrapper, contextTv,
          rowWrapper);
    }
    // For example, if rowWrapper is absent, id is R.id.rowWrapper and its full package:type/entry
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
