/*
 * Checks the application's start-up and call-forward handling under Robolectric. Without phone
 * permissions the start opens RequestRequiredPermissionActivity, whose result decides whether the
 * TelephonyManager listener is registered; a boot broadcast also registers it. SetupActivity hands
 * signed-in users to MainActivity. Activating a timed forward schedules an alarm whose firing
 * dials the deactivation code, and the forwarding indicator listener drives isForwardActive,
 * notification 1 and that alarm.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import at.brividex.apps.benefitpartner.callforward.activity.RequestRequiredPermissionActivity;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.ForwardConditionOption;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupActivity;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The app's start, the phone state listener, boot, the forwarding indicator and its alarm. */
public class StartTest extends AppTestSupport {

	/**
	 * True once a listener is registered with the shadow telephony manager.
	 */
	private boolean listenerRegistered() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		return shadowOf(tm).getListener() != null;
	}

	@Test
	public void withoutPhoneStatePermissionTheStartAsksForItAndGrantingRegistersTheListener() {
		// No permission is granted yet, so the app's start has already queued the permission
		// activity.
		Intent started = nextStartedActivity();
		assertEquals(RequestRequiredPermissionActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<RequestRequiredPermissionActivity> controller =
				Robolectric.buildActivity(RequestRequiredPermissionActivity.class, started).setup();
		RequestRequiredPermissionActivity activity = controller.get();
		String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// READ_PHONE_STATE and CALL_PHONE are requested, in that order.
		assertEquals(Manifest.permission.READ_PHONE_STATE, requested[0]);
		assertEquals(Manifest.permission.CALL_PHONE, requested[1]);

		shadowApp().clearNextStartedActivities();
		// Denial finishes the activity without registering the listener and without starting
		// another request, which would loop.
		activity.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertTrue(activity.isFinishing());
		assertFalse(listenerRegistered());
		assertNull("no loop when refused", nextStartedActivity());

		// Once granted, the same callback with granted results registers the listener.
		grantPhonePermissions();
		activity.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(listenerRegistered());
	}

	@Test
	public void launcherShowsTheSetupScreenOrTheMainScreenWhenSignedIn() {
		// Discards the permission activity queued at start, so the later check sees the
		// MainActivity intent.
		nextStartedActivity();
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertTrue(fragmentInContainer(setup) instanceof SetupFragment);
		assertFalse(setup.isFinishing());

		signIn(PHONE_ONE_COMPANY);
		SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootBroadcastRegistersTheListener() {
		grantPhonePermissions();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertTrue(listenerRegistered());
	}

	@Test
	public void theDeactivationAlarmsBroadcastDialsTheDeactivationCode() {
		grantPhonePermissions();
		signIn(PHONE_ONE_COMPANY);
		// A two-hour ALWAYS forward: activation starts a call, discarded here, and schedules the
		// deactivation alarm, whose firing dials ##21#, the unconditional deactivate code.
		PersistenceService.getInstance().saveCallForwardPreferences(new CallForwardPreferences(ForwardConditionOption.ALWAYS, Duration.HOUR_2));
		app.activateCallForward();
		nextStartedActivity();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.fromParts("tel", "##21#", null), call.getData());
	}

	@Test
	public void forwardingIndicatorShowsANotificationWithDeactivateAndCancelsItAndTheAlarm() {
		grantPhonePermissions();
		signIn(PHONE_ONE_COMPANY);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Created directly so indicator changes can be fed in without the telephony service.
		BenefitPartnerApplication.CallForwardStateListener listener = new BenefitPartnerApplication.CallForwardStateListener();

		listener.onCallForwardingIndicatorChanged(true);
		assertTrue(app.isForwardActive());
		// Id 1 is the forwarding notification.
		assertNotNull(shadowOf(nm).getNotification(1));

		// the notification's deactivate button opens the main screen, which deactivates
		shadowApp().clearNextStartedActivities();
		// Inflates the notification's custom view to click its deactivate button, which starts
		// MainActivity; building that activity from the intent dials ##21#.
		shadowOf(nm).getNotification(1).contentView.apply(app, null).findViewById(R.id.btn_deactivate).performClick();
		Intent deactivate = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), deactivate.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, deactivate).setup();
		idle();
		assertEquals(Uri.fromParts("tel", "##21#", null), nextStartedActivity().getData());

		PersistenceService.getInstance().saveCallForwardPreferences(new CallForwardPreferences(ForwardConditionOption.ALWAYS, Duration.HOUR_1));
		app.activateCallForward();
		// A one-hour activation schedules exactly one alarm; indicator false then clears the
		// active flag, removes notification 1 and cancels that alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		listener.onCallForwardingIndicatorChanged(false);
		assertFalse(app.isForwardActive());
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
