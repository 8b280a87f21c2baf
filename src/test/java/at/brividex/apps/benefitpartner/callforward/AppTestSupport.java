/*
 * Shared base for the Robolectric tests. A static block starts one partner-portal server
 * replacement and publishes its URL as the api.endpoint property. resetApp runs before each test:
 * it drops the ApiCaller singleton, builds a new PersistenceService, clears the forwarding flag
 * and restarts the server on the same port. Helpers sign in over the real REST client, read the
 * PIN from the server's last SMS, pump the main looper until a condition holds, and swap in a
 * plain HTTP handler while a test body runs.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.AuthService;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import partnerportal.PartnerPortalServer;

/**
 * Runs each test on the app as Robolectric hosts it, against the partner-portal server
 * replacement, with the app's singletons made anew for the test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected static final String PHONE_ONE_COMPANY = "+436641234567";
	protected static final String PHONE_TWO_COMPANIES = "+436601112233";

	protected static PartnerPortalServer server;
	private static int port;

	static {
		try {
			server = new PartnerPortalServer(0);
			port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/.*", "$1"));
			System.setProperty("api.endpoint", server.url());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected BenefitPartnerApplication app;

	@Before
	public void resetApp() throws Exception {
		app = (BenefitPartnerApplication) RuntimeEnvironment.getApplication();
		// Clears the previous test's ApiCaller and stops its refresh interval, so it does no more
		// work and the next lookup cannot reuse it.
		ApiCaller previous = (ApiCaller) setStatic(ApiCaller.class, "instance", null);
		if (previous != null) {
			previous.stopRefreshInterval();
		}
		// Made accessible because the constructor need not be public; a new instance replaces
		// whatever state the previous test stored.
		Constructor<PersistenceService> constructor = PersistenceService.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		setStatic(PersistenceService.class, "instance", constructor.newInstance());
		setStatic(BenefitPartnerApplication.CallForwardStateListener.class, "FORWARD_ACTIVE", false);
		// Done last, so every test starts against the server's seed state with no sessions.
		restartServer();
	}

	/** A new server replacement on the same port: its seed state, no sessions. */
	protected static void restartServer() throws Exception {
		server.stop();
		server = new PartnerPortalServer(port);
	}

	/**
	 * Only for static fields, read and written with a null receiver; the old value is returned so
	 * callers can clean it up, as resetApp does with ApiCaller.
	 */
	protected static Object setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object previous = field.get(null);
		field.set(null, value);
		return previous;
	}

	protected ShadowApplication shadowApp() {
		return shadowOf(app);
	}

	protected void grantPhonePermissions() {
		shadowApp().grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
	}

	/** Signs in through the REST client as PhoneCodeInputFragment does, with the PIN the server sent. */
	protected AuthResponse signIn(String phone) {
		AuthService authService = ApiCaller.getInstance().getAuthService();
		// Each call waits for its first emission; a failed call throws here and fails the test.
		String verifyToken = authService.sendVerifyPhoneCode(phone).toBlocking().first().getVerifyToken();
		AuthResponse authResponse = authService.verifyPhoneCode(verifyToken, pin(phone)).toBlocking().first();
		ApiCaller.getInstance().loggedInSuccessfully(authResponse);
		// Sign-in counts as done only once the provider configuration is stored, a result that
		// arrives through the main looper.
		waitFor(() -> PersistenceService.getInstance().getProviderConfiguration() != null);
		return authResponse;
	}

	protected static String pin(String phone) {
		// Keeps only the digits of the SMS, so a text such as "PIN: 1234" yields 1234.
		return server.lastSms(phone).replaceAll("\\D", "");
	}

	/** Runs the main looper until the condition holds; background requests post their results there. */
	protected static void waitFor(Callable<Boolean> condition) {
		// Allows 15 seconds, polling every 20 ms with a looper drain between checks; the condition
		// is checked before any wait, so one that already holds returns at once.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("condition not reached in time");
				}
				Thread.sleep(20);
				idle();
			}
		} catch (Exception e) {
			// Wraps exceptions from the condition or the sleep; the AssertionError that fail
			// throws is not an Exception, so it passes through unchanged.
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Replaces the server replacement on its port by a test handler while the body runs. */
	protected static void withServer(HttpHandler handler, Runnable body) throws Exception {
		// The replacement must stop first to free the port for the test server.
		server.stop();
		HttpServer testServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		testServer.createContext("/", handler);
		testServer.start();
		try {
			body.run();
		} finally {
			// Runs even when the body fails, so later tests again find a fresh server replacement
			// on the same port.
			testServer.stop(0);
			server = new PartnerPortalServer(port);
		}
	}

	protected static Fragment fragmentInContainer(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment1);
	}

	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog has been shown; a dialog without the platform message view fails
		// here with a NullPointerException.
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	protected Intent nextStartedActivity() {
		return shadowApp().getNextStartedActivity();
	}
}
