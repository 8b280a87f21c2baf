/*
 * Runs the second login step for the phone number passed in through create(). On first creation it
 * asks the server to send a code to that number. It keeps the verify token from the reply, and
 * saves it across recreation. When Continue is pressed, it sends the token with the typed code for
 * checking. Both calls run on the io scheduler, deliver on the main thread and report success or
 * errors to the host through Callbacks.
 */
package at.brividex.apps.benefitpartner.callforward.ui.auth;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentSetupCodeInputBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.fragment.ErrorMessage;
import at.brividex.apps.benefitpartner.callforward.fragment.UiApiObserver;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ApiError;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.VerifyPhoneCodeResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.AuthService;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneCodeInputFragment extends BaseFragmentWithActivityCallbacks<PhoneCodeInputFragment.Callbacks> {
	private static final Logger log = LoggerFactory.getLogger(PhoneCodeInputFragment.class);
	/**
	 * Argument key for the number; in the setup flow this is the E164 string SetupFragment
	 * produced.
	 */
	private static final String ARG_PHONE = "phone";
	private static final String STATE_VERIFY_TOKEN = "verifyToken";
	/**
	 * Null until the send-code reply arrives; sendPhonePin passes whatever it holds.
	 */
	private String verifyToken;
	private FragmentSetupCodeInputBinding binding;

	public PhoneCodeInputFragment() {
		super(Callbacks.class);
	}

	/**
	 * The number travels in the arguments bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static PhoneCodeInputFragment create(final String phone) {
		final PhoneCodeInputFragment fragment = new PhoneCodeInputFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PHONE, phone);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The code is requested once per fresh creation, so recreation does not send another one
		// and keeps the token that came with the first.
		if (savedInstanceState == null) {
			// The code is requested once per fresh creation. After recreation no new code is sent,
			// and the token from the first reply is kept.
			sendPhoneCode();
		} else {
			verifyToken = savedInstanceState.getString(STATE_VERIFY_TOKEN);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved even when still null, so a restore before the reply arrives also yields null.
		outState.putString(STATE_VERIFY_TOKEN, verifyToken);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setup_code_input, container, false);
		bindView();
		binding.btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPhonePin();
			}
		});
		return binding.getRoot();
	}

	private void bindView() {
		// The number is reformatted only for display; the stored argument stays unchanged for the
		// request.
		String phone = getArguments().getString(ARG_PHONE);
		try {
			final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
			final Phonenumber.PhoneNumber parsedPhone = phoneNumberUtil.parse(phone, "AT");
			phone = phoneNumberUtil.format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e) {
			// If parsing fails, the prompt shows the raw argument string.
			log.warn("Error while parsing phone number {}", phone, e);
		}
		// The prompt resource is formatted with the number and then interpreted as HTML markup.
		binding.authPinPrompt.setText(Html.fromHtml(getString(R.string.auth_pin_prompt, phone)));
	}

	private void sendPhoneCode() {
		final String phoneNumber = getArguments().getString(ARG_PHONE);
		final AuthService authService = ApiCaller.getInstance().getAuthService();
		// The request runs on an io thread and its result is observed on the main thread, so the
		// observer can update fields and call the host directly.
		authService
				.sendVerifyPhoneCode(phoneNumber)
				.compose(this.<VerifyPhoneCodeResponse>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new UiApiObserver<VerifyPhoneCodeResponse>(getActivity()) {
					@Override
					public void onNext(final VerifyPhoneCodeResponse verifyPhoneCodeResponse) {
						log.info("We got a successful response!");
						// This token is what sendPhonePin later sends with the typed code.
						verifyToken = verifyPhoneCodeResponse.getVerifyToken();
					}

					@Override
					protected void handleUnexpectedError(Throwable throwable) {
						getCallbacks().onLoginError(generateBestGuessErrorMessage(throwable));
					}

					@Override
					public boolean onApiError(ApiError apiError) {
						// API code 4012 gets the unknown-number message and every other code the
						// generic server-error message. Returning true marks all of them as
						// handled here.
						if (apiError.getApiErrorCode() == 4012) {
							getCallbacks().onLoginError(new ErrorMessage(getString(R.string.error_login_title), getString(R.string.error_unknown_phone_number)));
						} else {
							getCallbacks().onLoginError(new ErrorMessage(getString(R.string.error_login_title), getString(R.string.error_server_error)));
						}
						return true;
					}
				});
	}

	private void sendPhonePin() {
		final ApiCaller apiCaller = ApiCaller.getInstance();
		final AuthService authService = apiCaller.getAuthService();
		authService
				.verifyPhoneCode(verifyToken, binding.authCodeInput.getText().toString())
				.compose(this.<AuthResponse>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new UiApiObserver<AuthResponse>(getActivity()) {
					@Override
					public void onNext(final AuthResponse authResponse) {
						log.debug("We successfully authenticated :-)");
						// On success the host takes over the rest of the login.
						getCallbacks().onLoggedInSuccessfully(authResponse);
					}

					@Override
					protected void handleUnexpectedError(Throwable throwable) {
						getCallbacks().onLoginError(generateBestGuessErrorMessage(throwable));
					}

					@Override
					public boolean onApiError(final ApiError apiError) {
						final boolean handled;
						// Codes 4021 and 4022 both show the invalid-PIN message. Any other code
						// returns false and is left to UiApiObserver.
						if (apiError.getApiErrorCode() == 4021 || apiError.getApiErrorCode() == 4022) {
							getCallbacks().onLoginError(new ErrorMessage(getString(R.string.error_login_title), getString(R.string.error_invalid_pin)));
							handled = true;
						} else {
							handled = false;
						}
						return handled;
					}
				});
	}

	/**
	 * Implemented by the hosting activity; in this flow that is SetupActivity.
	 */
	public interface Callbacks {
		void onLoggedInSuccessfully(final AuthResponse authResponse);

		void onLoginError(final ErrorMessage errorMessage);

	}
}
