/*
 * Holds typed references to the views of the group_class_activity layout, whose root is a
 * DrawerLayout, with a nested ToolbarBinding for the toolbar section. inflate creates the tree
 * unattached, adds it to the parent only on request, and hands it to bind. bind resolves the child
 * views in a fixed order and throws, naming the first id whose view is absent, so every field of a
 * returned instance is non-null. Three ids come from a second R class written with its full
 * package name, while the others come from this app's R.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;

public final class GroupClassActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RecyclerView classes;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final MultipleToggleSwitch day;

  @NonNull
  public final TextView groupclassExampleLink;

  @NonNull
  public final TextView groupclassExampleText;

  @NonNull
  public final TextView groupclassHelpLink;

  @NonNull
  public final TextView groupclassHelpText;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final Spinner spinnerFrom;

  @NonNull
  public final Spinner spinnerTo;

  /**
   * This field is a binding, not a View, so the included toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ToggleSwitch type;

  /**
   * Points to the same object that getRoot returns; bind takes it from the root cast, not from an
   * id lookup.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final LinearLayout vEmptyContent;

  @NonNull
  public final FiltersView vFilters;

  private GroupClassActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull RecyclerView classes, @NonNull ImageView clockIcon,
      @NonNull MultipleToggleSwitch day, @NonNull TextView groupclassExampleLink,
      @NonNull TextView groupclassExampleText, @NonNull TextView groupclassHelpLink,
      @NonNull TextView groupclassHelpText, @NonNull SwipeRefreshLayout refresher,
      @NonNull Spinner spinnerFrom, @NonNull Spinner spinnerTo, @NonNull ToolbarBinding toolbar,
      @NonNull ToggleSwitch type, @NonNull DrawerLayout vDrawer,
      @NonNull LinearLayout vEmptyContent, @NonNull FiltersView vFilters) {
    this.rootView = rootView;
    this.classes = classes;
    this.clockIcon = clockIcon;
    this.day = day;
    this.groupclassExampleLink = groupclassExampleLink;
    this.groupclassExampleText = groupclassExampleText;
    this.groupclassHelpLink = groupclassHelpLink;
    this.groupclassHelpText = groupclassHelpText;
    this.refresher = refresher;
    this.spinnerFrom = spinnerFrom;
    this.spinnerTo = spinnerTo;
    this.toolbar = toolbar;
    this.type = type;
    this.vDrawer = vDrawer;
    this.vEmptyContent = vEmptyContent;
    this.vFilters = vFilters;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupClassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false, with parent only supplying layout params. It
    // is then added by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.group_class_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupClassActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is updated before each lookup, so on a break it holds the failing view's id. For example,
    // if every view through spinner_from is found but spinner_to is absent, the block exits with
    // id equal to R.id.spinner_to.
    missingId: {
      id = R.id.classes;
      RecyclerView classes = ViewBindings.findChildViewById(rootView, id);
      if (classes == null) {
        break missingId;
      }

      id = R.id.clock_icon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.day;
      MultipleToggleSwitch day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.groupclass_example_link;
      TextView groupclassExampleLink = ViewBindings.findChildViewById(rootView, id);
      if (groupclassExampleLink == null) {
        break missingId;
      }

      id = R.id.groupclass_example_text;
      TextView groupclassExampleText = ViewBindings.findChildViewById(rootView, id);
      if (groupclassExampleText == null) {
        break missingId;
      }

      id = R.id.groupclass_help_link;
      TextView groupclassHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (groupclassHelpLink == null) {
        break missingId;
      }

      id = R.id.groupclass_help_text;
      TextView groupclassHelpText = ViewBindings.findChildViewById(rootView, id);
      if (groupclassHelpText == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.spinner_from;
      Spinner spinnerFrom = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFrom == null) {
        break missingId;
      }

      id = R.id.spinner_to;
      Spinner spinnerTo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTo == null) {
        break missingId;
      }

      // The toolbar id is read from the second R class, not from this app's R.
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found view is wrapped by ToolbarBinding.bind, so the toolbar field stores that
      // binding, not the raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.type;
      ToggleSwitch type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The drawer is the root itself, so this step has no lookup and cannot break out of the
      // block.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      // vEmptyContent and vFilters also use ids from the second R class, like toolbar above.
      id = com.premier.android.R.id.vEmptyContent;
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFilters;
      FiltersView vFilters = ViewBindings.findChildViewById(rootView, id);
      if (vFilters == null) {
        break missingId;
      }

      // The cast requires the layout root to be a DrawerLayout; vDrawer and rootView then refer to
      // the same instance.
      return new GroupClassActivityBinding((DrawerLayout) rootView, classes, clockIcon, day,
          groupclassExampleLink, groupclassExampleText, groupclassHelpLink, groupclassHelpText,
          refresher, spinnerFrom, spinnerTo, binding_toolbar, type, vDrawer, vEmptyContent,
          vFilters);
    }
    // The failing int id is turned into its full resource name so the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
