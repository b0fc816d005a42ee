/*
 * Wraps the lesson layout, holding its answer area with four answer buttons, the question and
 * instruction texts, the lesson container, a WebView, a VoxyMediaController, and the start-quiz
 * and don't-know buttons. Unlike the other bindings in this package, the root is kept as a plain
 * View, so any root type is accepted. bind checks all twelve children in a fixed order and stops
 * at the first missing one. inflate routes the freshly built tree through bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.VoxyMediaController;

public final class LessonBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns View, and callers that need a specific layout class must
   * cast it themselves.
   */
  @NonNull
  private final View rootView;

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
  public final TextView compQuestion;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final LinearLayout lessonContainer;

  @NonNull
  public final WebView lessonWebview;

  @NonNull
  public final VoxyMediaController mController;

  @NonNull
  public final Button startQuizButton;

  @NonNull
  public final Button vDontKnowButton;

  /**
   * Every argument is non-null here, because bind only calls this constructor after each of the
   * twelve lookups has succeeded.
   */
  private LessonBinding(@NonNull View rootView, @NonNull LinearLayout answerWrapper,
      @NonNull Button btnAnswer1, @NonNull Button btnAnswer2, @NonNull Button btnAnswer3,
      @NonNull Button btnAnswer4, @NonNull TextView compQuestion, @NonNull TextView instructions,
      @NonNull LinearLayout lessonContainer, @NonNull WebView lessonWebview,
      @NonNull VoxyMediaController mController, @NonNull Button startQuizButton,
      @NonNull Button vDontKnowButton) {
    this.rootView = rootView;
    this.answerWrapper = answerWrapper;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.compQuestion = compQuestion;
    this.instructions = instructions;
    this.lessonContainer = lessonContainer;
    this.lessonWebview = lessonWebview;
    this.mController = mController;
    this.startQuizButton = startQuizButton;
    this.vDontKnowButton = vDontKnowButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attachment is done separately so that bind always
    // receives the lesson root rather than the parent.
    View root = inflater.inflate(R.layout.lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. The first one that returns
      // null decides which id the error reports, even if later views are missing too.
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

      id = R.id.compQuestion;
      TextView compQuestion = ViewBindings.findChildViewById(rootView, id);
      if (compQuestion == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.lessonContainer;
      LinearLayout lessonContainer = ViewBindings.findChildViewById(rootView, id);
      if (lessonContainer == null) {
        break missingId;
      }

      id = R.id.lessonWebview;
      WebView lessonWebview = ViewBindings.findChildViewById(rootView, id);
      if (lessonWebview == null) {
        break missingId;
      }

      id = R.id.mController;
      // Because findChildViewById is generic, the result is cast to VoxyMediaController on
      // assignment. A view with this id but of a different class throws ClassCastException here
      // rather than being reported as missing.
      VoxyMediaController mController = ViewBindings.findChildViewById(rootView, id);
      if (mController == null) {
        break missingId;
      }

      id = R.id.startQuizButton;
      Button startQuizButton = ViewBindings.findChildViewById(rootView, id);
      if (startQuizButton == null) {
        break missingId;
      }

      id = R.id.vDontKnowButton;
      Button vDontKnowButton = ViewBindings.findChildViewById(rootView, id);
      if (vDontKnowButton == null) {
        break missingId;
      }

      // The root is passed through without a cast, so unlike the other bindings here, binding
      // cannot fail on the root's type.
      return new LessonBinding(rootView, answerWrapper, btnAnswer1, btnAnswer2, btnAnswer3,
          btnAnswer4, compQuestion, instructions, lessonContainer, lessonWebview, mController,
          startQuizButton, vDontKnowButton);
    }
    // Suppose the answer wrapper and all four buttons are found but compQuestion is not. Then id
    // still holds R.id.compQuestion, and the message ends in id/compQuestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
