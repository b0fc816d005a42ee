/*
 * Inflates or binds the expandablelist_string_child layout, a LinearLayout holding an audio
 * ImageButton and seven TextViews for context, definition, keyword and context translations with
 * their headers, and synonyms. Either inflate overload ends in bind. bind looks up the eight
 * children in a fixed order and either builds a binding holding all of them or throws with the
 * resource name of the first absent one. The binding only keeps references; it sets no text and no
 * listener on the button.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Every field is final and set once in the private constructor, so a binding points at the same
 * view objects for its whole life. It is only valid for the view it was bound to.
 */
public final class ExpandablelistStringChildBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton audioButton;

  public final TextView txtContext;

  public final TextView txtContextTranslation;

  public final TextView txtContextTranslationHeader;

  public final TextView txtDefinition;

  public final TextView txtKeywordTranslation;

  public final TextView txtKeywordTranslationHeader;

  public final TextView txtSynonyms;

  private ExpandablelistStringChildBinding(LinearLayout rootView, ImageButton audioButton,
      TextView txtContext, TextView txtContextTranslation, TextView txtContextTranslationHeader,
      TextView txtDefinition, TextView txtKeywordTranslation, TextView txtKeywordTranslationHeader,
      TextView txtSynonyms) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.txtContext = txtContext;
    this.txtContextTranslation = txtContextTranslation;
    this.txtContextTranslationHeader = txtContextTranslationHeader;
    this.txtDefinition = txtDefinition;
    this.txtKeywordTranslation = txtKeywordTranslation;
    this.txtKeywordTranslationHeader = txtKeywordTranslationHeader;
    this.txtSynonyms = txtSynonyms;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExpandablelistStringChildBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always given attachToParent false, so addView is the only attach path. Passing
   * true with a null parent fails at parent.addView.
   */
  public static ExpandablelistStringChildBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandablelist_string_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The normal exit of the labelled block is the return at its end, and every break lands on the
   * throw below. Example: if txt_definition is absent, the four earlier lookups succeed, id holds
   * R.id.txt_definition when the break fires, and the message names txt_definition while the views
   * already found are dropped.
   */
  public static ExpandablelistStringChildBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.txt_context;
      TextView txtContext = ViewBindings.findChildViewById(rootView, id);
      if (txtContext == null) {
        break missingId;
      }

      id = R.id.txt_contextTranslation;
      TextView txtContextTranslation = ViewBindings.findChildViewById(rootView, id);
      if (txtContextTranslation == null) {
        break missingId;
      }

      id = R.id.txt_contextTranslationHeader;
      TextView txtContextTranslationHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtContextTranslationHeader == null) {
        break missingId;
      }

      id = R.id.txt_definition;
      TextView txtDefinition = ViewBindings.findChildViewById(rootView, id);
      if (txtDefinition == null) {
        break missingId;
      }

      id = R.id.txt_keywordTranslation;
      TextView txtKeywordTranslation = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordTranslation == null) {
        break missingId;
      }

      id = R.id.txt_keywordTranslationHeader;
      TextView txtKeywordTranslationHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordTranslationHeader == null) {
        break missingId;
      }

      id = R.id.txt_synonyms;
      TextView txtSynonyms = ViewBindings.findChildViewById(rootView, id);
      if (txtSynonyms == null) {
        break missingId;
      }

      // The root cast is unchecked; the layout's top view must be a LinearLayout or this throws
      // ClassCastException.
      return new ExpandablelistStringChildBinding((LinearLayout) rootView, audioButton, txtContext,
          txtContextTranslation, txtContextTranslationHeader, txtDefinition,
          txtKeywordTranslation, txtKeywordTranslationHeader, txtSynonyms);
    }
    // Resources.getResourceName throws Resources.NotFoundException instead if the id has no entry
    // in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
