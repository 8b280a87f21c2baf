/*
 * Holds one table of provider codes, one per forward condition. The codes are exposed as a
 * name-to-code map, which both toString and validate iterate.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.provider;

import com.google.common.base.MoreObjects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Codes that the provider demands to enter in order to change call forward settings.
 */
public class ProviderGsmForwardCodes {
  public String unconditional;
  public String conditional;
  public String busy;
  public String noResponse10;
  public String noResponse20;
  public String noResponse;
  public String notAvailable;
  public String disable;

  /**
   * LinkedHashMap keeps the insertion order written here rather than the field order, so toString
   * output and validation both follow this sequence.
   */
  public Map<String, String> getCodesByName() {
    Map<String, String> ret = new LinkedHashMap<>();
    ret.put("conditional", conditional);
    ret.put("busy", busy);
    ret.put("noResponse", noResponse);
    ret.put("noResponse10", noResponse10);
    ret.put("disable", disable);
    ret.put("noResponse20", noResponse20);
    ret.put("unconditional", unconditional);
    ret.put("notAvailable", notAvailable);
    return ret;
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);

    for (Map.Entry<String, String> entry : getCodesByName().entrySet()) {
      helper.add(entry.getKey(), entry.getValue());
    }

    return helper.toString();
  }

  public void validate() {
    for (Map.Entry<String, String> entry : getCodesByName().entrySet()) {
      validateMmiCode(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Throws only when all three conditions hold: the code is non-null, is longer than six
   * characters, and lacks the literal substring tested below. A null code always passes, as does
   * any code of up to six characters, such as "##002#". debugLabel only names the entry in the
   * exception message.
   */
  public static void validateMmiCode(String debugLabel, String mmiCode) {
    if (
        mmiCode != null &&
            mmiCode.length() > 6 &&
            /* dreckig: */!mmiCode.contains("0123456789")
        ) {
      throw new IllegalStateException("Invalid mmi code from server for " + debugLabel);
    }
  }


}
