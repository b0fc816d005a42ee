/*
 * Binds the adapter_unit_catalog_parent_item layout: a LinearLayout root whose descendants include
 * a nested LinearLayout, an activate button, an icon image inside a frame container, and category
 * and description texts. inflate builds the view tree and hands it to bind. bind resolves all six
 * children in a fixed order before calling the private constructor, so an instance never holds a
 * null field. The fields are public and final, so adapters reach the views directly, while getRoot
 * exposes the root for use as the item view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Wrapper for AdapterUnitCatalogParentItem
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class AdapterUnitCatalogParentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adaptarUnitCatalogLinearLayoutChild;

  @NonNull
  public final Button btnSkillUnitsCatalogActivate;

  @NonNull
  public final ImageView imgSkillUnitsCatalogIcon;

  @NonNull
  public final FrameLayout imgSkillUnitsCatalogIconContainer;

  @NonNull
  public final TextView txtSkillUnitsCatalogCategory;

  @NonNull
  public final TextView txtSkillUnitsCatalogDescription;

  private AdapterUnitCatalogParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adaptarUnitCatalogLinearLayoutChild,
      @NonNull Button btnSkillUnitsCatalogActivate, @NonNull ImageView imgSkillUnitsCatalogIcon,
      @NonNull FrameLayout imgSkillUnitsCatalogIconContainer,
      @NonNull TextView txtSkillUnitsCatalogCategory,
      @NonNull TextView txtSkillUnitsCatalogDescription) {
    this.rootView = rootView;
    this.adaptarUnitCatalogLinearLayoutChild = adaptarUnitCatalogLinearLayoutChild;
    this.btnSkillUnitsCatalogActivate = btnSkillUnitsCatalogActivate;
    this.imgSkillUnitsCatalogIcon = imgSkillUnitsCatalogIcon;
    this.imgSkillUnitsCatalogIconContainer = imgSkillUnitsCatalogIconContainer;
    this.txtSkillUnitsCatalogCategory = txtSkillUnitsCatalogCategory;
    this.txtSkillUnitsCatalogDescription = txtSkillUnitsCatalogDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUnitCatalogParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes are not turned into params. The result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUnitCatalogParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets LayoutInflater build layout params from the parent's type
    // while leaving the view unattached. When attachToParent is true, addView attaches it with
    // those params, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_unit_catalog_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUnitCatalogParentItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each break leaves id set to the lookup that failed. Checks run top to bottom, so if both the
    // button and the icon are missing, only the button's id is reported.
    missingId: {
      id = R.id.adaptar_unit_catalog_linear_layout_child;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when nothing carries the id or when the root is not a ViewGroup.
      LinearLayout adaptarUnitCatalogLinearLayoutChild = ViewBindings.findChildViewById(rootView, id);
      if (adaptarUnitCatalogLinearLayoutChild == null) {
        break missingId;
      }

      id = R.id.btn_skill_units_catalog_activate;
      Button btnSkillUnitsCatalogActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnSkillUnitsCatalogActivate == null) {
        break missingId;
      }

      id = R.id.img_skill_units_catalog_icon;
      ImageView imgSkillUnitsCatalogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillUnitsCatalogIcon == null) {
        break missingId;
      }

      id = R.id.img_skill_units_catalog_icon_container;
      FrameLayout imgSkillUnitsCatalogIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillUnitsCatalogIconContainer == null) {
        break missingId;
      }

      id = R.id.txt_skill_units_catalog_category;
      TextView txtSkillUnitsCatalogCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillUnitsCatalogCategory == null) {
        break missingId;
      }

      id = R.id.txt_skill_units_catalog_description;
      TextView txtSkillUnitsCatalogDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillUnitsCatalogDescription == null) {
        break missingId;
      }

      // The cast happens only after every child is found. A root that is not a LinearLayout
      // therefore throws ClassCastException here rather than the missing-view exception.
      return new AdapterUnitCatalogParentItemBinding((LinearLayout) rootView,
          adaptarUnitCatalogLinearLayoutChild, btnSkillUnitsCatalogActivate,
          imgSkillUnitsCatalogIcon, imgSkillUnitsCatalogIconContainer,
          txtSkillUnitsCatalogCategory, txtSkillUnitsCatalogDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
