/*
 * Binds the image_tagger_question layout to typed fields. inflate creates the tree and passes its
 * root to bind, which resolves eleven required views in a fixed order before building one
 * instance. The lookups cover the same keyword, audio button and word wrapper found in
 * image_tagger_pre, each paired with a Bottom counterpart, plus a check image. The first view that
 * cannot be found stops binding with a NullPointerException carrying that view's resource name, so
 * no binding is ever built with a field left unset.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * All fields are final and set once in the private constructor. getRoot and the child fields
 * therefore keep pointing at the views found when bind ran.
 */
public final class ImageTaggerQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final ImageButton audioButtonBottom;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView definition;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageWrapper;

  @NonNull
  public final TextView keyword;

  @NonNull
  public final TextView keywordBottom;

  @NonNull
  public final RelativeLayout wordWrapper;

  @NonNull
  public final RelativeLayout wordWrapperBottom;

  private ImageTaggerQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton audioButton, @NonNull ImageButton audioButtonBottom,
      @NonNull TextView body, @NonNull ImageView check, @NonNull TextView definition,
      @NonNull ImageView image, @NonNull RelativeLayout imageWrapper, @NonNull TextView keyword,
      @NonNull TextView keywordBottom, @NonNull RelativeLayout wordWrapper,
      @NonNull RelativeLayout wordWrapperBottom) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioButtonBottom = audioButtonBottom;
    this.body = body;
    this.check = check;
    this.definition = definition;
    this.image = image;
    this.imageWrapper = imageWrapper;
    this.keyword = keyword;
    this.keywordBottom = keywordBottom;
    this.wordWrapper = wordWrapper;
    this.wordWrapperBottom = wordWrapperBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTaggerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which leaves the returned root
    // unattached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTaggerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent for layout params.
    // Attaching is done by addView when requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.image_tagger_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTaggerQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookups run in this order, and the first one to return null ends the block. When several
    // views are missing, only the earliest in this sequence is named in the exception.
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      // audioButtonBottom is checked right after audioButton. If both are absent, the message
      // names audioButton.
      id = R.id.audioButtonBottom;
      ImageButton audioButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (audioButtonBottom == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageWrapper;
      RelativeLayout imageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keywordBottom;
      TextView keywordBottom = ViewBindings.findChildViewById(rootView, id);
      if (keywordBottom == null) {
        break missingId;
      }

      // Only wordWrapper is resolved from com.premier.android.R; wordWrapperBottom and the rest
      // use com.fennotra.news.R. Changing an id's package in the layout means changing it here too.
      id = com.premier.android.R.id.wordWrapper;
      RelativeLayout wordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (wordWrapper == null) {
        break missingId;
      }

      id = R.id.wordWrapperBottom;
      RelativeLayout wordWrapperBottom = ViewBindings.findChildViewById(rootView, id);
      if (wordWrapperBottom == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child lookup has passed. A wrong
      // root type surfaces as a ClassCastException instead of the missing-view error.
      return new ImageTaggerQuestionBinding((RelativeLayout) rootView, audioButton,
          audioButtonBottom, body, check, definition, image, imageWrapper, keyword, keywordBottom,
          wordWrapper, wordWrapperBottom);
    }
    // getResourceName maps the saved id to its package:type/entry form. If check is missing, for
    // example, the exception text ends with the name for id/check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
