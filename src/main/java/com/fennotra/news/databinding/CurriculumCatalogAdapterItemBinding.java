/*
 * Declares the data-binding contract for the curriculum_catalog_adapter_item layout: three views
 * plus a bindable CurriculumView variable. This type is abstract and extends ViewDataBinding, so
 * inflation and binding go through ViewDataBinding.inflateInternal and ViewDataBinding.bind. Those
 * calls return a concrete subclass that implements setCurriculum. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which accept
 * the component as Object.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotra.news.R;
import com.fennotra.news.view.catalog.CurriculumView;

/**
 * Wrapper for CurriculumCatalogAdapterItem
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class CurriculumCatalogAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView vImage;

  @NonNull
  public final ImageView vImageCover;

  @NonNull
  public final RelativeLayout vItem;

  // Backs getCurriculum and is null until assigned. @Bindable marks it as a property that layout
  // expressions can observe.
  @Bindable
  protected CurriculumView mCurriculum;

  // _localFieldCount is forwarded to ViewDataBinding along with the root. The three views are
  // supplied by the caller rather than looked up here.
  protected CurriculumCatalogAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView vImage, ImageView vImageCover, RelativeLayout vItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vImage = vImage;
    this.vImageCover = vImageCover;
    this.vItem = vItem;
  }

  // Implemented by the concrete subclass. This class only declares the setter and reads
  // mCurriculum back in getCurriculum.
  public abstract void setCurriculum(CurriculumView curriculum);

  @Nullable
  public CurriculumView getCurriculum() {
    return mCurriculum;
  }

  @NonNull
  public static CurriculumCatalogAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurriculumCatalogAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. attachToRoot is passed straight
    // through, so attaching is done by the inflater itself rather than by a separate addView.
    return ViewDataBinding.<CurriculumCatalogAdapterItemBinding>inflateInternal(inflater, R.layout.curriculum_catalog_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  public static CurriculumCatalogAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurriculumCatalogAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the result is detached and gets no
    // parent-derived layout params.
    return ViewDataBinding.<CurriculumCatalogAdapterItemBinding>inflateInternal(inflater, R.layout.curriculum_catalog_adapter_item, null, false, component);
  }

  @NonNull
  public static CurriculumCatalogAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurriculumCatalogAdapterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind maps the view to a binding for this layout id. The cast assumes the
    // view was inflated from curriculum_catalog_adapter_item.
    return (CurriculumCatalogAdapterItemBinding)bind(component, view, R.layout.curriculum_catalog_adapter_item);
  }
}
