/*
 * Maps the app's data-binding layouts to their generated *BindingImpl classes, and translates
 * between layout tags, layout resource ids and BR variable names for the data-binding runtime. A
 * layout resource id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag must then match that layout's tag string before the binding is built. The
 * nested lookup holders are static tables, filled once when their class is first used.
 * collectDependencies hands the runtime the adapters library's mapper, so both mappers are
 * consulted.
 */
package com.fennotra.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fennotra.news.databinding.CurriculumCatalogAdapterItemBindingImpl;
import com.fennotra.news.databinding.CurriculumCatalogFragmentBindingImpl;
import com.fennotra.news.databinding.CurriculumCatalogHeaderItemBindingImpl;
import com.fennotra.news.databinding.CurriculumFragmentBindingImpl;
import com.fennotra.news.databinding.CurriculumUnitsAdapterAbilityItemBindingImpl;
import com.fennotra.news.databinding.CurriculumUnitsAdapterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper: turns an inflated data-binding layout into its *BindingImpl.
 * A layout's root carries the tag "layout/&lt;name&gt;_0"; a root with another tag is rejected.
 * Layouts that are not data-binding layouts give null, so DataBindingUtil asks the next mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a layout id it does not
   * hold, so 0 has to mean "not one of this app's binding layouts".
   */
  private static final int LAYOUT_CURRICULUMCATALOGADAPTERITEM = 1;

  private static final int LAYOUT_CURRICULUMCATALOGFRAGMENT = 2;

  private static final int LAYOUT_CURRICULUMCATALOGHEADERITEM = 3;

  private static final int LAYOUT_CURRICULUMFRAGMENT = 4;

  private static final int LAYOUT_CURRICULUMUNITSADAPTERABILITYITEM = 5;

  private static final int LAYOUT_CURRICULUMUNITSADAPTERITEM = 6;

  /**
   * Capacity 6, one entry per binding layout. The keys are R.layout ids and the values are the
   * local numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_catalog_adapter_item, LAYOUT_CURRICULUMCATALOGADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_catalog_fragment, LAYOUT_CURRICULUMCATALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_catalog_header_item, LAYOUT_CURRICULUMCATALOGHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_fragment, LAYOUT_CURRICULUMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_units_adapter_ability_item, LAYOUT_CURRICULUMUNITSADAPTERABILITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fennotra.news.R.layout.curriculum_units_adapter_item, LAYOUT_CURRICULUMUNITSADAPTERITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.curriculum_fragment gives 4 and leads to the LAYOUT_CURRICULUMFRAGMENT
    // case. A layout id from another module gives 0 and falls through to the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root inflated from one of these layouts is expected to carry its tag, so a missing tag
      // is reported as an error rather than treated as "not mine".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CURRICULUMCATALOGADAPTERITEM: {
          // Comparing against the exact tag string catches a view inflated from a different layout
          // than the id claims. A mismatch ends in IllegalArgumentException carrying the tag that
          // was received.
          if ("layout/curriculum_catalog_adapter_item_0".equals(tag)) {
            return new CurriculumCatalogAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_catalog_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRICULUMCATALOGFRAGMENT: {
          if ("layout/curriculum_catalog_fragment_0".equals(tag)) {
            return new CurriculumCatalogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_catalog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRICULUMCATALOGHEADERITEM: {
          if ("layout/curriculum_catalog_header_item_0".equals(tag)) {
            return new CurriculumCatalogHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_catalog_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRICULUMFRAGMENT: {
          if ("layout/curriculum_fragment_0".equals(tag)) {
            return new CurriculumFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRICULUMUNITSADAPTERABILITYITEM: {
          if ("layout/curriculum_units_adapter_ability_item_0".equals(tag)) {
            return new CurriculumUnitsAdapterAbilityItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_units_adapter_ability_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRICULUMUNITSADAPTERITEM: {
          if ("layout/curriculum_units_adapter_item_0".equals(tag)) {
            return new CurriculumUnitsAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for curriculum_units_adapter_item is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout, so the next mapper is tried.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only layouts with a <merge> root bind several root views; none of the app's does.
    if(views == null || views.length == 0) {
      return null;
    }
    // For one of the app's layouts the first view's tag is still checked, so a missing tag fails
    // the same way as in the single-view method. Any tagged input then gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/curriculum_fragment_0" yields R.layout.curriculum_fragment. Any other
    // tag, including one from another module, yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not list, so only the five BR ids 0 to 4
    // resolve to a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependency. The adapters library's mapper handles the layouts and
    // BR ids for which this one returns null or 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The reverse of BR, from variable id to its name. It is loaded only when convertBrIdToString
   * first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.curriculum, "curriculum");
      sKeys.put(BR.unit, "unit");
      sKeys.put(BR.unitView, "unitView");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Maps a tag string to its layout resource id. It must list the same six layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, or a tag would resolve to a layout id that getDataBinder answers
   * with null.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/curriculum_catalog_adapter_item_0", com.fennotra.news.R.layout.curriculum_catalog_adapter_item);
      sKeys.put("layout/curriculum_catalog_fragment_0", com.fennotra.news.R.layout.curriculum_catalog_fragment);
      sKeys.put("layout/curriculum_catalog_header_item_0", com.fennotra.news.R.layout.curriculum_catalog_header_item);
      sKeys.put("layout/curriculum_fragment_0", com.fennotra.news.R.layout.curriculum_fragment);
      sKeys.put("layout/curriculum_units_adapter_ability_item_0", com.fennotra.news.R.layout.curriculum_units_adapter_ability_item);
      sKeys.put("layout/curriculum_units_adapter_item_0", com.fennotra.news.R.layout.curriculum_units_adapter_item);
    }
  }
}
