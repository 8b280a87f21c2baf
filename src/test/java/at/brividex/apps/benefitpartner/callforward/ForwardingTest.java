/*
 * Each test starts signed in as PHONE_ONE_COMPANY, with phone permissions granted and MainActivity
 * set up. It then clicks through the fragment in R.id.fragment1 and checks what the app started,
 * stored and scheduled. Automatic forwarding is checked through ACTION_CALL intents and the manual
 * wizard through ACTION_DIAL, while alarms come from Robolectric's AlarmManager shadow. The
 * expected codes rely on the provider configuration and target number that sign-in loads.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.service.api.ObjectMapperProvider;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.ForwardConditionOption;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.manual.CallForwardManualWizardFragment;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.manual.ManualOptionWizardPage;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.manual.ManualPage2DescriptionWizardPage;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.manual.ManualPage3DescriptionWizardPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Automatic forwarding, its activation rules, and the manual wizard. */
public class ForwardingTest extends AppTestSupport {

	/**
	 * The target as the manual codes show it; automatic dialling turns its leading 0043 into 0,
	 * giving 010123456789.
	 */
	private static final String NUMBER = "004310123456789";

	private MainActivity activity;
	private PersistenceService persistence;

	@Before
	public void openMainScreen() {
		persistence = PersistenceService.getInstance();
		grantPhonePermissions();
		signIn(PHONE_ONE_COMPANY);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops activities started during setup, so nextStartedActivity sees only what the test
		// triggers.
		shadowApp().clearNextStartedActivities();
	}

	private View screen() {
		return fragmentInContainer(activity).getView();
	}

	private void click(View root, int id) {
		root.findViewById(id).performClick();
		// Drains the main looper so the click's posted work is done before the next lookup.
		idle();
	}

