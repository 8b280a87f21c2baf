package at.brividex.apps.benefitpartner.callforward.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupActivity;

/**
 * Base of the app's screens. While a signed-in user has one of them in front, the data refresh
 * interval runs; a screen that requires login sends a signed-out user to the setup screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

	protected abstract boolean requiredLogin();

	@Override
	protected void onResume() {
		super.onResume();
		ApiCaller apiCaller = ApiCaller.getInstance();
		if (apiCaller.isLoggedIn()) {
			apiCaller.startRefreshInterval();
		} else if (requiredLogin()) {
			startLoginDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ApiCaller.getInstance().stopRefreshInterval();
	}

	/**
	 * Opens the setup screen and finishes this activity.
	 */
	protected void startLoginDialog() {
		startActivity(new Intent(this, SetupActivity.class));
		finish();
	}
}
