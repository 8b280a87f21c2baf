/*
 * Asks for READ_PHONE_STATE and CALL_PHONE as soon as it is created, with no layout of its own,
 * and finishes once the user answers. The app's phone state listener is registered only when
 * READ_PHONE_STATE ends up granted.
 */
package at.brividex.apps.benefitpartner.callforward.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;

/**
 * Asks for the phone permissions that the app uses. Once READ_PHONE_STATE is granted, the phone
 * state listener is registered; the activity finishes either way.
 */
public class RequestRequiredPermissionActivity extends AppCompatActivity {

	/**
	 * Request code passed to requestPermissions; the result handler does not look at it.
	 */
	private static final int REQUEST_PERMISSIONS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
				REQUEST_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks the current grant state rather than grantResults, so a permission granted before
		// this request also leads to the listener being registered.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			BenefitPartnerApplication.getInstance().setupPhoneStateListener();
		}
		finish();
	}
}
