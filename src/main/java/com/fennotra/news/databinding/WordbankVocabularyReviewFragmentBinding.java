/*
 * Holds typed references to the views of the wordbank_vocabulary_review_fragment layout, whose
 * root is a CardView: the know and not-know buttons, the audio frame, the text fields, the example
 * views and the content and part containers. The inflate methods build the tree and hand its root
 * to bind. bind checks each view in alphabetical field order and returns the binding only if all
 * of them are found; otherwise it throws, naming the first absent id. Unlike the activity layouts,
 * this one has no nested toolbar binding.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class WordbankVocabularyReviewFragmentBinding implements ViewBinding {
  /**
   * The CardView that getRoot returns; bind casts the inflated root to this type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout buttonAudio;

  @NonNull
  public final Button buttonKnow;

  @NonNull
  public final Button buttonNotKnow;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView definition;

  @NonNull
  public final TextView example;

  @NonNull
  public final LinearLayout exampleContainer;

  @NonNull
  public final ImageView imageExample;

  @NonNull
  public final LinearLayout mainPart;

  @NonNull
  public final LinearLayout secondPart;

  @NonNull
  public final TextView straight;

  @NonNull
  public final TextView tapToMore;

  @NonNull
  public final TextView views;

  @NonNull
  public final TextView word;

  /**
   * Private, so the only path to an instance is bind, which has null-checked each argument; every
   * public field is therefore non-null.
   */
  private WordbankVocabularyReviewFragmentBinding(@NonNull CardView rootView,
      @NonNull FrameLayout buttonAudio, @NonNull Button buttonKnow, @NonNull Button buttonNotKnow,
      @NonNull TextView category, @NonNull LinearLayout content, @NonNull TextView definition,
      @NonNull TextView example, @NonNull LinearLayout exampleContainer,
      @NonNull ImageView imageExample, @NonNull LinearLayout mainPart,
      @NonNull LinearLayout secondPart, @NonNull TextView straight, @NonNull TextView tapToMore,
      @NonNull TextView views, @NonNull TextView word) {
    this.rootView = rootView;
    this.buttonAudio = buttonAudio;
    this.buttonKnow = buttonKnow;
    this.buttonNotKnow = buttonNotKnow;
    this.category = category;
    this.content = content;
    this.definition = definition;
    this.example = example;
    this.exampleContainer = exampleContainer;
    this.imageExample = imageExample;
    this.mainPart = mainPart;
    this.secondPart = secondPart;
    this.straight = straight;
    this.tapToMore = tapToMore;
    this.views = views;
    this.word = word;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankVocabularyReviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root carries no LayoutParams from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankVocabularyReviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the inflated CardView; with true it would return the
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.wordbank_vocabulary_review_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, or NullPointerException follows.
    // Because the view is attached before bind, a failing bind still leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankVocabularyReviewFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is assigned before each lookup, so after a break it holds the first missing view; if
    // buttonKnow and word are both absent, buttonKnow is reported and the lookups after it never
    // run.
    missingId: {
      id = R.id.button_audio;
      // findChildViewById searches only the root's descendants, so the CardView's own id could
      // never match. The generic result is cast on assignment, so a wrong view class throws
      // ClassCastException here.
      FrameLayout buttonAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonAudio == null) {
        break missingId;
      }

      id = R.id.button_know;
      Button buttonKnow = ViewBindings.findChildViewById(rootView, id);
      if (buttonKnow == null) {
        break missingId;
      }

      id = R.id.button_not_know;
      Button buttonNotKnow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotKnow == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.example_container;
      LinearLayout exampleContainer = ViewBindings.findChildViewById(rootView, id);
      if (exampleContainer == null) {
        break missingId;
      }

      id = R.id.image_example;
      ImageView imageExample = ViewBindings.findChildViewById(rootView, id);
      if (imageExample == null) {
        break missingId;
      }

      id = R.id.main_part;
      LinearLayout mainPart = ViewBindings.findChildViewById(rootView, id);
      if (mainPart == null) {
        break missingId;
      }

      id = R.id.second_part;
      LinearLayout secondPart = ViewBindings.findChildViewById(rootView, id);
      if (secondPart == null) {
        break missingId;
      }

      id = R.id.straight;
      TextView straight = ViewBindings.findChildViewById(rootView, id);
      if (straight == null) {
        break missingId;
      }

      id = R.id.tap_to_more;
      TextView tapToMore = ViewBindings.findChildViewById(rootView, id);
      if (tapToMore == null) {
        break missingId;
      }

      id = R.id.views;
      TextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded; the cast throws ClassCastException
      // if the layout root is not a CardView.
      return new WordbankVocabularyReviewFragmentBinding((CardView) rootView, buttonAudio,
          buttonKnow, buttonNotKnow, category, content, definition, example, exampleContainer,
          imageExample, mainPart, secondPart, straight, tapToMore, views, word);
    }
    // Runs only after a break; getResourceName converts the numeric id into "package:type/entry"
    // form, such as one ending in "id/tap_to_more".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no partly filled binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
