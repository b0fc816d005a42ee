/*
 * Holds typed references to the views of the wordbank_card layout, rooted at a LinearLayout: text
 * fields, the example image and container, the audio button frame, the two part containers and a
 * star checkbox. The one-argument inflate delegates to the three-argument one, which inflates the
 * layout and passes the root to bind. bind looks up each view in alphabetical field order and
 * either returns a binding with every reference set or throws NullPointerException naming the
 * first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class WordbankCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView angle;

  @NonNull
  public final FrameLayout buttonAudio;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView definition;

  @NonNull
  public final TextView example;

  @NonNull
  public final LinearLayout exampleContainer;

  @NonNull
  public final ImageView imageExample;

  @NonNull
  public final RelativeLayout mainPart;

  @NonNull
  public final LinearLayout secondPart;

  /**
   * A CheckBox, so the star's checked state is kept by the view itself and survives only as long
   * as this view does.
   */
  @NonNull
  public final CheckBox star;

  @NonNull
  public final TextView straight;

  @NonNull
  public final TextView views;

  @NonNull
  public final TextView word;

  /**
   * Only bind calls this, after confirming that every view exists, so no field is ever null.
   */
  private WordbankCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView angle,
      @NonNull FrameLayout buttonAudio, @NonNull TextView category, @NonNull TextView definition,
      @NonNull TextView example, @NonNull LinearLayout exampleContainer,
      @NonNull ImageView imageExample, @NonNull RelativeLayout mainPart,
      @NonNull LinearLayout secondPart, @NonNull CheckBox star, @NonNull TextView straight,
      @NonNull TextView views, @NonNull TextView word) {
    this.rootView = rootView;
    this.angle = angle;
    this.buttonAudio = buttonAudio;
    this.category = category;
    this.definition = definition;
    this.example = example;
    this.exampleContainer = exampleContainer;
    this.imageExample = imageExample;
    this.mainPart = mainPart;
    this.secondPart = secondPart;
    this.star = star;
    this.straight = straight;
    this.views = views;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no container LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because an attaching inflate returns the parent; bind needs the
    // card's own root.
    View root = inflater.inflate(R.layout.wordbank_card, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException; attaching
    // happens before bind, so a failed bind leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // All ids here come from this package's R class. id is updated before each lookup, so a break
    // leaves it holding the first missing view; if both star and word are absent, star is
    // reported.
    missingId: {
      id = R.id.angle;
      // findChildViewById searches the root's descendants only; the result is cast to ImageView on
      // assignment, so a non-ImageView with this id throws ClassCastException rather than being
      // reported as missing.
      ImageView angle = ViewBindings.findChildViewById(rootView, id);
      if (angle == null) {
        break missingId;
      }

      id = R.id.button_audio;
      FrameLayout buttonAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonAudio == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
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
      RelativeLayout mainPart = ViewBindings.findChildViewById(rootView, id);
      if (mainPart == null) {
        break missingId;
      }

      id = R.id.second_part;
      LinearLayout secondPart = ViewBindings.findChildViewById(rootView, id);
      if (secondPart == null) {
        break missingId;
      }

      id = R.id.star;
      CheckBox star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.straight;
      TextView straight = ViewBindings.findChildViewById(rootView, id);
      if (straight == null) {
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

      // Every lookup has succeeded by this point; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new WordbankCardBinding((LinearLayout) rootView, angle, buttonAudio, category,
          definition, example, exampleContainer, imageExample, mainPart, secondPart, star, straight,
          views, word);
    }
    // Reached only by a break; the resource name takes the form "package:id/entry", which is
    // easier to match to the layout than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
