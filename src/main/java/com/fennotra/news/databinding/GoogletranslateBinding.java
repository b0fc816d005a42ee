/*
 * Wraps the googletranslate layout, whose root is a LinearLayout, and gives typed, final access to
 * its six child views. An instance comes either from inflate, which builds the view tree and
 * passes it to bind, or from bind called on a tree that already exists. bind looks up every child
 * by id and throws on the first one with no view, so a constructed binding never holds a null
 * field.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class GoogletranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView from;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageButton swapLanguage;

  @NonNull
  public final TextView to;

  @NonNull
  public final ImageButton translate;

  @NonNull
  public final TextView translatedText;

  private GoogletranslateBinding(@NonNull LinearLayout rootView, @NonNull TextView from,
      @NonNull EditText inputText, @NonNull ImageButton swapLanguage, @NonNull TextView to,
      @NonNull ImageButton translate, @NonNull TextView translatedText) {
    this.rootView = rootView;
    this.from = from;
    this.inputText = inputText;
    this.swapLanguage = swapLanguage;
    this.to = to;
    this.translate = translate;
    this.translatedText = translatedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogletranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogletranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build layout params for
    // the root without attaching it. Attaching is done by hand below, so the view is added once at
    // most. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.googletranslate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogletranslateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores its id before searching, so after a break, id still names the view that was
    // missing. For example, if from is found but inputText is absent, id equals R.id.inputText
    // when the block ends and the exception message names that view.
    missingId: {
      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.inputText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.swapLanguage;
      ImageButton swapLanguage = ViewBindings.findChildViewById(rootView, id);
      if (swapLanguage == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.translate;
      ImageButton translate = ViewBindings.findChildViewById(rootView, id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.translatedText;
      TextView translatedText = ViewBindings.findChildViewById(rootView, id);
      if (translatedText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new GoogletranslateBinding((LinearLayout) rootView, from, inputText, swapLanguage, to,
          translate, translatedText);
    }
    // getResourceName turns the int id into its full resource name for the message, using the
    // resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
