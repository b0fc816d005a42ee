/*
 * Holds typed references to the views of the wordbank_activity_vocabulary_review layout, rooted at
 * a LinearLayout, including a nested toolbar binding. Both inflate methods end in bind, which
 * resolves each view in alphabetical field order and either builds the binding or throws, naming
 * the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class WordbankActivityVocabularyReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ScrollView scroll;

  /**
   * A nested binding for the included toolbar; bind creates it only after the toolbar view has
   * been found.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView wordsKnow;

  @NonNull
  public final TextView wordsNotKnow;

  /**
   * Private, so bind's null checks run before any instance exists, and every field is non-null
   * afterwards.
   */
  private WordbankActivityVocabularyReviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight, @NonNull FrameLayout container,
      @NonNull ScrollView scroll, @NonNull ToolbarBinding toolbar, @NonNull TextView wordsKnow,
      @NonNull TextView wordsNotKnow) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.container = container;
    this.scroll = scroll;
    this.toolbar = toolbar;
    this.wordsKnow = wordsKnow;
    this.wordsNotKnow = wordsNotKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankActivityVocabularyReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankActivityVocabularyReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that LayoutInflater returns the inflated root rather than the parent; the
    // parent, when given, only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.wordbank_activity_vocabulary_review, parent, false);
    // attachToParent true with a null parent throws NullPointerException; the view is added before
    // bind, so it stays attached even if bind fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankActivityVocabularyReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is assigned before every lookup, so after a break it names the first missing view in the
    // order arrowLeft, arrowRight, container, scroll, toolbar, wordsKnow, wordsNotKnow.
    missingId: {
      id = R.id.arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The toolbar id comes from a different R class, so a missing toolbar is reported under that
      // resource package's name.
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.words_know;
      TextView wordsKnow = ViewBindings.findChildViewById(rootView, id);
      if (wordsKnow == null) {
        break missingId;
      }

      id = R.id.words_not_know;
      TextView wordsNotKnow = ViewBindings.findChildViewById(rootView, id);
      if (wordsNotKnow == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new WordbankActivityVocabularyReviewBinding((LinearLayout) rootView, arrowLeft,
          arrowRight, container, scroll, binding_toolbar, wordsKnow, wordsNotKnow);
    }
    // getResourceName renders the id as "package:type/entry", for example ending in
    // "id/words_not_know" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
