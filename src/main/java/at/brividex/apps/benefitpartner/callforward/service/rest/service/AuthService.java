/*
 * Retrofit endpoints for phone-number sign-in and for the company list, with paths relative to the
 * Retrofit instance's base URL. The two form-encoded POSTs send the phone number, then a verify
 * token with a PIN. With the RxJava adapter, each Observable issues its request when subscribed.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.VerifyPhoneCodeResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyListDto;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthService {
  @POST("auth/sendVerifyPhoneCode")
  @FormUrlEncoded
  Observable<VerifyPhoneCodeResponse> sendVerifyPhoneCode(@Field("phone") String phone);

  @POST("auth/verifyPhoneCode")
  @FormUrlEncoded
  Observable<AuthResponse> verifyPhoneCode(@Field("verifyToken") String verifyToken, @Field("pin") String pin);

  @GET("company")
  Observable<CompanyListDto> getCompanyList();
}
