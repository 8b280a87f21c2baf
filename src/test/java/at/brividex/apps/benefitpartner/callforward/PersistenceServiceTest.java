/*
 * Checks what PersistenceService answers once a sign-in has stored auth and provider
 * configuration. It covers the MMI activation code built for each forward condition, which
 * company's providers are used, the default-provider lookup, and what logout and an auth without
 * token leave behind. Conditions are set through condition(), which always saves them with an
 * indefinite duration.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.ForwardConditionOption;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import org.junit.Before;
import org.junit.Test;

/** What PersistenceService answers from the stored auth, provider configuration and preferences. */
public class PersistenceServiceTest extends AppTestSupport {

	/**
	 * Forward target of the one-company test data; every expected code embeds it between the MMI
	 * prefix and suffix.
	 */
	private static final String NUMBER = "004310123456789";

	private PersistenceService persistence;

	@Before
	public void persistence() {
		persistence = PersistenceService.getInstance();
	}

	private void condition(ForwardConditionOption condition) {
		persistence.saveCallForwardPreferences(new CallForwardPreferences(condition, Duration.INDEFINITELY));
	}

	@Test
	public void eachConditionHasItsCodeAndTheTimedOnesFallBackToNoResponse() {
		signIn(PHONE_ONE_COMPANY);
		// Expected codes for the first provider: the timed conditions use service 61 with the
		// delay appended as **10 or **20, unreachable uses 62, busy 67 and always 21. For example
		// AFTER_10_SECS gives **61*004310123456789**10#.
		String[][] expected = {
				{"AFTER_10_SECS", "**61*" + NUMBER + "**10#"},
				{"AFTER_20_SECS", "**61*" + NUMBER + "**20#"},
				{"UNREACHABLE", "**62*" + NUMBER + "#"},
				{"BUSY", "**67*" + NUMBER + "#"},
				{"ALWAYS", "**21*" + NUMBER + "#"}};
		for (String[] row : expected) {
			condition(ForwardConditionOption.valueOf(row[0]));
			assertEquals(row[1], persistence.getCallForwardNumberActivate());
		}
		// Deactivate and status codes for both timed conditions come from the no-response service
		// 61.
		condition(ForwardConditionOption.AFTER_10_SECS);
		assertEquals("##61#", persistence.getCallForwardNumberDeactivate());
		condition(ForwardConditionOption.AFTER_20_SECS);
		assertEquals("*#61#", persistence.getCallForwardNumberStatus());
	}

	@Test
	public void theActiveCompanysProvidersOrElseTheFirstCompanys() {
		AuthResponse auth = signIn(PHONE_TWO_COMPANIES);
		// With no company chosen, the providers of the first company are used; after setCompany
		// the second company's target 004320123456789 appears in the same code.
		assertEquals("**21*" + NUMBER + "#", persistence.getProviders().get(0).gsmcodes.activate.unconditional);
		persistence.setCompany(auth.getCompanies().get(1));
		assertEquals("**21*004320123456789#", persistence.getProviders().get(0).gsmcodes.activate.unconditional);
	}

	@Test
	public void theDefaultProviderByItsLabelOrElseTheFirst() {
		signIn(PHONE_ONE_COMPANY);
		// The provider at index 1 becomes the default, and its delayed activation has no seconds
		// suffix, so AFTER_10_SECS yields *61*<number>#.
		persistence.setDefaultProvider(persistence.getProviders().get(1));
		assertEquals("Magenta", persistence.getProvider().label);
		condition(ForwardConditionOption.AFTER_10_SECS);
		assertEquals("*61*" + NUMBER + "#", persistence.getCallForwardNumberActivate());

		// A default whose label matches no known provider falls back to the first provider in the
		// list.
		ProviderConfigurationDto gone = new ProviderConfigurationDto();
		gone.label = "Unbekannt";
		persistence.setDefaultProvider(gone);
		assertEquals("A1", persistence.getProvider().label);
	}

	@Test
	public void aStoredAuthWithoutTokenCountsAsSignedOut() throws Exception {
		// An auth stored without a token reads back as null after the app state is reloaded, and
		// ApiCaller counts as signed out.
		persistence.saveAuth(new AuthResponse());
		resetApp();
		assertNull(PersistenceService.getInstance().getAuth());
		assertFalse(ApiCaller.getInstance().isLoggedIn());
	}

	@Test
	public void logoutClearsProviderConfigurationCompanyAndAuth() throws Exception {
		// The second company is chosen before logout; after the reset and a new sign-in the active
		// company is c1 again, so the choice did not outlive logout.
		AuthResponse auth = signIn(PHONE_TWO_COMPANIES);
		persistence.setCompany(auth.getCompanies().get(1));
		persistence.logout();
		resetApp();
		persistence = PersistenceService.getInstance();
		assertNull(persistence.getAuth());
		assertNull(persistence.getProviderConfiguration());
		signIn(PHONE_TWO_COMPANIES);
		assertEquals("c1", persistence.getCompany().getId());
	}
}
