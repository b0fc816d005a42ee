/*
 * Holds typed references to the four views of the media_controller layout under a LinearLayout
 * root: a play ImageButton, its RelativeLayout wrapper, a SeekBar and a time TextView. Inflating
 * always goes through bind, which requires all four views and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class MediaControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton playbtn;

  @NonNull
  public final RelativeLayout playbtnwrapper;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView time;

  private MediaControllerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton playbtn,
      @NonNull RelativeLayout playbtnwrapper, @NonNull SeekBar seekBar, @NonNull TextView time) {
    this.rootView = rootView;
    this.playbtn = playbtn;
    this.playbtnwrapper = playbtnwrapper;
    this.seekBar = seekBar;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned root is the inflated view; attaching happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.media_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaControllerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // Lookups run in the order playbtn, playbtnwrapper, seekBar, time. If seekBar is the first
      // absent view, id holds R.id.seekBar at the break and the error names it.
      id = R.id.playbtn;
      ImageButton playbtn = ViewBindings.findChildViewById(rootView, id);
      if (playbtn == null) {
        break missingId;
      }

      id = R.id.playbtnwrapper;
      RelativeLayout playbtnwrapper = ViewBindings.findChildViewById(rootView, id);
      if (playbtnwrapper == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's root type and is reached only after all four
      // views were found.
      return new MediaControllerBinding((LinearLayout) rootView, playbtn, playbtnwrapper, seekBar,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
