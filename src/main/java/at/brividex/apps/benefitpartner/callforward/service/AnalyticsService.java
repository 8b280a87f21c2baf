package at.brividex.apps.benefitpartner.callforward.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks events and screens. No analytics server is reachable: each one goes to the app's own
 * logging, which writes to logcat and the crash reporting.
 */
public class AnalyticsService {

    private static final Logger log = LoggerFactory.getLogger(AnalyticsService.class);

    private static AnalyticsService instance;

    public static synchronized AnalyticsService getInstance() {
        if (instance == null) {
            instance = new AnalyticsService();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label, long value) {
        log.info("event category={} action={} label={} value={}", category, action, label, value);
    }

    public void trackScreen(String screenName) {
        log.info("screen {}", screenName);
    }
}
