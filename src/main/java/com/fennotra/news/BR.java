package com.fennotra.news;

/**
 * Ids of the data-binding variables of the app's layouts, as the data-binding compiler numbers
 * them: 0 is "_all", the variable names follow in alphabetical order. The *BindingImpl classes
 * compare these values in setVariable and pass them to notifyPropertyChanged.
 */
public class BR {
  /**
   * These numbers must stay in step with InnerBrLookup and the *BindingImpl classes that compare
   * them.
   */
  public static final int _all = 0;

  public static final int curriculum = 1;

  public static final int unit = 2;

  public static final int unitView = 3;

  public static final int viewModel = 4;
}
