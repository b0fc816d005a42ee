/*
 * Declares the typed binding for the curriculum detail screen layout. It exposes the app bar,
 * collapsing toolbar, toolbar, back button, background image and RecyclerView, and holds the
 * bindable Curriculum model. Subclasses implement setCurriculum and the view updates. The static
 * helpers inflate the layout or bind an existing view, using DataBindingUtil's default component
 * when none is given.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fennotra.news.R;
import com.fennotra.news.model.Curriculum;

public abstract class CurriculumFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout vAppBar;

  @NonNull
  public final ImageView vBackButton;

  @NonNull
  public final ImageView vBackground;

  @NonNull
  public final CollapsingToolbarLayout vCollapsing;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final MaterialToolbar vToolbar;

  /**
   * setCurriculum in subclasses writes this field, and getCurriculum returns it unchanged; it is
   * null until one is set.
   */
  @Bindable
  protected Curriculum mCurriculum;

  protected CurriculumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout vAppBar, ImageView vBackButton, ImageView vBackground,
      CollapsingToolbarLayout vCollapsing, RecyclerView vRecycler, MaterialToolbar vToolbar) {
    // The six view references are final and set only here, so callers can hold them for the
    // binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.vAppBar = vAppBar;
    this.vBackButton = vBackButton;
    this.vBackground = vBackground;
    this.vCollapsing = vCollapsing;
    this.vRecycler = vRecycler;
    this.vToolbar = vToolbar;
  }

  public abstract void setCurriculum(@Nullable Curriculum curriculum);

  @Nullable
  public Curriculum getCurriculum() {
    return mCurriculum;
  }

  @NonNull
  public static CurriculumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads pass DataBindingUtil's default component to the deprecated variants,
    // which do the actual inflation of the detail layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CurriculumFragmentBinding>inflateInternal(inflater, R.layout.curriculum_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CurriculumFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the returned root.
    return ViewDataBinding.<CurriculumFragmentBinding>inflateInternal(inflater, R.layout.curriculum_fragment, null, false, component);
  }

  public static CurriculumFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurriculumFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view that already holds the detail layout and casts the result to this type.
    return (CurriculumFragmentBinding)bind(component, view, R.layout.curriculum_fragment);
  }
}
