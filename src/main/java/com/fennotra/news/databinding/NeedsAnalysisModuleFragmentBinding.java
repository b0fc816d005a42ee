/*
 * Binds the needs_analysis_module_fragment layout: a NestedScrollView root containing a content
 * LinearLayout, title, prompt and help texts, and a RecyclerView. The inflate overloads create the
 * tree and pass it to bind. bind finds five children by ID and also exposes the root itself as
 * scroll. The binding is built only when all five lookups succeed.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * A view binding class for a needs analysis module fragment.
 */
public final class NeedsAnalysisModuleFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Refers to the same object as rootView, since bind fills both from the one root cast.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView title;

  private NeedsAnalysisModuleFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout content, @NonNull TextView helpText, @NonNull TextView prompt,
      @NonNull RecyclerView recycler, @NonNull NestedScrollView scroll, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.helpText = helpText;
    this.prompt = prompt;
    this.recycler = recycler;
    this.scroll = scroll;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedsAnalysisModuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedsAnalysisModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.needs_analysis_module_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedsAnalysisModuleFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run in field order, and the first null breaks out with id set to that child's ID. If
    // prompt is missing, the message names prompt, and recycler and title are never looked up.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so no null check follows. A root that is not a
      // NestedScrollView throws ClassCastException here, before title is looked up.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NeedsAnalysisModuleFragmentBinding((NestedScrollView) rootView, content, helpText,
          prompt, recycler, scroll, title);
    }
    // Reached only via a break, so id names the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
