/*
 * Binds the sentence_mix layout, a LinearLayout root holding four answer Buttons and a
 * questionContext TextView. inflate builds the tree and delegates to bind, which checks the five
 * ids in order and builds the binding only if all are found. Otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class SentenceMixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four answer buttons are separate fields rather than an array, so code that picks an answer
   * by index must map each index to its field itself.
   */
  @NonNull
  public final Button btnAnswer1;

  @NonNull
  public final Button btnAnswer2;

  @NonNull
  public final Button btnAnswer3;

  @NonNull
  public final Button btnAnswer4;

  @NonNull
  public final TextView questionContext;

  /**
   * Private, so fields are only assigned after every lookup in bind has succeeded.
   */
  private SentenceMixBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnswer1,
      @NonNull Button btnAnswer2, @NonNull Button btnAnswer3, @NonNull Button btnAnswer4,
      @NonNull TextView questionContext) {
    this.rootView = rootView;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.questionContext = questionContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentenceMixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentenceMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sentence_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentenceMixBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    missingId: {
      // Ids use underscores while the fields use camel case: btn_answer_1 fills btnAnswer1, and so
      // on.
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

      // Example: if only btn_answer_3 and btn_answer_4 are absent, the first two lookups pass, the
      // third breaks, and the error names btn_answer_3.
      id = R.id.btn_answer_4;
      Button btnAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer4 == null) {
        break missingId;
      }

      id = R.id.questionContext;
      TextView questionContext = ViewBindings.findChildViewById(rootView, id);
      if (questionContext == null) {
        break missingId;
      }

      // Buttons are passed by position and share one type, so swapping two still compiles but
      // misbinds them; a root that is not a LinearLayout throws ClassCastException.
      return new SentenceMixBinding((LinearLayout) rootView, btnAnswer1, btnAnswer2, btnAnswer3,
          btnAnswer4, questionContext);
    }
    // The resource name has the form package:id/entry, so the message ends with the missing id's
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
