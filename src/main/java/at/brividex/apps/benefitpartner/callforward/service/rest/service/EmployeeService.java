/*
 * Retrofit endpoint that sends an employee's preferences as form fields in a PUT to employee/{id}.
 * The Void body means subscribers only learn of completion or error.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface EmployeeService {

  @PUT("employee/{employee}")
  @FormUrlEncoded
  Observable<Void> updatePreferences(@Path("employee") String employeeId, @FieldMap Map<String, String> preferences);

}
