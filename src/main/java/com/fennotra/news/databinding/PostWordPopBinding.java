/*
 * Binds the post_word_pop layout, a LinearLayout root holding two text views, a ListView and a
 * button. inflate creates the tree and delegates to bind. bind finds the four children by id in
 * order and throws naming the first absent one. list and next take their ids from
 * com.premier.android.R, while learning and points use this package's R.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class PostWordPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learning;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView points;

  private PostWordPopBinding(@NonNull LinearLayout rootView, @NonNull TextView learning,
      @NonNull ListView list, @NonNull Button next, @NonNull TextView points) {
    this.rootView = rootView;
    this.learning = learning;
    this.list = list;
    this.next = next;
    this.points = points;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostWordPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostWordPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's LinearLayout. When attachToParent is
    // true, parent must be non-null because the view is added to it below.
    View root = inflater.inflate(R.layout.post_word_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostWordPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.learning;
      TextView learning = ViewBindings.findChildViewById(rootView, id);
      if (learning == null) {
        break missingId;
      }

      // Example: if learning exists but no child matches this list id, id stays at
      // com.premier.android.R.id.list and the message names it. next and points are then never
      // checked.
      id = com.premier.android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = com.premier.android.R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all four lookups succeed, so a root of
      // another type raises ClassCastException only when every child was found.
      return new PostWordPopBinding((LinearLayout) rootView, learning, list, next, points);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
