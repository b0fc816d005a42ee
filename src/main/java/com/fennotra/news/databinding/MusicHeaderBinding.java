/*
 * Holds typed references to the music_header layout under a LinearLayout root: an icon, a
 * description, artist and track texts each paired with a label, and an artist wrapper. bind
 * requires all seven views and returns an instance only when each lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing id in lookup order.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class MusicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final TextView artistLabel;

  @NonNull
  public final LinearLayout artistWrapper;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView track;

  @NonNull
  public final TextView trackLabel;

  private MusicHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView artist,
      @NonNull TextView artistLabel, @NonNull LinearLayout artistWrapper,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView track,
      @NonNull TextView trackLabel) {
    this.rootView = rootView;
    this.artist = artist;
    this.artistLabel = artistLabel;
    this.artistWrapper = artistWrapper;
    this.description = description;
    this.icon = icon;
    this.track = track;
    this.trackLabel = trackLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated view, not the parent, is what bind receives; the later
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.music_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // Each lookup searches below rootView. The order artist, artistLabel, artistWrapper,
      // description, icon, track, trackLabel decides which id is reported when several are
      // missing.
      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.artistLabel;
      TextView artistLabel = ViewBindings.findChildViewById(rootView, id);
      if (artistLabel == null) {
        break missingId;
      }

      id = R.id.artistWrapper;
      LinearLayout artistWrapper = ViewBindings.findChildViewById(rootView, id);
      if (artistWrapper == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.track;
      TextView track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      id = R.id.trackLabel;
      TextView trackLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackLabel == null) {
        break missingId;
      }

      // Reached only when none of the seven checks broke out; the root is cast to LinearLayout
      // without a type check.
      return new MusicHeaderBinding((LinearLayout) rootView, artist, artistLabel, artistWrapper,
          description, icon, track, trackLabel);
    }
    // id is the value assigned just before the failing lookup, e.g. R.id.icon when artist through
    // description were found but icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