	/**
	 * Fails on a different action, or with a NullPointerException when nothing was started.
	 */
	private Uri nextDialled(String action) {
		Intent call = nextStartedActivity();
		assertEquals(action, call.getAction());
		return call.getData();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void automaticStoresConditionAndDurationAndDialsTheProviderCodes() {
		click(screen(), R.id.btn_automatic);
		click(screen(), R.id.callforward_option_busy);
		((SeekBar) screen().findViewById(R.id.seekbar_duration)).setProgress(2);
		// Progress 2 shows as four hours and is stored as Duration.HOUR_4.
		assertEquals("4 Stunden", ((TextView) screen().findViewById(R.id.txt_duration)).getText().toString());
		CallForwardPreferences prefs = persistence.getCallForwardPreferences();
		assertEquals(ForwardConditionOption.BUSY, prefs.getCondition());
		assertEquals(Duration.HOUR_4, prefs.getForwardDuration());

		click(screen(), R.id.btn_activate_forward);
		// Busy forwarding dials **67* with the shortened target, and the alarm is due 4 * 3600 *
		// 1000 = 14400000 ms after now on the elapsed-realtime clock.
		assertEquals(Uri.fromParts("tel", "**67*010123456789#", null), nextDialled(Intent.ACTION_CALL));
		assertEquals(SystemClock.elapsedRealtime() + 4 * 3600 * 1000L, alarms().getNextScheduledAlarm().triggerAtTime);

		// Deactivating and querying dial fixed codes that carry no number.
		click(screen(), R.id.btn_deactivate_forward);
		assertEquals(Uri.fromParts("tel", "##67#", null), nextDialled(Intent.ACTION_CALL));
		click(screen(), R.id.btn_status_forward);
		assertEquals(Uri.fromParts("tel", "*#67#", null), nextDialled(Intent.ACTION_CALL));
	}

	@Test
	public void permanentForwardingSetsNoAlarmAndNothingIsDialledWithoutCallPermission() {
		// ALWAYS with INDEFINITELY dials **21* and schedules no alarm.
		persistence.saveCallForwardPreferences(new CallForwardPreferences(ForwardConditionOption.ALWAYS, Duration.INDEFINITELY));
		app.activateCallForward();
		assertEquals(Uri.fromParts("tel", "**21*010123456789#", null), nextDialled(Intent.ACTION_CALL));
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// Without CALL_PHONE, none of activate, deactivate and status starts an activity.
		shadowApp().denyPermissions(Manifest.permission.CALL_PHONE);
		app.activateCallForward();
		app.deactivateCallForward();
		app.checkCallForwardStatus();
		assertNull(nextStartedActivity());
	}

	@Test
	public void onlyTheTargetsCountryCodeIsShortenedAndWithoutConfigurationNothingIsDialled() throws Exception {
		persistence.saveCallForwardPreferences(new CallForwardPreferences(ForwardConditionOption.ALWAYS, Duration.INDEFINITELY));
		// The code already holds a full international target: only the 0043 right after **21*
		// becomes 0, so 00436640043123 turns into 06640043123, while the later 0043 inside the
		// number stays.
		persistence.saveProviderConfiguration(ObjectMapperProvider.getInstance().getObjectMapper().readValue(
				"[{\"company\":{\"id\":\"c1\"},\"provider\":[{\"label\":\"A1\",\"gsmcodes\":"
						+ "{\"activate\":{\"unconditional\":\"**21*00436640043123#\"}}}]}]",
				ProviderConfigurationResponseDto.class));
		app.activateCallForward();
		assertEquals(Uri.fromParts("tel", "**21*06640043123#", null), nextDialled(Intent.ACTION_CALL));

		// With no stored configuration, nothing is dialled by any of the three actions.
		persistence.saveProviderConfiguration(null);
		app.activateCallForward();
		app.deactivateCallForward();
		app.checkCallForwardStatus();
		assertNull(nextStartedActivity());
	}

	/**
	 * Searches the wizard's child fragments, where the pager's pages live, and fails the test if
	 * no page of that type is present.
	 */
	private static View page(Fragment wizard, Class<? extends Fragment> type) {
		for (Fragment page : wizard.getChildFragmentManager().getFragments()) {
			if (type.isInstance(page)) {
				return page.getView();
			}
		}
		throw new AssertionError(type + " not shown");
	}

	@Test
	public void manualWizardShowsAndCopiesTheCodeAndOpensTheDialer() {
		click(screen(), R.id.btn_manual);
		CallForwardManualWizardFragment wizard = (CallForwardManualWizardFragment) fragmentInContainer(activity);
		ViewPager pager = (ViewPager) screen().findViewById(R.id.view_pager);
		ViewGroup indicator = (ViewGroup) screen().findViewById(R.id.circle_indicator);
		// One indicator dot per wizard page.
		assertEquals(3, indicator.getChildCount());
		View page1 = page(wizard, ManualOptionWizardPage.class);
		TextView number = (TextView) page1.findViewById(R.id.callforward_manual_number);
		assertEquals("**21*" + NUMBER + "#", number.getText().toString());
		click(page1, R.id.callforward_option_10secs);
		// The 10-second option switches the prefix to **61* and appends **10 before the closing #.
		assertEquals("**61*" + NUMBER + "**10#", number.getText().toString());

		click(page1, R.id.callforward_manual_copy);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the shown code on the clipboard, shows a toast and moves the pager from
		// page 0 to page 1; the indicator follows by selecting its second dot and not the third.
		assertEquals("**61*" + NUMBER + "**10#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Code kopiert", ShadowToast.getTextOfLatestToast());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(1).isSelected());
		assertFalse(indicator.getChildAt(2).isSelected());

		click(page(wizard, ManualPage2DescriptionWizardPage.class), R.id.callforward_manual_continue);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(2).isSelected());
		click(page(wizard, ManualPage3DescriptionWizardPage.class), R.id.callforward_manual_open_phone);
		// The last page opens the dialer with the chosen code via ACTION_DIAL, unlike the
		// ACTION_CALL used by automatic forwarding.
		assertEquals(Uri.fromParts("tel", "**61*" + NUMBER + "**10#", null), nextDialled(Intent.ACTION_DIAL));
	}
}
