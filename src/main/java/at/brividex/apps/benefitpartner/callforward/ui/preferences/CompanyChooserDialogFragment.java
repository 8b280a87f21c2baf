/*
 * Builds an item chooser listing the names of the companies in the stored auth response, with the
 * current company pre-checked. Names keep list order, so a chosen position indexes the same
 * company list, and an indexOf result of -1 leaves nothing checked.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyListDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

public class CompanyChooserDialogFragment extends ItemChooserDialogFragment {
	public static CompanyChooserDialogFragment createFragment(int type, String title, PersistenceService persistenceService) {
		CompanyListDto companies = persistenceService.getAuth().getCompanies();
		String[] items = new String[companies.size()];
		int i = 0;
		for (CompanyDto company : companies) {
			items[i++] = company.getName();
		}

		return new CompanyChooserDialogFragment()
			.withArguments(type, title, items, companies.indexOf(persistenceService.getCompany()));
	}
}
