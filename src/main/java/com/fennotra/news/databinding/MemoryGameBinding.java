/*
 * Holds typed references to the memory_game layout under a LinearLayout root: six answer buttons,
 * a definition text and its wrapper, an instructions container and a preview timer text. Both
 * inflate overloads end in bind, which looks up each id beneath the root in a fixed order and
 * calls the private constructor only when all ten views are present. The first absent view in that
 * order ends bind with a NullPointerException carrying its resource name, so no partial binding is
 * returned.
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

public final class MemoryGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnAnswer1 to btnAnswer6 map one to one onto the ids btn_answer_1 to btn_answer_6, and all six
   * are required.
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
  public final Button btnAnswer5;

  @NonNull
  public final Button btnAnswer6;

  @NonNull
  public final TextView definition;

  @NonNull
  public final LinearLayout definitionWrapper;

  @NonNull
  public final LinearLayout instructions;

  @NonNull
  public final TextView previewTimer;

  /**
   * Private; reached only from bind once each argument has been checked non-null.
   */
  private MemoryGameBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnswer1,
      @NonNull Button btnAnswer2, @NonNull Button btnAnswer3, @NonNull Button btnAnswer4,
      @NonNull Button btnAnswer5, @NonNull Button btnAnswer6, @NonNull TextView definition,
      @NonNull LinearLayout definitionWrapper, @NonNull LinearLayout instructions,
      @NonNull TextView previewTimer) {
    this.rootView = rootView;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.btnAnswer5 = btnAnswer5;
    this.btnAnswer6 = btnAnswer6;
    this.definition = definition;
    this.definitionWrapper = definitionWrapper;
    this.instructions = instructions;
    this.previewTimer = previewTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the root to parent afterwards, so parent supplies layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.memory_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryGameBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // The answer buttons are checked first, so a layout missing both btn_answer_3 and
      // previewTimer reports btn_answer_3.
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

      id = R.id.btn_answer_5;
      Button btnAnswer5 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer5 == null) {
        break missingId;
      }

      id = R.id.btn_answer_6;
      Button btnAnswer6 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer6 == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.definitionWrapper;
      LinearLayout definitionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (definitionWrapper == null) {
        break missingId;
      }

      id = R.id.instructions;
      LinearLayout instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.previewTimer;
      TextView previewTimer = ViewBindings.findChildViewById(rootView, id);
      if (previewTimer == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step; if the layout root is a different type it fails
      // with ClassCastException, not the missing-id error.
      return new MemoryGameBinding((LinearLayout) rootView, btnAnswer1, btnAnswer2, btnAnswer3,
          btnAnswer4, btnAnswer5, btnAnswer6, definition, definitionWrapper, instructions,
          previewTimer);
    }
    // getResourceName maps the int id held at the break to its full name, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
