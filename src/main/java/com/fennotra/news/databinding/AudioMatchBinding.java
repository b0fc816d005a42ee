/*
 * Binds the audio_match layout: a LinearLayout root with a continue button, five sound image
 * buttons, a container view and a WebView. Either inflate overload creates the tree and delegates
 * to bind. bind checks eight children in id-name order and throws on the first absent one. The
 * resulting object only stores references; it attaches no listeners and sets no state on the
 * views.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Wrapper for AudioMatch
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class AudioMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  // The five sound buttons are separate fields named by number, but they are stored and checked in
  // name order: five, four, one, three, two.
  @NonNull
  public final ImageButton ibtnSoundFive;

  @NonNull
  public final ImageButton ibtnSoundFour;

  @NonNull
  public final ImageButton ibtnSoundOne;

  @NonNull
  public final ImageButton ibtnSoundThree;

  @NonNull
  public final ImageButton ibtnSoundTwo;

  // Typed as plain View, so any view class carrying this id passes the lookup, and callers needing
  // container-specific methods must cast.
  @NonNull
  public final View soundBtnContainer;

  @NonNull
  public final WebView webview;

  private AudioMatchBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageButton ibtnSoundFive, @NonNull ImageButton ibtnSoundFour,
      @NonNull ImageButton ibtnSoundOne, @NonNull ImageButton ibtnSoundThree,
      @NonNull ImageButton ibtnSoundTwo, @NonNull View soundBtnContainer,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ibtnSoundFive = ibtnSoundFive;
    this.ibtnSoundFour = ibtnSoundFour;
    this.ibtnSoundOne = ibtnSoundOne;
    this.ibtnSoundThree = ibtnSoundThree;
    this.ibtnSoundTwo = ibtnSoundTwo;
    this.soundBtnContainer = soundBtnContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and no attachment, for callers that add the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioMatchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // If the layout lacked ibtn_sound_three, the first four lookups succeed and id is set to
    // R.id.ibtn_sound_three. The null check then breaks out, and the message names that id. The
    // later ids are never looked up.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ibtn_sound_five;
      ImageButton ibtnSoundFive = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSoundFive == null) {
        break missingId;
      }

      id = R.id.ibtn_sound_four;
      ImageButton ibtnSoundFour = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSoundFour == null) {
        break missingId;
      }

      id = R.id.ibtn_sound_one;
      ImageButton ibtnSoundOne = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSoundOne == null) {
        break missingId;
      }

      id = R.id.ibtn_sound_three;
      ImageButton ibtnSoundThree = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSoundThree == null) {
        break missingId;
      }

      id = R.id.ibtn_sound_two;
      ImageButton ibtnSoundTwo = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSoundTwo == null) {
        break missingId;
      }

      id = R.id.sound_btn_container;
      View soundBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundBtnContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      // The WebView is only located here. Loading content and configuring settings are left to the
      // caller after bind returns.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new AudioMatchBinding((LinearLayout) rootView, btnContinue, ibtnSoundFive,
          ibtnSoundFour, ibtnSoundOne, ibtnSoundThree, ibtnSoundTwo, soundBtnContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
