/*
 * Application entry point that sets up crash reporting and logging, then watches the phone's
 * call-forwarding indicator. A nested PhoneStateListener stores that indicator in static state,
 * shows or clears an ongoing notification, and cancels any pending timed deactivation.
 * activateCallForward, deactivateCallForward and checkCallForwardStatus each dial a code taken
 * from PersistenceService with ACTION_CALL, but only when CALL_PHONE is granted. Activation may
 * also schedule an alarm that broadcasts the deactivate action after the chosen Duration. Both the
 * listener and the alarm code depend on the static instance and applicationContext that onCreate
 * sets.
 */
package at.brividex.apps.benefitpartner.callforward;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import at.brividex.apps.benefitpartner.callforward.activity.RequestRequiredPermissionActivity;
import at.brividex.apps.benefitpartner.callforward.logging.CrashlyticsAppender;
import at.brividex.apps.benefitpartner.callforward.service.AnalyticsService;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.DefaultLogger;
import io.fabric.sdk.android.Fabric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Main-App class. 
 *
 */
public class BenefitPartnerApplication extends MultiDexApplication {

	private static final String URL_SCHEME_TEL = "tel";
	public static final String ACTION_DEACTIVATE = "at.brividex.apps.benefitpartner.callforward.DEACTIVATE";
	private static final Logger log = LoggerFactory
			.getLogger(BenefitPartnerApplication.class);
	/**
	 * Set in onCreate; getInstance returns null if it is called before the application has been
	 * created.
	 */
	private static BenefitPartnerApplication instance;
	/**
	 * Static copy of the application context, read by the nested listener's hideNotification and
	 * by the alarm code, so those need onCreate to have run first.
	 */
	private static Context applicationContext;
	/**
	 * Stops setupPhoneStateListener from registering a second listener; it is only set to true
	 * once registration has succeeded.
	 */
	private boolean registeredListener = false;

	private TelephonyManager tm;

	/**
	 * @return the instance
	 */
	public static BenefitPartnerApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the listener is set up, because the listener's callbacks reach the
		// context through getInstance.
		instance = this;

		Fabric fabric = new Fabric.Builder(this)
				.kits(new Answers(), new Crashlytics())
				.logger(new DefaultLogger(Log.VERBOSE)).debuggable(true) // Enables
																		// Crashlytics
																		// debugging
																		// and
																		// logging.
				.build();
		Fabric.with(fabric);

		configureLogging();

		applicationContext = getApplicationContext();

