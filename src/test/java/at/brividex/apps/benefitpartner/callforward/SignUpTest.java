/*
 * Walks through SetupActivity's sign-up. The phone form's children at index 1 and 2 are the number
 * field and the continue button; submitting switches at once to PhoneCodeInputFragment while the
 * SMS request runs, and its private verifyToken is set when the answer arrives. Entering the PIN
 * then signs in, possibly through a company chooser, and starts MainActivity. Errors show a dialog
 * message and return to SetupFragment, and ShadowDialog is reset after each so the next wait sees
 * a new dialog.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.auth.PhoneCodeInputFragment;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupActivity;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupFragment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up through the setup screens: phone number, PIN by SMS, PIN entry, company chooser. */
public class SignUpTest extends AppTestSupport {

	private ActivityController<SetupActivity> controller;
	private SetupActivity activity;

	@Before
	public void openSetup() {
		// Empties the queue so waitForMainScreen only sees activities started during the test.
		shadowApp().clearNextStartedActivities();
		controller = Robolectric.buildActivity(SetupActivity.class).setup();
		activity = controller.get();
	}

	/** Enters the number and continues; the PIN entry opens at once, the server's answer arrives later. */
	private PhoneCodeInputFragment submitPhone(String number) {
		// Depends on the form's child order; the return is null when the container did not switch,
		// as with a number that does not parse.
		ViewGroup form = (ViewGroup) fragmentInContainer(activity).getView();
		((EditText) form.getChildAt(1)).setText(number);
		form.getChildAt(2).performClick();
		// Runs the pending replace now so the PIN fragment is already in the container when
		// checked.
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragmentInContainer(activity) instanceof PhoneCodeInputFragment ? (PhoneCodeInputFragment) fragmentInContainer(activity) : null;
	}

	private PhoneCodeInputFragment enterPhone(String number) throws Exception {
		PhoneCodeInputFragment fragment = submitPhone(number);
		// A non-null verifyToken means the server answered the SMS request; the invalid-PIN test
		// skips this wait on purpose.
		Field verifyToken = PhoneCodeInputFragment.class.getDeclaredField("verifyToken");
		verifyToken.setAccessible(true);
		waitFor(() -> verifyToken.get(fragment) != null);
		return fragment;
	}

	private void enterPin(PhoneCodeInputFragment fragment, String pin) {
		((EditText) fragment.getView().findViewById(R.id.auth_code_input)).setText(pin);
		fragment.getView().findViewById(R.id.btn_continue).performClick();
	}

	private void waitForMainScreen() {
		waitFor(() -> {
			// Peeks rather than polls, so the intent stays queued for later checks.
			Intent next = shadowApp().peekNextStartedActivity();
			return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	private void waitForError(String message) {
		waitFor(() -> message.equals(dialogMessage()));
		assertTrue("back to the phone number", fragmentInContainer(activity) instanceof SetupFragment);
		ShadowDialog.reset();
	}

	@Test
	public void numberAndSmsPinSignInAndOpenTheMainScreen() throws Exception {
		PhoneCodeInputFragment fragment = enterPhone("0664 1234567");
		// The local input 0664 1234567 is shown in international form as +43 664 1234567.
		assertTrue(((android.widget.TextView) fragment.getView().findViewById(R.id.auth_pin_prompt)).getText().toString()
				.contains("+43 664 1234567"));
		// The PIN fragment and its token must survive recreation of the activity for the sign-in
		// to succeed.
		activity = controller.recreate().get();
		enterPin((PhoneCodeInputFragment) fragmentInContainer(activity), pin(PHONE_ONE_COMPANY));
		waitForMainScreen();
		assertEquals("c1", PersistenceService.getInstance().getCompany().getId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withTwoCompaniesTheChosenCompanyBecomesActive() throws Exception {
		enterPin(enterPhone("0660 1112233"), pin(PHONE_TWO_COMPANIES));
		// With two companies the PIN answer opens chooserDialog; position 1 picks c2.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("chooserDialog") != null);
		DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chooserDialog");
		((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
		waitForMainScreen();
		assertEquals("c2", PersistenceService.getInstance().getCompany().getId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNumberThatDoesNotParseSendsNothing() throws Exception {
		// The last SMS for the phone is captured before and compared after, so an equal value
		// shows no new SMS was sent.
		String sms = server.lastSms(PHONE_ONE_COMPANY);
		submitPhone("keine Nummer");
		idle();
		assertTrue(fragmentInContainer(activity) instanceof SetupFragment);
		assertEquals(sms, server.lastSms(PHONE_ONE_COMPANY));
	}

	@Test
	public void unknownNumberAndInvalidPinShowTheirMessages() throws Exception {
		submitPhone("+43 1 5555555");
		waitForError(activity.getString(R.string.error_unknown_phone_number));

		PhoneCodeInputFragment fragment = enterPhone("0664 1234567");
		// Uses a PIN that differs from the right one whatever that is.
		enterPin(fragment, "0000".equals(pin(PHONE_ONE_COMPANY)) ? "1111" : "0000");
		waitForError(activity.getString(R.string.error_invalid_pin));

		// continuing before the verify token arrived: the server answers 4022
		enterPin(submitPhone("0664 1234567"), "1234");
		waitForError(activity.getString(R.string.error_invalid_pin));
	}

	@Test
	public void anyOtherErrorShowsAGenericMessage() throws Exception {
		// Every request gets a 500 with error code 5000, which must produce the generic server
		// error message.
		withServer(exchange -> {
			byte[] body = "{\"error\":{\"code\":5000,\"message\":\"down\"}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		}, () -> {
			try {
				submitPhone("0664 1234567");
				waitForError(activity.getString(R.string.error_server_error));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
