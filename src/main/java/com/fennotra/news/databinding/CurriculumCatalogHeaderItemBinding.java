/*
 * Declares the typed binding for the catalog header item layout, which exposes a single header
 * TextView and declares no bindable variables. Its static helpers inflate that layout or attach to
 * an existing view, using DataBindingUtil's default component when none is passed.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotra.news.R;

public abstract class CurriculumCatalogHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView vHeader;

  protected CurriculumCatalogHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView vHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vHeader = vHeader;
  }

  @NonNull
  public static CurriculumCatalogHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumCatalogHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the header item layout, attaching it to root only when attachToRoot is true.
    return ViewDataBinding.<CurriculumCatalogHeaderItemBinding>inflateInternal(inflater, R.layout.curriculum_catalog_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static CurriculumCatalogHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurriculumCatalogHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<CurriculumCatalogHeaderItemBinding>inflateInternal(inflater, R.layout.curriculum_catalog_header_item, null, false, component);
  }

  public static CurriculumCatalogHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurriculumCatalogHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view that already holds the header item layout and casts the result to this type.
    return (CurriculumCatalogHeaderItemBinding)bind(component, view, R.layout.curriculum_catalog_header_item);
  }
}
