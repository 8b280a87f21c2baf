package at.brividex.apps.benefitpartner.callforward.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import com.crashlytics.android.Crashlytics;

/**
 * This appender logs all events to crashlytics.
 * All log events are generated using the passed encoder.
 * Error events are additionally reported as exceptions: the logged throwable if there is one,
 * otherwise a RuntimeException carrying the log message.
 */
public class CrashlyticsAppender extends AppenderBase<ILoggingEvent> {

    private final PatternLayoutEncoder encoder;

    public CrashlyticsAppender(PatternLayoutEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    protected void append(ILoggingEvent eventObject) {
        if (!isStarted()) return;

        // The message is formatted once and reused, so the breadcrumb log and the synthetic
        // exception text always match.
        String logMessage = encoder.getLayout().doLayout(eventObject);
        Crashlytics.log(logMessage);

        // Events at ERROR or above are also reported as non-fatal exceptions, after the log call,
        // so the breadcrumb comes before the report.
        if (eventObject.getLevel().isGreaterOrEqual(Level.ERROR)) {
            // Only a concrete ThrowableProxy gives back the original Throwable. A null proxy or
            // any other kind falls back to a RuntimeException carrying the message.
            if (eventObject.getThrowableProxy() instanceof ThrowableProxy) {
                Crashlytics.logException(((ThrowableProxy) eventObject.getThrowableProxy()).getThrowable());
            } else {
                Crashlytics.logException(new RuntimeException("Error log event without throwable: " + logMessage));
            }
        }
    }
}
