/*
 * Second manual wizard page: it only shows its layout and reports presses of its continue button
 * to the host through Callbacks.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward.manual;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage2DescriptionBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

public class ManualPage2DescriptionWizardPage extends BaseFragmentWithActivityCallbacks<ManualPage2DescriptionWizardPage.Callbacks> {

    private PersistenceService persistenceService = PersistenceService.getInstance();
    private FragmentCallforwardManualPage2DescriptionBinding binding;

    public ManualPage2DescriptionWizardPage() {
        super(Callbacks.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_manual_page2_description, container, false);

        // Advancing is left to the host; the wizard fragment implements this callback by selecting
        // page index 2.
        binding.callforwardManualContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallbacks().onPage2ContinuePressed();
            }
        });
        return binding.getRoot();
    }

    /**
     * Implemented by the fragment that hosts the page; called once per press of the continue
     * button.
     */
    public interface Callbacks {

        void onPage2ContinuePressed();
    }
}
