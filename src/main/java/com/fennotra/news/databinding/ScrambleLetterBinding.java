/*
 * Binds the scramble_letter layout, a LinearLayout root holding a TextView and an ImageView.
 * inflate builds the tree and bind resolves both children, throwing a NullPointerException that
 * names the first missing id.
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

public final class ScrambleLetterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView letter;

  @NonNull
  public final ImageView strikeImage;

  /**
   * Private, so fields are only set after bind has confirmed both children exist.
   */
  private ScrambleLetterBinding(@NonNull LinearLayout rootView, @NonNull TextView letter,
      @NonNull ImageView strikeImage) {
    this.rootView = rootView;
    this.letter = letter;
    this.strikeImage = strikeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrambleLetterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrambleLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scramble_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrambleLetterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    missingId: {
      // letter is checked first, so if both children are absent the error names letter, not
      // strikeImage.
      id = R.id.letter;
      TextView letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.strikeImage;
      ImageView strikeImage = ViewBindings.findChildViewById(rootView, id);
      if (strikeImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ScrambleLetterBinding((LinearLayout) rootView, letter, strikeImage);
    }
    // With only strikeImage absent, the message ends in id/strikeImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
