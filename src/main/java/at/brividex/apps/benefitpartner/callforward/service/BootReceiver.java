package at.brividex.apps.benefitpartner.callforward.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;

/**
 * Sets up the phone state listener again when a broadcast (e.g. after boot) is received.
 */
public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast delivered here re-registers the listener. The intent's action is not
        // checked.
        BenefitPartnerApplication.getInstance().setupPhoneStateListener();
    }
}
