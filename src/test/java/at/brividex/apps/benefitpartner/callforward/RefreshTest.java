/*
 * Exercises ApiCaller's background refresh, which copies the server's company list and provider
 * configuration into PersistenceService. The tests show a refresh when a signed-in ApiCaller is
 * created and on a main-looper timer kept in the private refreshInterval field while an activity
 * is resumed. The private lastDataRefresh timestamp decides by age whether a refresh is due.
 * Values are changed on the server first, so a refresh shows up as a changed taskType. A rejected
 * token signs out, and a configuration with invalid MMI codes is dropped without changing what is
 * stored.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.api.ObjectMapperProvider;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderGsmForwardCodes;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Background refresh of company list and provider configuration, and what it rejects. */
public class RefreshTest extends AppTestSupport {

	private PersistenceService persistence;

	@Before
	public void persistence() {
		persistence = PersistenceService.getInstance();
	}

	/**
	 * Writes taskType into the first company's settings on the server and blocks until the call
	 * completes, so PersistenceService only gets the value through a later refresh.
	 */
	private void setTaskTypeOnServer(AuthResponse auth, String taskType) {
		CompanyDto company = auth.getCompanies().get(0);
		Map<String, String> settings = company.getEmployee().settings.toUpdateMap();
		settings.put("taskType", taskType);
		ApiCaller.getInstance().getEmployeeService().updatePreferences(company.getEmployee().id, settings).toBlocking().lastOrDefault(null);
	}

	/**
	 * Makes a private ApiCaller field readable and writable so the tests can inspect and age the
	 * refresh state.
	 */
	private static Field field(String name) throws Exception {
		Field field = ApiCaller.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void signedInTheDataIsRefreshedAtStartAndEveryTenMinutesWhileAnActivityIsInFront() throws Exception {
		AuthResponse auth = signIn(PHONE_ONE_COMPANY);
		setTaskTypeOnServer(auth, "operator");
		// Clearing the singleton makes getInstance build a new ApiCaller, and its start-up refresh
		// must pick up operator.
		setStatic(ApiCaller.class, "instance", null);
		ApiCaller apiCaller = ApiCaller.getInstance();
		waitFor(() -> "operator".equals(persistence.getSettings().taskType));

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(field("refreshInterval").get(apiCaller));
		setTaskTypeOnServer(auth, "inform");
		// Zeroing lastDataRefresh makes the data stale, so the timer tick after advancing the main
		// looper ten minutes refreshes and brings in inform.
		field("lastDataRefresh").set(apiCaller, 0L);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
		waitFor(() -> "inform".equals(persistence.getSettings().taskType));

		// Pausing the only resumed activity stops the timer and nulls refreshInterval.
		main.pause();
		assertNull(field("refreshInterval").get(apiCaller));
	}

	@Test
	public void aRefreshIsScheduledOnlyWhenTheLastIsOverFiveMinutesOld() throws Exception {
		ApiCaller apiCaller = ApiCaller.getInstance();
		// Four minutes is under the five-minute threshold, so nothing is scheduled and the
		// timestamp stays unchanged; four plus two gives six minutes, which is over it, so the
		// timestamp moves forward.
		long fourMinutesAgo = System.currentTimeMillis() - 4 * 60 * 1000L;
		field("lastDataRefresh").set(apiCaller, fourMinutesAgo);
		apiCaller.scheduleRefreshDataIfNecessary();
		assertEquals(fourMinutesAgo, field("lastDataRefresh").get(apiCaller));

		field("lastDataRefresh").set(apiCaller, fourMinutesAgo - 2 * 60 * 1000L);
		apiCaller.scheduleRefreshDataIfNecessary();
		assertTrue((Long) field("lastDataRefresh").get(apiCaller) > fourMinutesAgo);
	}

	@Test
	public void aRejectedTokenSignsOut() throws Exception {
		signIn(PHONE_ONE_COMPANY);
		// After the server restart the stored token is rejected; the company refresh then signs
		// out and clears both configuration and company.
		restartServer();
		ApiCaller.getInstance().refreshCompanyInfo();
		waitFor(() -> !ApiCaller.getInstance().isLoggedIn());
		assertNull(persistence.getProviderConfiguration());
		assertNull(persistence.getCompany());
	}

	@Test
	public void invalidMmiCodesAreRejectedAndNothingIsStored() throws Exception {
		// The unconditional activation code carries a seven-digit number; validate throws naming
		// unconditional. The three direct calls below show that null, ##002# and a code with a
		// ten-digit number all pass validation.
		String invalid = "[{\"company\":{\"id\":\"c1\"},\"provider\":[{\"label\":\"X\",\"gsmcodes\":{"
				+ "\"activate\":{\"busy\":\"##67#\",\"unconditional\":\"**21*1234567#\"},"
				+ "\"deactivate\":{},\"status\":{},\"deactivateAll\":\"##002#\"}}]}]";
		try {
			ObjectMapperProvider.getInstance().getObjectMapper().readValue(invalid, ProviderConfigurationResponseDto.class).validate();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Invalid mmi code from server for unconditional", e.getMessage());
		}
		ProviderGsmForwardCodes.validateMmiCode("null", null);
		ProviderGsmForwardCodes.validateMmiCode("short", "##002#");
		ProviderGsmForwardCodes.validateMmiCode("long", "**21*0123456789#");

		// Signing in stores a valid configuration whose toString is the baseline for the final
		// comparison.
		AuthResponse auth = signIn(PHONE_ONE_COMPANY);
		String stored = persistence.getProviderConfiguration().toString();
		AtomicInteger requests = new AtomicInteger();
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		// Errors on background threads would reach the default uncaught handler, so it is replaced
		// by one that collects them and restored in finally.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			// Every request gets the invalid configuration; loggedInSuccessfully triggers a fetch,
			// the test waits for that single request and then sleeps so the response can be
			// handled.
			withServer(exchange -> {
				byte[] body = invalid.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
				requests.incrementAndGet();
			}, () -> {
				ApiCaller.getInstance().loggedInSuccessfully(auth);
				waitFor(() -> requests.get() == 1);
			});
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// No uncaught error, and the stored configuration is unchanged and has no provider X.
		assertEquals("[]", uncaught.toString());
		assertEquals(stored, persistence.getProviderConfiguration().toString());
		assertFalse(stored.contains("label=X"));
	}
}
