/*
 * Holds the views of the testarticle layout as final fields: a lesson WebView, an answer
 * container, five answer buttons and a don't-know button, all under a LinearLayout root. Callers
 * either inflate the layout through one of the inflate overloads, both of which end in bind, or
 * pass an already inflated view straight to bind. bind looks up each required child by ID and
 * builds the holder only when all are found. Because the constructor is private and bind is its
 * only caller, a returned instance never holds a null view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class TestarticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerWrapper;

  @NonNull
  public final Button btnAnswer1;

  @NonNull
  public final Button btnAnswer2;

  @NonNull
  public final Button btnAnswer3;

  @NonNull
  public final Button btnAnswer4;

  @NonNull
  public final Button btnAnswer5;

  @NonNull
  public final WebView lessonWebview;

  @NonNull
  public final Button vDontKnowButton;

  /**
   * Several parameters share the Button type, so the argument order in bind must match this list;
   * a swapped pair would still compile and wire the wrong views.
   */
  private TestarticleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answerWrapper,
      @NonNull Button btnAnswer1, @NonNull Button btnAnswer2, @NonNull Button btnAnswer3,
      @NonNull Button btnAnswer4, @NonNull Button btnAnswer5, @NonNull WebView lessonWebview,
      @NonNull Button vDontKnowButton) {
    this.rootView = rootView;
    this.answerWrapper = answerWrapper;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.btnAnswer5 = btnAnswer5;
    this.lessonWebview = lessonWebview;
    this.vDontKnowButton = vDontKnowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestarticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to build layout params from its layout_
    // attributes, and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestarticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but the view is always inflated detached: with
    // attach set, LayoutInflater returns the parent instead of the layout root, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.testarticle, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller passing true must also pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestarticleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id naming the first required view that was not found; views after it are not searched.
    missingId: {
      id = R.id.answerWrapper;
      LinearLayout answerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (answerWrapper == null) {
        break missingId;
      }

      id = R.id.btn_answer_1;
      Button btnAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer1 == null) {
        break missingId;
      }

      id = R.id.btn_answer_2;
      Button btnAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer2 == null) {
        break missingId;
      }

      id = R.id.btn_answer_3;
      Button btnAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer3 == null) {
        break missingId;
      }

      id = R.id.btn_answer_4;
      Button btnAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer4 == null) {
        break missingId;
      }

      id = R.id.btn_answer_5;
      Button btnAnswer5 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer5 == null) {
        break missingId;
      }

      id = R.id.lessonWebview;
      WebView lessonWebview = ViewBindings.findChildViewById(rootView, id);
      if (lessonWebview == null) {
        break missingId;
      }

      id = R.id.vDontKnowButton;
      Button vDontKnowButton = ViewBindings.findChildViewById(rootView, id);
      if (vDontKnowButton == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout, otherwise ClassCastException is
      // thrown even though every child was found.
      return new TestarticleBinding((LinearLayout) rootView, answerWrapper, btnAnswer1, btnAnswer2,
          btnAnswer3, btnAnswer4, btnAnswer5, lessonWebview, vDontKnowButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception
    // message names the missing view, for example its lessonWebview entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
