/*
 * Retrofit endpoint that fetches the provider configuration list, whose validate method checks
 * every GSM code.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;

import retrofit2.http.GET;

import rx.Observable;

public interface ProviderService {

  @GET("provider")
  Observable<ProviderConfigurationResponseDto> getProviderConfiguration();

}
