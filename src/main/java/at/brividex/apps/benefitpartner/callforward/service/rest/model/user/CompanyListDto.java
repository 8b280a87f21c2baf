/*
 * ArrayList subclass that gives the company list a concrete, non-generic type.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.user;

import java.util.ArrayList;

public class CompanyListDto extends ArrayList<CompanyDto> {
}
