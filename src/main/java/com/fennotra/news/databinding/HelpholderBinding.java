/*
 * Binds the helpholder layout, a RelativeLayout root holding a LinearLayout named fragHolder and a
 * ProgressBar. inflate builds the tree without attaching, optionally adds it to the parent, then
 * calls bind. bind looks up both children by id and throws with the first missing id's name.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class HelpholderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragHolder;

  @NonNull
  public final ProgressBar prog;

  private HelpholderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragHolder, @NonNull ProgressBar prog) {
    this.rootView = rootView;
    this.fragHolder = fragHolder;
    this.prog = prog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the manual addView below does that, so parent may
    // be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.helpholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpholderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // If fragHolder is found but prog is not, id is left as R.id.prog when the block ends, and
    // that name goes into the exception.
    missingId: {
      id = R.id.fragHolder;
      LinearLayout fragHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragHolder == null) {
        break missingId;
      }

      id = R.id.prog;
      ProgressBar prog = ViewBindings.findChildViewById(rootView, id);
      if (prog == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new HelpholderBinding((RelativeLayout) rootView, fragHolder, prog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
