/*
 * Holds a company's id, name and the employee record within it. With getters only and no setters,
 * nothing in the class changes these after they are filled. toString nests the employee's own
 * output.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.user;

import com.google.common.base.MoreObjects;

public class CompanyDto {

  private String id;
  private String name;
  private EmployeeDto employee;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public EmployeeDto getEmployee() {
    return employee;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", id)
        .add("name", name)
        .add("employee", employee)
        .toString();
  }
}
