/*
 * Runs the setup and login flow before the main screen. If a session already exists, it forwards
 * straight to MainActivity. Otherwise it shows the phone-number form, then pushes the code-input
 * step once a number is entered. Login errors send the user back to the number form with a dialog.
 * A successful login either asks for a company when several exist or opens MainActivity.
 */
package at.brividex.apps.benefitpartner.callforward.ui.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.activity.BaseActivity;
import at.brividex.apps.benefitpartner.callforward.fragment.ErrorMessage;
import at.brividex.apps.benefitpartner.callforward.service.AnalyticsService;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.CompanyChooserDialogFragment;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.ItemChooserDialogFragment;

public class SetupActivity extends BaseActivity implements PhoneCodeInputFragment.Callbacks, SetupFragment.Callbacks, ItemChooserDialogFragment.Callbacks {

	/**
	 * The tag and type id let onItemSelected tell the company chooser apart from other chooser
	 * dialogs.
	 */
	private static final String TAG_DIALOG_FRAGMENT = "chooserDialog";
	private static final int TYPE_COMPANY_CHOOSER = 1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ApiCaller apiCaller = ApiCaller.getInstance();
		if (apiCaller.isLoggedIn()) {
			// Finishing removes this screen from the task, so Back from the main screen does not
			// return here.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			setContentView(R.layout.activity_setup);
			// On recreation the restored fragment is kept instead of adding a second form.
			if (savedInstanceState == null) {
				showPhoneNumberInputFragment();
			}
		}
	}

	private void showPhoneNumberInputFragment() {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment1, new SetupFragment())
				.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsService.getInstance().trackScreen("Setup");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPhoneNumberEntered(final String phone) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment1, PhoneCodeInputFragment.create(phone))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onLoginError(ErrorMessage errorMessage) {
		// Inclusive pop with a null name clears every entry and returns to the number form. A
		// retry then creates a fresh PhoneCodeInputFragment, which requests a new code.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		new AlertDialog.Builder(this)
				.setTitle(errorMessage.getTitle())
				.setMessage(errorMessage.getBody())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onLoggedInSuccessfully(final AuthResponse authResponse) {
		// Runs before the branch; onItemSelected later reads the companies back through
		// PersistenceService.getAuth().
		ApiCaller.getInstance().loggedInSuccessfully(authResponse);
		// Two or more companies open the chooser; zero or one go straight to the main screen.
		if (authResponse.getCompanies().size() > 1) {
			CompanyChooserDialogFragment.createFragment(TYPE_COMPANY_CHOOSER, getString(R.string.lbl_choose_company), PersistenceService.getInstance())
					.show(getSupportFragmentManager(), TAG_DIALOG_FRAGMENT);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	@Override
	protected boolean requiredLogin() {
		return false;
	}

	@Override
	public void onItemSelected(final ItemChooserDialogFragment fragment, final int position) {
		if (fragment.getType() == TYPE_COMPANY_CHOOSER) {
			final PersistenceService persistenceService = PersistenceService.getInstance();
			// The dialog position indexes the stored company list directly, so both lists must
			// share one order.
			persistenceService.setCompany(persistenceService.getAuth().getCompanies().get(position));
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
