/*
 * Writes an info log line and then asks the application singleton to switch call forwarding off,
 * whatever the intent holds.
 */
package at.brividex.apps.benefitpartner.callforward.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;

/**
 * Receives Broadcasts to deactivate call forwarding.
 */
public class DeactivateReceiver extends BroadcastReceiver {

    private static final String TAG = "DeactivateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "received deactivate broadcast.");
        // getInstance() is static, so the received context is not needed to reach the application.
        BenefitPartnerApplication app = BenefitPartnerApplication.getInstance();
        app.deactivateCallForward();
    }
}
