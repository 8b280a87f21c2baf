/*
 * Plain data holder for one provider entry, pairing a display label with its GSM code tables;
 * toString prints both fields.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.provider;

import com.google.common.base.MoreObjects;

public class ProviderConfigurationDto {
  public String label;
  public ProviderGsmCodes gsmcodes;

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("label", label)
        .add("gsmcodes", gsmcodes)
        .toString();
  }

}
