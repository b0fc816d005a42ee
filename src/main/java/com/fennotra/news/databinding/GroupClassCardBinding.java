/*
 * Binds the group_class_card layout, a CardView root with nine child views for a class entry.
 * inflate builds the tree unattached, attaches it only when asked, and hands it to bind. bind
 * finds each child by id in declaration order and throws with the resource name of the first one
 * missing, so a returned binding has all of its fields set.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class GroupClassCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLesson;

  @NonNull
  public final FrameLayout reservedFrame;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView topic;

  private GroupClassCardBinding(@NonNull CardView rootView, @NonNull ImageView background,
      @NonNull MaterialButton button, @NonNull TextView date, @NonNull TextView description,
      @NonNull TextView descriptionLesson, @NonNull FrameLayout reservedFrame,
      @NonNull TextView teacher, @NonNull TextView time, @NonNull TextView topic) {
    this.rootView = rootView;
    this.background = background;
    this.button = button;
    this.date = date;
    this.description = description;
    this.descriptionLesson = descriptionLesson;
    this.reservedFrame = reservedFrame;
    this.teacher = teacher;
    this.time = time;
    this.topic = topic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupClassCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupClassCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. Attaching happens by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.group_class_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupClassCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Because id is assigned before each search, a break leaves it set to the missing view. For
    // example, if reserved_frame is absent, the six earlier lookups succeed and the message names
    // R.id.reserved_frame.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_lesson;
      TextView descriptionLesson = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLesson == null) {
        break missingId;
      }

      id = R.id.reserved_frame;
      FrameLayout reservedFrame = ViewBindings.findChildViewById(rootView, id);
      if (reservedFrame == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // The cast requires a CardView root; a layout with another root type throws
      // ClassCastException here.
      return new GroupClassCardBinding((CardView) rootView, background, button, date, description,
          descriptionLesson, reservedFrame, teacher, time, topic);
    }
    // The id is turned into its resource name through rootView's resources before it goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
