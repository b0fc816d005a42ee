/*
 * Wraps lesson_phrasebook, a RelativeLayout root with a debug text, a play button, a quiz EditText
 * and a show-keyboard button. bind finds each child by id in order and throws naming the first one
 * absent, and inflate builds the tree and calls bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LessonPhrasebookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final EditText quizText;

  @NonNull
  public final ImageButton showKeyboard;

  private LessonPhrasebookBinding(@NonNull RelativeLayout rootView, @NonNull TextView debugText,
      @NonNull ImageButton playButton, @NonNull EditText quizText,
      @NonNull ImageButton showKeyboard) {
    this.rootView = rootView;
    this.debugText = debugText;
    this.playButton = playButton;
    this.quizText = quizText;
    this.showKeyboard = showKeyboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout object that bind was given.
    return rootView;
  }

  @NonNull
  public static LessonPhrasebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPhrasebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens below, so bind always
    // receives the RelativeLayout root.
    View root = inflater.inflate(R.layout.lesson_phrasebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonPhrasebookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.debugText;
      TextView debugText = ViewBindings.findChildViewById(rootView, id);
      if (debugText == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.quizText;
      // The result is cast to EditText on assignment, so a view with this id but of another class
      // throws ClassCastException rather than being reported as missing.
      EditText quizText = ViewBindings.findChildViewById(rootView, id);
      if (quizText == null) {
        break missingId;
      }

      id = R.id.showKeyboard;
      ImageButton showKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (showKeyboard == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new LessonPhrasebookBinding((RelativeLayout) rootView, debugText, playButton, quizText,
          showKeyboard);
    }
    // For example, if debugText and playButton are found but quizText is not, the message ends in
    // id/quizText and showKeyboard is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
