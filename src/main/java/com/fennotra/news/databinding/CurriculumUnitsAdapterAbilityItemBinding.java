/*
 * Declares the binding for the curriculum ability item layout: it holds a linear container, an
 * enroll button and one bindable CurriculumView variable. The static factories inflate that layout
 * or bind an existing view and return this binding type. Each overload without a component passes
 * DataBindingUtil's default component to the matching overload that takes one.
 * CurriculumUnitsAdapterAbilityItemBindingImpl supplies setCurriculum and turns the variable into
 * the button's state.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.view.catalog.CurriculumView;

public abstract class CurriculumUnitsAdapterAbilityItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout vAbilityContainer;

  @NonNull
  public final MaterialButton vEnrollButton;

  /**
   * Set only by setCurriculum in the subclass and returned unchanged by getCurriculum, so it is
   * null until a curriculum is set.
   */
  @Bindable
  protected CurriculumView mCurriculum;

  protected CurriculumUnitsAdapterAbilityItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout vAbilityContainer, MaterialButton vEnrollButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vAbilityContainer = vAbilityContainer;
    this.vEnrollButton = vEnrollButton;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind, so the views change on
   * the next binding pass rather than inside this call.
   */
  public abstract void setCurriculum(@Nullable CurriculumView curriculum);

  @Nullable
  public CurriculumView getCurriculum() {
    return mCurriculum;
  }

  @NonNull
  public static CurriculumUnitsAdapterAbilityItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumUnitsAdapterAbilityItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the inflated root has no parent, and the caller
    // must add it to a view hierarchy.
    return ViewDataBinding.<CurriculumUnitsAdapterAbilityItemBinding>inflateInternal(inflater, com.fennotra.news.R.layout.curriculum_units_adapter_ability_item, null, false, bindingComponent);
  }

  @NonNull
  public static CurriculumUnitsAdapterAbilityItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumUnitsAdapterAbilityItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated views are added to root.
    return ViewDataBinding.<CurriculumUnitsAdapterAbilityItemBinding>inflateInternal(inflater, com.fennotra.news.R.layout.curriculum_units_adapter_ability_item, root, attachToRoot, bindingComponent);
  }

  public static CurriculumUnitsAdapterAbilityItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurriculumUnitsAdapterAbilityItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passes this layout's id so the view is bound as this layout; the cast fails if the base
    // class returns a binding of another type.
    return (CurriculumUnitsAdapterAbilityItemBinding)bind(bindingComponent, view, com.fennotra.news.R.layout.curriculum_units_adapter_ability_item);
  }
}
