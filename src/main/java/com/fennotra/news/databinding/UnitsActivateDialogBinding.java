/*
 * Binds the units_activate_dialog layout: a LinearLayout root holding a cancel button, a progress
 * bar, an inner LinearLayout list and three unit TextViews. The inflate overloads inflate detached
 * and pass through bind, which resolves the six children in a fixed order and returns a holder
 * only when all of them exist. Views are reached through public final fields, which cannot be
 * reassigned after construction.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class UnitsActivateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button vCancelButton;

  @NonNull
  public final TextView vFirstUnit;

  @NonNull
  public final LinearLayout vList;

  @NonNull
  public final ProgressBar vProgress;

  @NonNull
  public final TextView vSecondUnit;

  @NonNull
  public final TextView vThirdUnit;

  /**
   * Private so that instances come only from bind, which passes views already checked for null;
   * the argument order must match the fields because the three TextViews share one type.
   */
  private UnitsActivateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button vCancelButton, @NonNull TextView vFirstUnit, @NonNull LinearLayout vList,
      @NonNull ProgressBar vProgress, @NonNull TextView vSecondUnit, @NonNull TextView vThirdUnit) {
    this.rootView = rootView;
    this.vCancelButton = vCancelButton;
    this.vFirstUnit = vFirstUnit;
    this.vList = vList;
    this.vProgress = vProgress;
    this.vSecondUnit = vSecondUnit;
    this.vThirdUnit = vThirdUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitsActivateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsActivateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so bind always gets the layout's own
    // LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.units_activate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsActivateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel button, first unit, list, progress, second unit, third unit.
    // For example, if both vProgress and vThirdUnit are absent, only vProgress is named in the
    // exception, because the block is left at the first null.
    missingId: {
      // Some IDs here come from another package's R class and the rest from this app's R; a child
      // is found only if its ID equals whichever value is used here.
      id = com.premier.android.R.id.vCancelButton;
      Button vCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelButton == null) {
        break missingId;
      }

      id = R.id.v_first_unit;
      TextView vFirstUnit = ViewBindings.findChildViewById(rootView, id);
      if (vFirstUnit == null) {
        break missingId;
      }

      id = R.id.vList;
      LinearLayout vList = ViewBindings.findChildViewById(rootView, id);
      if (vList == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vProgress;
      ProgressBar vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      id = R.id.vSecondUnit;
      TextView vSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (vSecondUnit == null) {
        break missingId;
      }

      id = R.id.vThirdUnit;
      TextView vThirdUnit = ViewBindings.findChildViewById(rootView, id);
      if (vThirdUnit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must also be a LinearLayout, or the
      // cast throws ClassCastException.
      return new UnitsActivateDialogBinding((LinearLayout) rootView, vCancelButton, vFirstUnit,
          vList, vProgress, vSecondUnit, vThirdUnit);
    }
    // id holds the last ID assigned before the break, which is the one whose view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
