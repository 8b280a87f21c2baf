/*
 * Employee settings held as plain string fields. Helpers build a name-to-value map of them and
 * convert absence dates to and from dotted day, month and year text.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsDto {

  private static final Logger log = LoggerFactory.getLogger(SettingsDto.class);
  /**
   * One formatter is shared by all instances. Its pattern is two-digit day, two-digit month and
   * four-digit year separated by dots, in the device's default locale.
   */
  private static final SimpleDateFormat absenceDurationFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

  public String absenceType;
  public String absenceDuration;
  public String operatorTargetType;
  public String taskType;
  public String infoType;

  /**
   * HashMap order is unspecified, and fields that are null are still included as null values.
   */
  public Map<String, String> toUpdateMap() {
    Map<String, String> map = new HashMap<>();
    map.put("absenceType", absenceType);
    map.put("absenceDuration", absenceDuration);
    map.put("operatorTargetType", operatorTargetType);
    map.put("taskType", taskType);
    map.put("infoType", infoType);
    return map;
  }

  public String toAbsenceDurationString(Date date) {
    return absenceDurationFormat.format(date);
  }

  /**
   * On text that does not parse, the error is logged and null is returned, so callers must handle
   * null.
   */
  public Date fromAbsenceDurationString(String date) {
    try {
      return absenceDurationFormat.parse(date);
    } catch (ParseException e) {
      log.error("Error while parsing date: '{}'", date, e);
      return null;
    }
  }

}
