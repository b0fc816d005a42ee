/*
 * Wraps the views of the my_level_vpa_item layout so callers reach each child through a final
 * field instead of repeated lookups. The root is a LinearLayout holding score and date texts, a
 * level-info container, and a UserScoreCircle inside a FrameLayout. Either inflate overload
 * creates the layout and passes its root to bind. bind looks up all ten children in a fixed order
 * and builds the instance only when every lookup succeeds; otherwise it throws. The fields are
 * final, so a binding stays tied to the one view tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.UserScoreCircle;

/**
 * A view binding class for the my level VPA item layout.
 */
public final class MyLevelVpaItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vGrammarScore;

  @NonNull
  public final LinearLayout vLevelInfoContainer;

  @NonNull
  public final TextView vListeningScore;

  @NonNull
  public final TextView vOverallLevel;

  @NonNull
  public final TextView vOverallScore;

  @NonNull
  public final TextView vReadingScore;

  @NonNull
  public final TextView vSpeakingScore;

  @NonNull
  public final TextView vTestDate;

  @NonNull
  public final UserScoreCircle vUserScoreCircle;

  @NonNull
  public final FrameLayout vUserScoreCircleContainer;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private MyLevelVpaItemBinding(@NonNull LinearLayout rootView, @NonNull TextView vGrammarScore,
      @NonNull LinearLayout vLevelInfoContainer, @NonNull TextView vListeningScore,
      @NonNull TextView vOverallLevel, @NonNull TextView vOverallScore,
      @NonNull TextView vReadingScore, @NonNull TextView vSpeakingScore,
      @NonNull TextView vTestDate, @NonNull UserScoreCircle vUserScoreCircle,
      @NonNull FrameLayout vUserScoreCircleContainer) {
    this.rootView = rootView;
    this.vGrammarScore = vGrammarScore;
    this.vLevelInfoContainer = vLevelInfoContainer;
    this.vListeningScore = vListeningScore;
    this.vOverallLevel = vOverallLevel;
    this.vOverallScore = vOverallScore;
    this.vReadingScore = vReadingScore;
    this.vSpeakingScore = vSpeakingScore;
    this.vTestDate = vTestDate;
    this.vUserScoreCircle = vUserScoreCircle;
    this.vUserScoreCircleContainer = vUserScoreCircleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_ attributes are not turned into layout
   * params for any container.
   */
  @NonNull
  public static MyLevelVpaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLevelVpaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build root layout params that suit the
    // parent's type; attaching then happens explicitly below. When attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.my_level_vpa_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLevelVpaItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so id still holds the ID
    // that was not found. For example, if vListeningScore is absent, the grammar and level-info
    // lookups have passed, id equals R.id.vListeningScore, and the seven later lookups never run.
    missingId: {
      id = R.id.vGrammarScore;
      TextView vGrammarScore = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarScore == null) {
        break missingId;
      }

      // This ID comes from com.premier.android.R rather than com.fennotra.news.R, so the layout must
      // use that package's ID for the lookup to succeed.
      id = com.premier.android.R.id.vLevelInfoContainer;
      LinearLayout vLevelInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLevelInfoContainer == null) {
        break missingId;
      }

      id = R.id.vListeningScore;
      TextView vListeningScore = ViewBindings.findChildViewById(rootView, id);
      if (vListeningScore == null) {
        break missingId;
      }

      id = R.id.vOverallLevel;
      TextView vOverallLevel = ViewBindings.findChildViewById(rootView, id);
      if (vOverallLevel == null) {
        break missingId;
      }

      id = R.id.vOverallScore;
      TextView vOverallScore = ViewBindings.findChildViewById(rootView, id);
      if (vOverallScore == null) {
        break missingId;
      }

      id = R.id.vReadingScore;
      TextView vReadingScore = ViewBindings.findChildViewById(rootView, id);
      if (vReadingScore == null) {
        break missingId;
      }

      id = R.id.vSpeakingScore;
      TextView vSpeakingScore = ViewBindings.findChildViewById(rootView, id);
      if (vSpeakingScore == null) {
        break missingId;
      }

      id = R.id.vTestDate;
      TextView vTestDate = ViewBindings.findChildViewById(rootView, id);
      if (vTestDate == null) {
        break missingId;
      }

      // Like vLevelInfoContainer, this lookup and the next use IDs from the other package's R
      // class.
      id = com.premier.android.R.id.vUserScoreCircle;
      UserScoreCircle vUserScoreCircle = ViewBindings.findChildViewById(rootView, id);
      if (vUserScoreCircle == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vUserScoreCircleContainer;
      FrameLayout vUserScoreCircleContainer = ViewBindings.findChildViewById(rootView, id);
      if (vUserScoreCircleContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here, only after all lookups have succeeded.
      return new MyLevelVpaItemBinding((LinearLayout) rootView, vGrammarScore, vLevelInfoContainer,
          vListeningScore, vOverallLevel, vOverallScore, vReadingScore, vSpeakingScore, vTestDate,
          vUserScoreCircle, vUserScoreCircleContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
