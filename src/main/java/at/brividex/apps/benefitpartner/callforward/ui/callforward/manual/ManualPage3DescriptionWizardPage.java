/*
 * Third manual wizard page: its button opens the phone's dialer prefilled with the stored
 * activation number, then reports through Callbacks.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward.manual;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage3DescriptionBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManualPage3DescriptionWizardPage extends BaseFragmentWithActivityCallbacks<ManualPage3DescriptionWizardPage.Callbacks> {

    private static final Logger log = LoggerFactory.getLogger(ManualPage3DescriptionWizardPage.class);
    private static final String SCHEME_TEL = "tel";

    private PersistenceService persistenceService = PersistenceService.getInstance();
    private FragmentCallforwardManualPage3DescriptionBinding binding;

    public ManualPage3DescriptionWizardPage() {
        super(Callbacks.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_manual_page3_description, container, false);

        binding.callforwardManualOpenPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhonePressed();
            }
        });

        return binding.getRoot();
    }

    private void openPhonePressed() {
        final String number = persistenceService.getCallForwardNumberActivate();
        // With no stored number nothing happens: no dialer opens and no callback is made.
        if (number == null) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so the user still presses call and no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // fromParts encodes the number as the scheme-specific part, so characters such as * and #
        // reach the dialer as part of the number instead of # being read as the start of a URI
        // fragment.
        intent.setData(Uri.fromParts(SCHEME_TEL, number, null));
        log.debug("Launching dial intent for uri {}", intent.getData());
        // startActivity throws ActivityNotFoundException if no installed app handles dial intents.
        startActivity(intent);

        // Reported only after the dialer was launched; the wizard's implementation does nothing,
        // as this is its last page.
        getCallbacks().onPage3ContinuePressed();
    }

    public interface Callbacks {

        void onPage3ContinuePressed();
    }
}
