/*
 * Declares the binding for the curriculum unit item layout: a card with an image and a cover
 * image, name and description text, lesson, retake and start buttons, one image button,
 * containers, and two included CurriculumLessonItemBinding layouts. It carries two bindable
 * variables, a Unit model and a CurriculumUnitObject.Unit, each with a getter and an abstract
 * setter. The static factories inflate the layout or bind an existing view. Each overload without
 * a component passes DataBindingUtil's default component to the matching overload that takes one.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.model.Unit;
import com.fennotra.news.view.catalog.CurriculumUnitObject;

public abstract class CurriculumUnitsAdapterItemBinding extends ViewDataBinding {
  /**
   * vBone1 and vBone2 are the child bindings of the two included lesson item layouts. They are set
   * once in the constructor and are never null.
   */
  @NonNull
  public final CurriculumLessonItemBinding vBone1;

  @NonNull
  public final CurriculumLessonItemBinding vBone2;

  @NonNull
  public final LinearLayout vButtonsContainer;

  @NonNull
  public final CardView vCard;

  @NonNull
  public final LinearLayout vData;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final ImageView vImageCover;

  /**
   * The only view here typed as an ImageButton. The three MaterialButton fields are the lesson,
   * retake and start buttons.
   */
  @NonNull
  public final ImageButton vLessButton;

  @NonNull
  public final MaterialButton vLessonsButton;

  @NonNull
  public final LinearLayout vLessonsContainer;

  @NonNull
  public final TextView vName;

  @NonNull
  public final MaterialButton vRetakeButton;

  @NonNull
  public final MaterialButton vStartButton;

  /**
   * Set only through the subclass's setUnit. getUnit returns it unchanged, null until set.
   */
  @Bindable
  protected Unit mUnit;

  /**
   * Kept apart from mUnit, so the model and the adapter's unit object can be set independently.
   */
  @Bindable
  protected CurriculumUnitObject.Unit mUnitView;

  /**
   * _localFieldCount is the number of observable fields the subclass may register, and it is
   * passed straight to ViewDataBinding. The view references are stored exactly as given.
   */
  protected CurriculumUnitsAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CurriculumLessonItemBinding vBone1, CurriculumLessonItemBinding vBone2,
      LinearLayout vButtonsContainer, CardView vCard, LinearLayout vData, TextView vDescription,
      ImageView vImage, ImageView vImageCover, ImageButton vLessButton,
      MaterialButton vLessonsButton, LinearLayout vLessonsContainer, TextView vName,
      MaterialButton vRetakeButton, MaterialButton vStartButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vBone1 = vBone1;
    this.vBone2 = vBone2;
    this.vButtonsContainer = vButtonsContainer;
    this.vCard = vCard;
    this.vData = vData;
    this.vDescription = vDescription;
    this.vImage = vImage;
    this.vImageCover = vImageCover;
    this.vLessButton = vLessButton;
    this.vLessonsButton = vLessonsButton;
    this.vLessonsContainer = vLessonsContainer;
    this.vName = vName;
    this.vRetakeButton = vRetakeButton;
    this.vStartButton = vStartButton;
  }

  /**
   * Abstract here; the concrete binding decides how a new unit marks the views dirty.
   */
  public abstract void setUnit(@Nullable Unit unit);

  @Nullable
  public Unit getUnit() {
    return mUnit;
  }

  public abstract void setUnitView(@Nullable CurriculumUnitObject.Unit unitView);

  @Nullable
  public CurriculumUnitObject.Unit getUnitView() {
    return mUnitView;
  }

  @NonNull
  public static CurriculumUnitsAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumUnitsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the inflated root detached. The caller must add
    // it to a view hierarchy.
    return ViewDataBinding.<CurriculumUnitsAdapterItemBinding>inflateInternal(inflater, com.fennotra.news.R.layout.curriculum_units_adapter_item, null, false, bindingComponent);
  }

  @NonNull
  public static CurriculumUnitsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumUnitsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated views are added to root.
    return ViewDataBinding.<CurriculumUnitsAdapterItemBinding>inflateInternal(inflater, com.fennotra.news.R.layout.curriculum_units_adapter_item, root, attachToRoot, bindingComponent);
  }

  public static CurriculumUnitsAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurriculumUnitsAdapterItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passes this layout's id so the view is bound as this layout; the cast fails if the base
    // class returns a binding of another type.
    return (CurriculumUnitsAdapterItemBinding)bind(bindingComponent, view, com.fennotra.news.R.layout.curriculum_units_adapter_item);
  }
}
