/*
 * Binds the post_word_list_item layout, a LinearLayout root with five TextView children and one
 * ShimmerTextView. inflate builds the tree and hands it to bind. bind finds each child by id in a
 * fixed order and throws naming the first absent one. Five ids come from this package's R class
 * and one from com.premier.android.R, and the layout must contain views carrying all six of those
 * id values.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.romainpiel.shimmer.ShimmerTextView;

public final class PostWordListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clock;

  @NonNull
  public final TextView definition;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView speaker;

  /**
   * Typed as ShimmerTextView from the com.romainpiel.shimmer library, so callers can use its own
   * members without casting.
   */
  @NonNull
  public final ShimmerTextView string;

  @NonNull
  public final TextView time;

  private PostWordListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView clock,
      @NonNull TextView definition, @NonNull TextView points, @NonNull TextView speaker,
      @NonNull ShimmerTextView string, @NonNull TextView time) {
    this.rootView = rootView;
    this.clock = clock;
    this.definition = definition;
    this.points = points;
    this.speaker = speaker;
    this.string = string;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostWordListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostWordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the item's LinearLayout, not the parent. A caller can
    // pass a parent just for layout params while leaving attachToParent false.
    View root = inflater.inflate(R.layout.post_word_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostWordListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clock;
      TextView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.speaker;
      TextView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      // This id is read from com.premier.android.R rather than com.fennotra.news.R. If it is
      // missing, getResourceName below resolves it through the same Resources as the other ids.
      id = com.premier.android.R.id.string;
      ShimmerTextView string = ViewBindings.findChildViewById(rootView, id);
      if (string == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reaching this point means all six lookups returned views. Only then is the root cast to
      // LinearLayout.
      return new PostWordListItemBinding((LinearLayout) rootView, clock, definition, points,
          speaker, string, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
