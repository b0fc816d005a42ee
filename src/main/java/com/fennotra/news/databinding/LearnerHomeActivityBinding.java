/*
 * Binds the learner_home_activity layout, whose root is a DrawerLayout, to typed fields for its
 * toolbar, content frame, loading, score and text views. inflate turns the layout into a view tree
 * and passes it to bind. bind looks up each child by ID, casts the root itself for vDrawer, and
 * hands all references to the private constructor. getRoot returns the DrawerLayout type directly,
 * so callers need no cast to use drawer methods.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;
import com.fennotra.news.view.custom.UserScoreCircle;

public final class LearnerHomeActivityBinding implements ViewBinding {
  /**
   * Declared as DrawerLayout, so bind must cast the root it receives, and a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView vClassSoonButton;

  @NonNull
  public final LinearLayout vClassSoonContainer;

  @NonNull
  public final MaterialTextView vClassSoonText;

  @NonNull
  public final FrameLayout vContent;

  /**
   * Same object as rootView. It is taken from the root rather than searched for, because the child
   * lookup only looks below the root.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final FrameLayout vGrayBackground;

  /**
   * LoadingView and UserScoreCircle are the app's own view classes. bind assigns found views to
   * these types, so the layout must use those classes under these IDs.
   */
  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final UserScoreCircle vUserScore;

  @NonNull
  public final TextView vWelcomeText;

  private LearnerHomeActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView vClassSoonButton,
      @NonNull LinearLayout vClassSoonContainer, @NonNull MaterialTextView vClassSoonText,
      @NonNull FrameLayout vContent, @NonNull DrawerLayout vDrawer,
      @NonNull FrameLayout vGrayBackground, @NonNull LoadingView vLoading,
      @NonNull UserScoreCircle vUserScore, @NonNull TextView vWelcomeText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vClassSoonButton = vClassSoonButton;
    this.vClassSoonContainer = vClassSoonContainer;
    this.vClassSoonText = vClassSoonText;
    this.vContent = vContent;
    this.vDrawer = vDrawer;
    this.vGrayBackground = vGrayBackground;
    this.vLoading = vLoading;
    this.vUserScore = vUserScore;
    this.vWelcomeText = vWelcomeText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching happens afterwards through addView and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.learner_home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The toolbar, class-soon and vContent lookups run before the root cast. For example, with a
    // non-DrawerLayout root and no toolbar, the caller sees the missing-view error, not a
    // ClassCastException.
    missingId: {
      id = com.premier.android.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vClassSoonButton;
      MaterialTextView vClassSoonButton = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vClassSoonContainer;
      LinearLayout vClassSoonContainer = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonContainer == null) {
        break missingId;
      }

      id = R.id.vClassSoonText;
      MaterialTextView vClassSoonText = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vContent;
      FrameLayout vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root is the drawer. The cast fails
      // at this point if rootView is not a DrawerLayout.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = com.premier.android.R.id.vGrayBackground;
      FrameLayout vGrayBackground = ViewBindings.findChildViewById(rootView, id);
      if (vGrayBackground == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vUserScore;
      UserScoreCircle vUserScore = ViewBindings.findChildViewById(rootView, id);
      if (vUserScore == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vWelcomeText;
      TextView vWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (vWelcomeText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and vDrawer refer to
      // the same object.
      return new LearnerHomeActivityBinding((DrawerLayout) rootView, toolbar, vClassSoonButton,
          vClassSoonContainer, vClassSoonText, vContent, vDrawer, vGrayBackground, vLoading,
          vUserScore, vWelcomeText);
    }
    // id holds the last ID assigned before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
