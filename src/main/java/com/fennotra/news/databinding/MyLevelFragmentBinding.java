/*
 * Holds typed references to the my_level_fragment layout under a ScrollView root: level text,
 * score and description, a level container and wrapper, a next-assessment text, a test-level
 * MaterialButton and the vVPAContainer layout. bind fills the scrollView field from the root
 * itself and looks up the other eight views by id, requiring every one. Ids come from two R
 * classes, so each view in the layout must carry the matching one. The first missing view in
 * lookup order ends bind with a NullPointerException naming its id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class MyLevelFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The same object as the root returned by getRoot, not a separate child view; bind sets it by
   * casting rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout vLevelContainer;

  @NonNull
  public final TextView vLevelDescription;

  @NonNull
  public final TextView vLevelScore;

  @NonNull
  public final TextView vLevelText;

  @NonNull
  public final LinearLayout vLevelsWrapper;

  @NonNull
  public final TextView vNextAssessmentText;

  @NonNull
  public final MaterialButton vTestLevelButton;

  @NonNull
  public final LinearLayout vVPAContainer;

  private MyLevelFragmentBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout vLevelContainer, @NonNull TextView vLevelDescription,
      @NonNull TextView vLevelScore, @NonNull TextView vLevelText,
      @NonNull LinearLayout vLevelsWrapper, @NonNull TextView vNextAssessmentText,
      @NonNull MaterialButton vTestLevelButton, @NonNull LinearLayout vVPAContainer) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.vLevelContainer = vLevelContainer;
    this.vLevelDescription = vLevelDescription;
    this.vLevelScore = vLevelScore;
    this.vLevelText = vLevelText;
    this.vLevelsWrapper = vLevelsWrapper;
    this.vNextAssessmentText = vNextAssessmentText;
    this.vTestLevelButton = vTestLevelButton;
    this.vVPAContainer = vVPAContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLevelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLevelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the inflated view itself; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.my_level_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLevelFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ScrollView fails with
      // ClassCastException before any id is checked, and the cast at the constructor call then
      // always succeeds.
      ScrollView scrollView = (ScrollView) rootView;

      // Most ids here come from com.premier.android.R. vLevelsWrapper and vVPAContainer come from
      // com.fennotra.news.R. Each view must carry the id from the class used for it.
      id = com.premier.android.R.id.vLevelContainer;
      LinearLayout vLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLevelContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLevelDescription;
      TextView vLevelDescription = ViewBindings.findChildViewById(rootView, id);
      if (vLevelDescription == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLevelScore;
      TextView vLevelScore = ViewBindings.findChildViewById(rootView, id);
      if (vLevelScore == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLevelText;
      TextView vLevelText = ViewBindings.findChildViewById(rootView, id);
      if (vLevelText == null) {
        break missingId;
      }

      // If vLevelContainer through vLevelText are found but this view is not, id holds
      // R.id.vLevelsWrapper at the break and that name is reported.
      id = R.id.vLevelsWrapper;
      LinearLayout vLevelsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vLevelsWrapper == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vNextAssessmentText;
      TextView vNextAssessmentText = ViewBindings.findChildViewById(rootView, id);
      if (vNextAssessmentText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vTestLevelButton;
      MaterialButton vTestLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (vTestLevelButton == null) {
        break missingId;
      }

      id = R.id.vVPAContainer;
      LinearLayout vVPAContainer = ViewBindings.findChildViewById(rootView, id);
      if (vVPAContainer == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once as scrollView, both the same
      // ScrollView.
      return new MyLevelFragmentBinding((ScrollView) rootView, scrollView, vLevelContainer,
          vLevelDescription, vLevelScore, vLevelText, vLevelsWrapper, vNextAssessmentText,
          vTestLevelButton, vVPAContainer);
    }
    // getResourceName resolves the int held at the break to its full resource name; it throws
    // Resources.NotFoundException if that id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
