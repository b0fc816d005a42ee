/*
 * Wraps the real_media_fragment layout, rooted in a FrameLayout, and exposes its fifteen required
 * children as final fields: a CheckBox, a RecyclerView, a custom FiltersView, a RangeBar, a
 * ProgressBar, a LinearLayout, and several TextViews and ImageViews. Both inflate overloads build
 * the tree and delegate to bind. bind looks up each id in a fixed order, drawing ids from two
 * different R classes, and returns the binding only once every view is present. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appyvet.materialrangebar.RangeBar;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;

public final class RealMediaFragmentBinding implements ViewBinding {
  /**
   * Private root; callers reach it through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox vCheckAll;

  @NonNull
  public final TextView vEmptyView;

  @NonNull
  public final RecyclerView vExploreList;

  /**
   * Typed as the custom FiltersView, so the view carrying this id in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final FiltersView vFilters;

  @NonNull
  public final ImageView vFiltersButton;

  @NonNull
  public final TextView vFiltersTypeArticle;

  @NonNull
  public final TextView vFiltersTypeConversation;

  @NonNull
  public final TextView vFiltersTypeImage;

  @NonNull
  public final TextView vFiltersTypeVideo;

  /**
   * RangeBar comes from the com.appyvet.materialrangebar library, not the platform widget set.
   */
  @NonNull
  public final RangeBar vLevelBar;

  @NonNull
  public final TextView vLevelsText;

  @NonNull
  public final ProgressBar vLoadingProgress;

  @NonNull
  public final LinearLayout vViewDownloaded;

  @NonNull
  public final ImageView vViewDownloadedImage;

  @NonNull
  public final TextView vViewDownloadedText;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked all
   * fifteen views.
   */
  private RealMediaFragmentBinding(@NonNull FrameLayout rootView, @NonNull CheckBox vCheckAll,
      @NonNull TextView vEmptyView, @NonNull RecyclerView vExploreList,
      @NonNull FiltersView vFilters, @NonNull ImageView vFiltersButton,
      @NonNull TextView vFiltersTypeArticle, @NonNull TextView vFiltersTypeConversation,
      @NonNull TextView vFiltersTypeImage, @NonNull TextView vFiltersTypeVideo,
      @NonNull RangeBar vLevelBar, @NonNull TextView vLevelsText,
      @NonNull ProgressBar vLoadingProgress, @NonNull LinearLayout vViewDownloaded,
      @NonNull ImageView vViewDownloadedImage, @NonNull TextView vViewDownloadedText) {
    this.rootView = rootView;
    this.vCheckAll = vCheckAll;
    this.vEmptyView = vEmptyView;
    this.vExploreList = vExploreList;
    this.vFilters = vFilters;
    this.vFiltersButton = vFiltersButton;
    this.vFiltersTypeArticle = vFiltersTypeArticle;
    this.vFiltersTypeConversation = vFiltersTypeConversation;
    this.vFiltersTypeImage = vFiltersTypeImage;
    this.vFiltersTypeVideo = vFiltersTypeVideo;
    this.vLevelBar = vLevelBar;
    this.vLevelsText = vLevelsText;
    this.vLoadingProgress = vLoadingProgress;
    this.vViewDownloaded = vViewDownloaded;
    this.vViewDownloadedImage = vViewDownloadedImage;
    this.vViewDownloadedText = vViewDownloadedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root's layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, happens below and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.real_media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealMediaFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its id.
    int id;
    missingId: {
      // Most ids here come from com.premier.android.R rather than com.fennotra.news.R; each view in
      // the layout must carry the id from the class named on its line, or the lookup returns null
      // and bind throws.
      id = com.premier.android.R.id.vCheckAll;
      CheckBox vCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (vCheckAll == null) {
        break missingId;
      }

      id = R.id.vEmptyView;
      TextView vEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyView == null) {
        break missingId;
      }

      // vEmptyView and vExploreList use com.fennotra.news.R ids, unlike their neighbours.
      id = R.id.vExploreList;
      RecyclerView vExploreList = ViewBindings.findChildViewById(rootView, id);
      if (vExploreList == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFilters;
      // findChildViewById returns whatever type the assignment asks for, so a different view class
      // at this id throws ClassCastException here rather than returning null.
      FiltersView vFilters = ViewBindings.findChildViewById(rootView, id);
      if (vFilters == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFiltersButton;
      ImageView vFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersButton == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFiltersTypeArticle;
      TextView vFiltersTypeArticle = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersTypeArticle == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFiltersTypeConversation;
      TextView vFiltersTypeConversation = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersTypeConversation == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFiltersTypeImage;
      TextView vFiltersTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersTypeImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFiltersTypeVideo;
      TextView vFiltersTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersTypeVideo == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLevelBar;
      // The same typed-lookup rule applies: the view at vLevelBar must be a RangeBar, or this
      // assignment throws.
      RangeBar vLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (vLevelBar == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLevelsText;
      TextView vLevelsText = ViewBindings.findChildViewById(rootView, id);
      if (vLevelsText == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vLoadingProgress;
      ProgressBar vLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingProgress == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vViewDownloaded;
      LinearLayout vViewDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (vViewDownloaded == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vViewDownloadedImage;
      ImageView vViewDownloadedImage = ViewBindings.findChildViewById(rootView, id);
      if (vViewDownloadedImage == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vViewDownloadedText;
      TextView vViewDownloadedText = ViewBindings.findChildViewById(rootView, id);
      if (vViewDownloadedText == null) {
        break missingId;
      }

      // Arguments are positional, and many share the type TextView, so swapping two of them still
      // compiles but points fields at the wrong views; keep this order aligned with the
      // constructor.
      return new RealMediaFragmentBinding((FrameLayout) rootView, vCheckAll, vEmptyView,
          vExploreList, vFilters, vFiltersButton, vFiltersTypeArticle, vFiltersTypeConversation,
          vFiltersTypeImage, vFiltersTypeVideo, vLevelBar, vLevelsText, vLoadingProgress,
          vViewDownloaded, vViewDownloadedImage, vViewDownloadedText);
    }
    // If id is not known to these resources, getResourceName throws Resources.NotFoundException
    // instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example ending in id/vLevelBar when only the
    // range bar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
