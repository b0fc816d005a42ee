/*
 * Binds the lesson item layout without data binding. It holds the root LinearLayout and the number
 * and text TextViews, and bind looks both up by ID and fails at once if either is absent.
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

public final class CurriculumLessonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vLessonNumber;

  @NonNull
  public final TextView vLessonText;

  private CurriculumLessonItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vLessonNumber, @NonNull TextView vLessonText) {
    this.rootView = rootView;
    this.vLessonNumber = vLessonNumber;
    this.vLessonText = vLessonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurriculumLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurriculumLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.curriculum_lesson_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurriculumLessonItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first lookup that returns null, leaving id set to the missing
    // view's ID for the error message.
    missingId: {
      id = R.id.vLessonNumber;
      TextView vLessonNumber = ViewBindings.findChildViewById(rootView, id);
      if (vLessonNumber == null) {
        break missingId;
      }

      id = R.id.vLessonText;
      TextView vLessonText = ViewBindings.findChildViewById(rootView, id);
      if (vLessonText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type fails this cast.
      return new CurriculumLessonItemBinding((LinearLayout) rootView, vLessonNumber, vLessonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
