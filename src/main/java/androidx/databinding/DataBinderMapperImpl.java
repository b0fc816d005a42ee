package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: merges the app's mapper (and, through its
 * dependencies, the adapters library's) so DataBindingUtil and ViewDataBinding find the app's
 * *BindingImpl classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so it is built from within this package, under the class name DataBindingUtil
   * looks up.
   */
  DataBinderMapperImpl() {
    // The adapters library's mapper is not added here: the app mapper's collectDependencies
    // supplies it.
    addMapper(new com.fennotra.news.DataBinderMapperImpl());
  }
}
