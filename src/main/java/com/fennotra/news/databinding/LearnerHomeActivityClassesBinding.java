/*
 * Binds the learner_home_activity_classes layout, rooted in a LinearLayout, to typed fields for
 * its group-class and private-class views, buttons, images and text. inflate turns the layout into
 * a view tree and passes it to bind. bind first takes the root itself as vClassesRoot, then
 * resolves twenty-one children by ID in a fixed order and gives them all to the private
 * constructor. A missing child ends the walk and raises an exception naming that ID, so no partly
 * filled binding is ever returned. All fields are final, so a binding stays tied to one inflated
 * tree.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;

public final class LearnerHomeActivityClassesBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, and bind casts the view it is given, so the layout's root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root rather than found by ID, because the child
   * search in bind only covers views below the root.
   */
  @NonNull
  public final LinearLayout vClassesRoot;

  @NonNull
  public final MaterialButton vFindGroupClass;

  /**
   * A MaterialCardView, while vFindPrivateClassButton is a MaterialButton. bind assigns each found
   * view to its declared type, so swapping the two in the layout causes a ClassCastException.
   */
  @NonNull
  public final MaterialCardView vFindPrivateClass;

  @NonNull
  public final MaterialButton vFindPrivateClassButton;

  @NonNull
  public final MaterialCardView vGroupClass;

  @NonNull
  public final LinearLayout vGroupClassContainer;

  @NonNull
  public final ImageView vGroupClassImage;

  @NonNull
  public final MaterialButton vGroupClassJoinNow;

  @NonNull
  public final TextView vGroupClassLesson;

  @NonNull
  public final LinearLayout vGroupClassLessonContainer;

  @NonNull
  public final MaterialButton vGroupClassSeeSchedule;

  @NonNull
  public final TextView vGroupClassTime;

  @NonNull
  public final TextView vGroupClassTopic;

  /**
   * Typed as MaterialTextView, so the layout element under this ID must be that class or a
   * subclass. A plain TextView there passes the null check but fails the assignment with a
   * ClassCastException.
   */
  @NonNull
  public final MaterialTextView vGroupClassWith;

  @NonNull
  public final MaterialCardView vPrivateClass;

  @NonNull
  public final TextView vPrivateClassFocus;

  @NonNull
  public final MaterialButton vPrivateClassJoinNow;

  @NonNull
  public final MaterialButton vPrivateClassSeeSchedule;

  @NonNull
  public final ImageView vPrivateClassTeacherImage;

  @NonNull
  public final TextView vPrivateClassTime;

  @NonNull
  public final MaterialTextView vPrivateClassWith;

  @NonNull
  public final LinearLayout vTakeGroupClassContainer;

  /**
   * Private and called only from bind after every argument has passed its null check, so no field
   * can hold null.
   */
  private LearnerHomeActivityClassesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout vClassesRoot, @NonNull MaterialButton vFindGroupClass,
      @NonNull MaterialCardView vFindPrivateClass,
      @NonNull MaterialButton vFindPrivateClassButton, @NonNull MaterialCardView vGroupClass,
      @NonNull LinearLayout vGroupClassContainer, @NonNull ImageView vGroupClassImage,
      @NonNull MaterialButton vGroupClassJoinNow, @NonNull TextView vGroupClassLesson,
      @NonNull LinearLayout vGroupClassLessonContainer,
      @NonNull MaterialButton vGroupClassSeeSchedule, @NonNull TextView vGroupClassTime,
      @NonNull TextView vGroupClassTopic, @NonNull MaterialTextView vGroupClassWith,
      @NonNull MaterialCardView vPrivateClass, @NonNull TextView vPrivateClassFocus,
      @NonNull MaterialButton vPrivateClassJoinNow,
      @NonNull MaterialButton vPrivateClassSeeSchedule,
      @NonNull ImageView vPrivateClassTeacherImage, @NonNull TextView vPrivateClassTime,
      @NonNull MaterialTextView vPrivateClassWith,
      @NonNull LinearLayout vTakeGroupClassContainer) {
    this.rootView = rootView;
    this.vClassesRoot = vClassesRoot;
    this.vFindGroupClass = vFindGroupClass;
    this.vFindPrivateClass = vFindPrivateClass;
    this.vFindPrivateClassButton = vFindPrivateClassButton;
    this.vGroupClass = vGroupClass;
    this.vGroupClassContainer = vGroupClassContainer;
    this.vGroupClassImage = vGroupClassImage;
    this.vGroupClassJoinNow = vGroupClassJoinNow;
    this.vGroupClassLesson = vGroupClassLesson;
    this.vGroupClassLessonContainer = vGroupClassLessonContainer;
    this.vGroupClassSeeSchedule = vGroupClassSeeSchedule;
    this.vGroupClassTime = vGroupClassTime;
    this.vGroupClassTopic = vGroupClassTopic;
    this.vGroupClassWith = vGroupClassWith;
    this.vPrivateClass = vPrivateClass;
    this.vPrivateClassFocus = vPrivateClassFocus;
    this.vPrivateClassJoinNow = vPrivateClassJoinNow;
    this.vPrivateClassSeeSchedule = vPrivateClassSeeSchedule;
    this.vPrivateClassTeacherImage = vPrivateClassTeacherImage;
    this.vPrivateClassTime = vPrivateClassTime;
    this.vPrivateClassWith = vPrivateClassWith;
    this.vTakeGroupClassContainer = vTakeGroupClassContainer;
  }

  /**
   * Returns the LinearLayout root under its own type; it is also the object stored in
   * vClassesRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root carries no layout parameters from a container.
   */
  @NonNull
  public static LearnerHomeActivityClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and parent only shapes the root's layout parameters. When
   * attachToParent is true, addView attaches the root, which requires a non-null parent; binding
   * runs after that.
   */
  @NonNull
  public static LearnerHomeActivityClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learner_home_activity_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Failure example: if vGroupClassTime is absent, the first ten child lookups succeed, id is set
   * to vGroupClassTime's ID, the break skips the constructor, and the exception names that ID.
   * When several children are missing, only the first one in this sequence is reported.
   */
  @NonNull
  public static LearnerHomeActivityClassesBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup leaves the block by its label and skips the return, so only the statements
    // after the block run. The String local below reuses the name in a separate namespace.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here even if children are also missing.
      LinearLayout vClassesRoot = (LinearLayout) rootView;

      id = com.premier.android.R.id.vFindGroupClass;
      MaterialButton vFindGroupClass = ViewBindings.findChildViewById(rootView, id);
      if (vFindGroupClass == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFindPrivateClass;
      MaterialCardView vFindPrivateClass = ViewBindings.findChildViewById(rootView, id);
      if (vFindPrivateClass == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFindPrivateClassButton;
      MaterialButton vFindPrivateClassButton = ViewBindings.findChildViewById(rootView, id);
      if (vFindPrivateClassButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClass;
      MaterialCardView vGroupClass = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClass == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassContainer;
      LinearLayout vGroupClassContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassImage;
      ImageView vGroupClassImage = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassJoinNow;
      MaterialButton vGroupClassJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassJoinNow == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassLesson;
      TextView vGroupClassLesson = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassLesson == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassLessonContainer;
      LinearLayout vGroupClassLessonContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassLessonContainer == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassSeeSchedule;
      MaterialButton vGroupClassSeeSchedule = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassSeeSchedule == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassTime;
      TextView vGroupClassTime = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassTime == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassTopic;
      TextView vGroupClassTopic = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassTopic == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vGroupClassWith;
      MaterialTextView vGroupClassWith = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassWith == null) {
        break missingId;
      }

      // The vPrivateClass lookups come after every vGroupClass lookup, so when one of each is
      // missing the reported ID is the vGroupClass one.
      id = com.premier.android.R.id.vPrivateClass;
      MaterialCardView vPrivateClass = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClass == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassFocus;
      TextView vPrivateClassFocus = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassFocus == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassJoinNow;
      MaterialButton vPrivateClassJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassJoinNow == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassSeeSchedule;
      MaterialButton vPrivateClassSeeSchedule = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassSeeSchedule == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassTeacherImage;
      ImageView vPrivateClassTeacherImage = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassTeacherImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassTime;
      TextView vPrivateClassTime = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassTime == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vPrivateClassWith;
      MaterialTextView vPrivateClassWith = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassWith == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-one children were
      // found.
      id = com.premier.android.R.id.vTakeGroupClassContainer;
      LinearLayout vTakeGroupClassContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTakeGroupClassContainer == null) {
        break missingId;
      }

      // rootView is cast again for the root argument, so rootView and vClassesRoot end up as the
      // same object.
      return new LearnerHomeActivityClassesBinding((LinearLayout) rootView, vClassesRoot,
          vFindGroupClass, vFindPrivateClass, vFindPrivateClassButton, vGroupClass,
          vGroupClassContainer, vGroupClassImage, vGroupClassJoinNow, vGroupClassLesson,
          vGroupClassLessonContainer, vGroupClassSeeSchedule, vGroupClassTime, vGroupClassTopic,
          vGroupClassWith, vPrivateClass, vPrivateClassFocus, vPrivateClassJoinNow,
          vPrivateClassSeeSchedule, vPrivateClassTeacherImage, vPrivateClassTime, vPrivateClassWith,
          vTakeGroupClassContainer);
    }
    // Runs only after a break, with id holding the failed lookup's ID, converted to its
    // package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
