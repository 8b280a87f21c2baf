package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import at.brividex.apps.benefitpartner.callforward.logging.CrashlyticsAppender;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.SettingsDto;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.LoggingEvent;

import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Checkdigits, NetworkSlowdown, the enum lookups, SettingsDto's dates and the crash reporting appender. */
public class ToolsTest extends AppTestSupport {

	@Test
	public void checkdigitsCalculatesAndVerifiesThePin() {
		Checkdigits checkdigits = Checkdigits.getInstance();
		assertEquals("382", checkdigits.calculatePin(1234));
		assertTrue(checkdigits.verify(1234, "382"));
		assertFalse(checkdigits.verify(1234, "383"));
	}

	@Test
	public void networkSlowdownDelaysEachRequestByItsSeconds() throws Exception {
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiCaller.NetworkSlowdown(1)).build();
		long start = System.currentTimeMillis();
		int status = client.newCall(new Request.Builder().url(server.url() + "company").build()).execute().code();
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(401, status);
	}

	@Test
	public void durationAndForwardDelayLookups() {
		assertSame(Duration.HOUR_4, Duration.durationByCode(3));
		assertNull(Duration.durationByCode(9));
		assertSame(Duration.HOUR_12, Duration.durationBySeekValue(4));
		assertSame(Duration.INDEFINITELY, Duration.durationBySeekValue(5));
		assertSame(Duration.INDEFINITELY, Duration.durationBySeekValue(42));
		assertSame(ForwardDelay.SECONDS_10, ForwardDelay.delayByCode(2));
		assertNull(ForwardDelay.delayByCode(3));
	}

	@Test
	public void absenceDurationTextAndNullForTextThatDoesNotParse() {
		SettingsDto settings = new SettingsDto();
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(2027, Calendar.JANUARY, 15);
		assertEquals("15.01.2027", settings.toAbsenceDurationString(date.getTime()));
		assertEquals(date.getTime(), settings.fromAbsenceDurationString("15.01.2027"));
		assertNull(settings.fromAbsenceDurationString("morgen"));
	}

	@Test
	public void crashlyticsAppenderReportsErrorEventsAsExceptions() {
		LoggerContext context = new LoggerContext();
		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setContext(context);
		encoder.setPattern("%msg");
		encoder.start();
		CrashlyticsAppender appender = new CrashlyticsAppender(encoder);
		appender.setContext(context);
		appender.start();
		ch.qos.logback.classic.Logger logger = context.getLogger("test");
		IllegalStateException failure = new IllegalStateException("boom");

		appender.doAppend(new LoggingEvent("test", logger, Level.INFO, "info", null, null));
		appender.doAppend(new LoggingEvent("test", logger, Level.ERROR, "with throwable", failure, null));
		appender.doAppend(new LoggingEvent("test", logger, Level.ERROR, "without", null, null));

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
		assertEquals(5, logs.size());
		assertEquals("info", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(2).type);
		assertSame(failure, logs.get(2).throwable);
		assertEquals("Error log event without throwable: without", logs.get(4).throwable.getMessage());
	}
}
