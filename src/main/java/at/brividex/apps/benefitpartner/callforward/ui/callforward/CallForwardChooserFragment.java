/*
 * Entry screen that lets the user pick automatic or manual call forwarding and passes the choice
 * to the host through the Callbacks interface. A long press on the logo opens a dialog listing the
 * stored company and provider configuration.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardChooserBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallForwardChooserFragment extends BaseFragmentWithActivityCallbacks<CallForwardChooserFragment.Callbacks> {

	private static final Logger log = LoggerFactory.getLogger(CallForwardChooserFragment.class);

	private PersistenceService persistenceService = PersistenceService.getInstance();

	private FragmentCallforwardChooserBinding binding;

	public CallForwardChooserFragment() {
		// The callback interface type goes to the base class, and getCallbacks returns an object
		// of this type.
		super(CallForwardChooserFragment.Callbacks.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_chooser, container, false);

		binding.btnAutomatic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCallbacks().openAutomaticCallForward();
			}
		});

		binding.btnManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCallbacks().openManualCallForward();
			}
		});

		// Returning true from onLongClick consumes the gesture, so no ordinary click fires after
		// the dialog opens.
		binding.imgBueroserviceLogo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDebugDialog();
				return true;
			}
		});

		return binding.getRoot();
	}

	private void showDebugDialog() {
		CompanyDto company = persistenceService.getCompany();
		ProviderConfigurationResponseDto providerConfiguration = persistenceService.getProviderConfiguration();

		// Relies on the toString of both objects; a missing value is printed as "null" by string
		// concatenation rather than causing a failure.
		String msg = "Company: " + company + "\n\n\nProvider: " + providerConfiguration;

		// No buttons are set, so the dialog closes only by being cancelled, which AlertDialog
		// allows by default.
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle("Debug.")
				.setMessage(msg)
				.create();

		dialog.show();
	}

	/**
	 * Implemented by the host; each method is called once per click on its matching button.
	 */
	public interface Callbacks {

		void openManualCallForward();

		void openAutomaticCallForward();
	}

}
