package at.brividex.apps.benefitpartner.callforward.service.rest.model.user;

import com.google.common.base.MoreObjects;

/**
 * The signed-in employee within one company: its id is the path of the settings update.
 */
public class EmployeeDto {
  public String id;
  public SettingsDto settings;

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", id)
        .add("settings", settings)
        .toString();
  }
}