		setupPhoneStateListener();
	}

	private void configureLogging() {
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Clears any existing logback configuration so only the two appenders added below receive
		// events.
		lc.reset();

		@SuppressWarnings("rawtypes")
		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setContext(lc);
		encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
		encoder.start();

		LogcatAppender logcatAppender = new LogcatAppender();
		logcatAppender.setContext(lc);
		logcatAppender.setEncoder(encoder);
		logcatAppender.start();

		CrashlyticsAppender crashlyticsAppender = new CrashlyticsAppender(
				encoder);
		crashlyticsAppender.setContext(lc);
		crashlyticsAppender.start();

		// The cast assumes logback is the SLF4J binding, just as the LoggerContext cast above
		// does.
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory
				.getLogger(Logger.ROOT_LOGGER_NAME);
		root.setLevel(Level.DEBUG);
		root.addAppender(logcatAppender);
		root.addAppender(crashlyticsAppender);
	}

	public void setupPhoneStateListener() {
		// Returns early after a successful registration so that repeated calls do not add
		// duplicate listeners.
		if (registeredListener) {
			log.info("listener is already registered. skipping.");
			return;
		}

		int permissionCheck = ActivityCompat
				.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

		// Without READ_PHONE_STATE the flag stays false, so calling this again after the user
		// grants the permission still registers the listener.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(this,
					RequestRequiredPermissionActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// application context, not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			CallForwardStateListener cfsl = new CallForwardStateListener();

			log.info("Registering phone state listener.");
			tm = (TelephonyManager) getApplicationContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			tm.listen(cfsl, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
			registeredListener = true;
		}
	}

	/**
	 * Dials the status code from PersistenceService so the network can report the current
	 * forwarding state; nothing happens without CALL_PHONE or when no code is stored.
	 */
	public void checkCallForwardStatus() {
		if (checkCallPermission()) {
			Intent intentCallForward = new Intent(Intent.ACTION_CALL);
			intentCallForward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final PersistenceService persistenceService = PersistenceService
					.getInstance();
			String number = persistenceService
					.getCallForwardNumberStatus();
			if (number == null) {
				return;
			}
			Uri uri = Uri.fromParts(URL_SCHEME_TEL, number, null);
			log.info("Calling " + uri.toString());
			intentCallForward.setData(uri);
			startActivity(intentCallForward);
		}
	}

	public boolean isForwardActive() {
		return CallForwardStateListener.isForwardActive();
	}
	
	public static class CallForwardStateListener extends PhoneStateListener {
		private static final Logger log = LoggerFactory
				.getLogger(CallForwardStateListener.class);

		/**
		 * Static, so every listener instance and isForwardActive share one value; it stays false
		 * until the first indicator callback arrives.
		 */
		private static boolean FORWARD_ACTIVE = false;

		/**
		 * The same id is used to post and to cancel, so hideNotification removes exactly the
		 * notification that showNotification posted.
		 */
		private static int NOTIFICATION_ID = 1; 
		
		public static boolean isForwardActive() {
			return FORWARD_ACTIVE;
		}

		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi) {
			log.info("callforwarding indicator changed to: " + cfi);
			FORWARD_ACTIVE = cfi;

			// Shows or hides the notification to match the new indicator value, and the indicator
			// value is stored before that happens.
			if (FORWARD_ACTIVE) {
				showNotification();
			} else {
				hideNotification();
			}
		}

		public void showNotification() {
			Context context = BenefitPartnerApplication.getInstance()
					.getApplicationContext();
			log.info("Showing notifcation.");

			ApiCaller apiCaller = ApiCaller.getInstance();

			// A user who is not logged in gets no notification, although the indicator state above
			// is still recorded.
			if (!apiCaller.isLoggedIn()) {
				return;
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setContentTitle("Weiterleitung aktiv").setContentInfo("Weiterleitung aktiv")
					.setSmallIcon(R.drawable.ic_notification_callforward);

			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
			// The cast assumes the launcher icon resolves to a bitmap drawable.
			builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());

			Intent resultIntent = new Intent(context, MainActivity.class);

			PendingIntent intent = PendingIntent.getActivity(context, 0,
					resultIntent, 0);

			builder.setContentIntent(intent);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.notification);

			Intent deactivateIntent = new Intent(context, MainActivity.class);
			deactivateIntent.setAction(ACTION_DEACTIVATE);
			deactivateIntent.putExtra("callforward", "disable");
			// The data URI and request code 99 keep this PendingIntent separate from the content
			// intent above, which also targets MainActivity but uses request code 0.
			deactivateIntent.setData(Uri.parse("callforward://clear"));
			deactivateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent deactivatePendingIntent = PendingIntent.getActivity(context, 99,
					deactivateIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA);
			remoteViews.setOnClickPendingIntent(R.id.btn_deactivate,
					deactivatePendingIntent);

			builder.setContent(remoteViews);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			log.info("Aaaaand notify.");
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
		}

		/**
		 * Removes the notification and cancels the pending auto-deactivation alarm. The
		 * PendingIntent is rebuilt with the same request code 0 and the same action as in
		 * activateCallForward, so AlarmManager.cancel matches the alarm set there.
		 */
		public void hideNotification() {
			Context context = BenefitPartnerApplication.getInstance()
					.getApplicationContext();

			ApiCaller apiCaller = ApiCaller.getInstance();

			if (!apiCaller.isLoggedIn()) {
				return;
			}

			log.info("Cancel notification.");
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(NOTIFICATION_ID);

			PendingIntent broadcastIntent = PendingIntent
					.getBroadcast(applicationContext,
							0,
							createForwardDeactivateIntent(),
							PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA);

			AlarmManager alarmManager = (AlarmManager) applicationContext
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(broadcastIntent);
		}
	}

	public static final String INTENT_FORWARD_DEACTIVATE =
			"at.brividex.apps.benefitpartner.callforward.deactivate";

	/**
	 * The intent carries only an action, so every caller builds an equal intent and cancel finds
	 * the alarm that set registered.
	 */
	public static Intent createForwardDeactivateIntent() {
		 return new Intent(INTENT_FORWARD_DEACTIVATE);
	}
	
	public void deactivateCallForward() {
		// The analytics event is recorded before the permission check, so it is counted even when
		// no call is placed.
		AnalyticsService.getInstance().trackEvent("callforward",
				"callforward", "deactivated", 1l);
		if (checkCallPermission()) {
			final PersistenceService persistenceService = PersistenceService
					.getInstance();
			String number = persistenceService
					.getCallForwardNumberDeactivate();
			if (number == null) {
				return;
			}

			Intent intentCallForward = new Intent(Intent.ACTION_CALL);
			intentCallForward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromParts(URL_SCHEME_TEL, number, null);
			log.info("Disabling call forward by dialing uri {}", uri);
			intentCallForward.setData(uri);
			startActivity(intentCallForward);
		}
	}
	
	public void activateCallForward() {
		final PersistenceService persistenceService = PersistenceService
				.getInstance();
		AnalyticsService.getInstance().trackEvent("callforward",
				"callforward", "activated", 1l);
		if (checkCallPermission()) {
			String number = persistenceService
					.getCallForwardNumberActivate();
			if (number == null) {
				return;
			}
			// The regex escapes the asterisk and replaces only the first occurrence. For example
			// "*21*00431234#" becomes "*21*01234#".
			number = number.replaceFirst("\\*0043", "*0");
			log.info("Activate call forward using number {} (original: {})", number, persistenceService.getCallForwardNumberActivate());
	
			Intent intentCallForward = new Intent(Intent.ACTION_CALL);
			intentCallForward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromParts(URL_SCHEME_TEL, number, null);
			log.info("Calling " + uri.toString());
			intentCallForward.setData(uri);
			startActivity(intentCallForward);

			PendingIntent broadcastIntent = PendingIntent
					.getBroadcast(applicationContext, 0,
							createForwardDeactivateIntent(),
							PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA);

			AlarmManager alarmManager = (AlarmManager) applicationContext
					.getSystemService(Context.ALARM_SERVICE);

			// Any earlier pending deactivation is cancelled first, so at most one deactivation
			// alarm is pending after each activation.
			alarmManager.cancel(broadcastIntent);
			Duration duration = persistenceService.getCallForwardPreferences()
					.getForwardDuration();
			if (duration != Duration.INDEFINITELY) {
				// Converts hours to milliseconds; for example HOUR_12 gives 12 * 3600 * 1000 =
				// 43,200,000 ms, well within int range.
				int inMilliSeconds = duration.getHours() * 3600 * 1000;

				log.info("Setting alarm which should be called in {}ms", inMilliSeconds);
		
				// ELAPSED_REALTIME_WAKEUP counts from boot, including deep sleep, and wakes the
				// device so the deactivate broadcast fires on time.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + inMilliSeconds,
						broadcastIntent);
			}
		}
	}

	private boolean checkCallPermission() {
		int callPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
		if (callPermission != PackageManager.PERMISSION_GRANTED) {
			log.error("We do not have permission to make phone calls, unable to deactivate call forward!");
			return false;
		}
		return true;
	}
}
