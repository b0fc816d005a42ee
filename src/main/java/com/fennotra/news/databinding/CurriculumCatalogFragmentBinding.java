/*
 * Declares the typed binding for the catalog fragment layout. It exposes the curriculum
 * RecyclerView, holds the bindable CurriculumViewModel, and offers static ways to inflate the
 * layout or bind an existing view. Concrete subclasses supply setViewModel and the actual view
 * updates.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotra.news.R;
import com.fennotra.news.view.catalog.CurriculumViewModel;

public abstract class CurriculumCatalogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView vCurriculumList;

  /**
   * Subclass setters write this bindable field, and getViewModel returns it as last set, possibly
   * null.
   */
  @Bindable
  protected CurriculumViewModel mViewModel;

  protected CurriculumCatalogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView vCurriculumList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vCurriculumList = vCurriculumList;
  }

  public abstract void setViewModel(@Nullable CurriculumViewModel viewModel);

  @Nullable
  public CurriculumViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CurriculumCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component and pass
    // through to the deprecated variants, which inflate the catalog fragment layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CurriculumCatalogFragmentBinding>inflateInternal(inflater, R.layout.curriculum_catalog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CurriculumCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumCatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the view is inflated detached, so the caller must add the root to a
    // hierarchy.
    return ViewDataBinding.<CurriculumCatalogFragmentBinding>inflateInternal(inflater, R.layout.curriculum_catalog_fragment, null, false, component);
  }

  public static CurriculumCatalogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurriculumCatalogFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that already holds the catalog fragment layout and casts the result to this
    // type.
    return (CurriculumCatalogFragmentBinding)bind(component, view, R.layout.curriculum_catalog_fragment);
  }
}
