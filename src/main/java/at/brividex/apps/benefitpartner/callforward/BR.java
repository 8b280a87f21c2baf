/*
 * Integer ids for bindable properties; their values index DataBinderMapper's name table.
 */
package at.brividex.apps.benefitpartner.callforward;

public class BR {
  public static final int _all = 0;

  public static final int handlers = 1;

  public static final int verify = 2;
}
