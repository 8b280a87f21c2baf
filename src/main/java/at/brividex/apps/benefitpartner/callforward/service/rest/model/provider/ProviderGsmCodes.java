/*
 * Groups the activate, deactivate and status code tables with one deactivate-all code. validate
 * checks the three tables in that order, then applies the same single-code rule to deactivateAll.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.provider;

import com.google.common.base.MoreObjects;

public class ProviderGsmCodes {
  public ProviderGsmForwardCodes activate;
  public ProviderGsmForwardCodes deactivate;
  public ProviderGsmForwardCodes status;

  public String deactivateAll;

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("activate", activate)
        .add("deactivate", deactivate)
        .add("status", status)
        .add("deactivateAll", deactivateAll)
        .toString();
  }

  public void validate() {
    activate.validate();
    deactivate.validate();
    status.validate();
    ProviderGsmForwardCodes.validateMmiCode("deactivateAll", deactivateAll);
  }


}
