/*
 * Screen for automatic call forwarding. Three buttons hand activation, deactivation and status
 * checks to the application object. A seek bar picks how long forwarding lasts, and shared radio
 * buttons pick the forwarding condition. Both choices are written straight into the stored
 * CallForwardPreferences on every change. onResume also acts on a deactivate request carried in
 * the host activity's intent, and the options menu adds a help entry.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;
import at.brividex.apps.benefitpartner.callforward.Duration;
import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardAutomaticBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BenefitFragment;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

public class CallForwardAutomaticFragment extends BenefitFragment {

	private static final String TAG = "CallForwardFragment";

	private FragmentCallforwardAutomaticBinding binding;
	private PersistenceService persistenceService = PersistenceService.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called, so the
		// help item would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent intent = getActivity().getIntent();


		// A null intent or any other action skips this block; only ACTION_DEACTIVATE triggers
		// deactivation.
		if (intent != null && BenefitPartnerApplication.ACTION_DEACTIVATE.equals(intent.getAction())) {
			// The intent is replaced afterwards because otherwise every later resume of the same
			// activity would see the action again and deactivate once more.
			BenefitPartnerApplication.getInstance().deactivateCallForward();

			// consume intent
			getActivity().setIntent(new Intent());
		}

		updateButton();
	}

	/**
	 * Hook that runs after the view is built and on every resume; the body is empty here, and
	 * subclasses can override it to refresh button state.
	 */
	protected void updateButton() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_automatic, container, false);

		View root = binding.getRoot();

		registerImageClick(root);

		binding.btnActivateForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BenefitPartnerApplication.getInstance().activateCallForward();
			}
		});

		binding.btnDeactivateForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BenefitPartnerApplication.getInstance().deactivateCallForward();
			}
		});

		binding.btnStatusForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BenefitPartnerApplication.getInstance().checkCallForwardStatus();
			}
		});

		updateButton();

		binding.seekbarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Converts the bar position to a Duration. A value of 0 hours is shown as
				// permanent ("Dauerhaft"), and any other value, say 4, as "4 Stunden".
				Duration duration = Duration.durationBySeekValue(progress);
				int durationHours = duration.getHours();
				binding.txtDuration.setText(durationHours == 0 ? "Dauerhaft" : durationHours + " Stunden");

				// Read, change, save: the current preferences are reloaded so only the duration is
				// replaced and the condition chosen by the radio buttons is kept.
				CallForwardPreferences prefs = persistenceService.getCallForwardPreferences();
				prefs.setForwardDuration(duration);
				persistenceService.saveCallForwardPreferences(prefs);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		CallForwardPreferences prefs = persistenceService.getCallForwardPreferences();
		// Runs after the listener is attached, so when the stored value moves the bar the listener
		// also fills txtDuration and saves the same duration back.
		binding.seekbarDuration.setProgress(prefs.getForwardDuration().getSeekValue());

		// The instance is not kept; it works through the listener it installs on the radio group.
		new CallForwardOptionUtil(binding.options);

		return root;
	}

	protected boolean isCallForwardActive() {
		return BenefitPartnerApplication.CallForwardStateListener.isForwardActive();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true to mark the help item as handled; any other item goes to the superclass.
		if (item.getItemId() == R.id.item_help_automatic) {
			openHelpActivityWithHtmlFile("help_automatic.html");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.automatic_menu, menu);
	}
}
