/*
 * Public fields hold one company and the provider configurations offered to it, with nothing
 * checked or defaulted. toString prints both through Guava's helper and nests Company's own
 * output, so a logged entry also shows the company id.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.provider;

import com.google.common.base.MoreObjects;

import java.util.List;

/**
 * The providers offered to the employees of one company.
 */
public class ProviderConfigurationWrapperDto {
  public List<ProviderConfigurationDto> provider;
  public Company company;

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("company", company)
        .add("provider", provider)
        .toString();
  }

  /**
   * Only the company id is held here.
   */
  public static class Company {
    public String id;

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
          .add("id", id)
          .toString();
    }
  }
}
