/*
 * Binds the video layout, which combines a video player area (VideoView, play and loop controls,
 * seek bar, progress bar, time and caption text) with a quiz area (question text and four answer
 * buttons) under one LinearLayout root. Both inflate overloads inflate the layout detached,
 * optionally attach it and end in bind. bind looks up all seventeen children one after another and
 * constructs the holder only when each is present. The first missing child stops the remaining
 * lookups and is reported by resource name.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class VideoBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAnswer1;

  @NonNull
  public final Button btnAnswer2;

  @NonNull
  public final Button btnAnswer3;

  @NonNull
  public final Button btnAnswer4;

  @NonNull
  public final RelativeLayout captionBackground;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton loop;

  /**
   * play is typed as ImageView while loop is an ImageButton, so code using play gets only
   * ImageView methods.
   */
  @NonNull
  public final ImageView play;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final LinearLayout quizLayout;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final RelativeLayout videoLayout;

  /**
   * The VideoView is held like any other child; this holder does not start, stop or release it.
   */
  @NonNull
  public final VideoView videoPlayer;

  /**
   * Private so that instances come only from bind, which passes views already checked for null.
   * Several parameters share a type (four Buttons, four TextView-typed fields, two LinearLayouts,
   * two RelativeLayouts), so a swapped argument in bind would compile and wire the wrong view.
   */
  private VideoBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnswer1,
      @NonNull Button btnAnswer2, @NonNull Button btnAnswer3, @NonNull Button btnAnswer4,
      @NonNull RelativeLayout captionBackground, @NonNull LinearLayout controls,
      @NonNull ImageView image, @NonNull ImageButton loop, @NonNull ImageView play,
      @NonNull ProgressBar progress, @NonNull TextView questionText,
      @NonNull LinearLayout quizLayout, @NonNull SeekBar seek, @NonNull TextView textCaption,
      @NonNull TextView textTime, @NonNull RelativeLayout videoLayout,
      @NonNull VideoView videoPlayer) {
    this.rootView = rootView;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.captionBackground = captionBackground;
    this.controls = controls;
    this.image = image;
    this.loop = loop;
    this.play = play;
    this.progress = progress;
    this.questionText = questionText;
    this.quizLayout = quizLayout;
    this.seek = seek;
    this.textCaption = textCaption;
    this.textTime = textTime;
    this.videoLayout = videoLayout;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to build layout
    // params from, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached even with a parent, because an attached inflate returns the parent instead
    // of the layout root that bind expects.
    View root = inflater.inflate(R.layout.video, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written below, answer buttons first, and that order decides which
    // ID is reported: for example, a layout missing both seek and videoPlayer is reported as
    // missing seek.
    missingId: {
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

      id = R.id.captionBackground;
      RelativeLayout captionBackground = ViewBindings.findChildViewById(rootView, id);
      if (captionBackground == null) {
        break missingId;
      }

      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      // findChildViewById returns null instead of throwing when no child has the ID, which is what
      // lets each step break out to the shared error path.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loop;
      ImageButton loop = ViewBindings.findChildViewById(rootView, id);
      if (loop == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.quizLayout;
      LinearLayout quizLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizLayout == null) {
        break missingId;
      }

      id = R.id.seek;
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.text_caption;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      VideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Only reached once all seventeen views are non-null; a root that is not a LinearLayout
      // still throws ClassCastException here.
      return new VideoBinding((LinearLayout) rootView, btnAnswer1, btnAnswer2, btnAnswer3,
          btnAnswer4, captionBackground, controls, image, loop, play, progress, questionText,
          quizLayout, seek, textCaption, textTime, videoLayout, videoPlayer);
    }
    // id is the ID assigned just before the failing lookup, so the message names that view's
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
