/*
 * Collects the phone number for setup through a data-bound form and acts as the form's click
 * handler. On sign-up it parses the typed text and normalises it to E164. It then passes the
 * number to the host activity through Callbacks.onPhoneNumberEntered. Text that cannot be parsed
 * shows an error on the field, and nothing more happens.
 */
package at.brividex.apps.benefitpartner.callforward.ui.auth;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentSetupBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BenefitFragment;
import at.brividex.apps.benefitpartner.callforward.fragment.SetupHandlers;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.VerifyPhoneCodeRequestBody;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetupFragment extends BenefitFragment implements SetupHandlers {

	protected static final String TAG = "SetupFragment";
	private static final Logger log = LoggerFactory.getLogger(SetupFragment.class);

	private FragmentSetupBinding binding;

	/**
	 * A fresh instance is created and bound on each view creation, so it does not outlive the
	 * view.
	 */
	private VerifyPhoneCodeRequestBody verifyCodeRequestBody;
	private View btnContinue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setup, container, false);
		registerImageClick(binding.getRoot());

		binding.setVerify(verifyCodeRequestBody = new VerifyPhoneCodeRequestBody());
		// The layout's click bindings call onClickSignUp on this fragment.
		binding.setHandlers(this);

		return binding.getRoot();
	}

	@Override
	public void onClickSignUp(View view) {
		log.info("Sending verify phone code request.");

		// try to parse the phone number
		final String formattedNumber;
		try {
			final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			// Text without an international prefix is read in the "AT" default region; text
			// starting with + keeps its own country code.
			final Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(binding.setupPhoneNumber.getText().toString(), "AT");

			// format the number to the E164 number format
			formattedNumber = phoneUtil.format(
					phoneNumber,
					PhoneNumberUtil.PhoneNumberFormat.E164);
		} catch (NumberParseException e) {
			// parsing the phone number didn't work => don't call our service
			log.error("Error parsing phone number", e);
			// On invalid input the field shows an error. No callback fires and no request is sent.
			binding.setupPhoneNumber.setError(getString(R.string.error_invalid_phone_number));
			return;
		}

		log.trace("Parsed phone number {} as {}", binding.setupPhoneNumber.getText(), formattedNumber);
		((Callbacks) getActivity()).onPhoneNumberEntered(formattedNumber);
	}

	/**
	 * Package-private, so only activities in this package can implement it.
	 */
	interface Callbacks {
		void onPhoneNumberEntered(final String phone);
	}
}
