/*
 * First manual wizard page: it shows the stored activation number, lets the user choose the
 * forwarding condition with the shared radio buttons, and copies the number to the clipboard. The
 * text is refreshed on each emission of the preference-change stream, on the main thread. Copying
 * also moves the wizard on through Callbacks.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward.manual;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage1OptionsBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.CallForwardOptionUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ManualOptionWizardPage extends BaseFragmentWithActivityCallbacks<ManualOptionWizardPage.Callbacks> {

    private PersistenceService persistenceService = PersistenceService.getInstance();
    private FragmentCallforwardManualPage1OptionsBinding binding;

    public ManualOptionWizardPage() {
        super(Callbacks.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_manual_page1_options, container, false);

        // bindToLifecycle ends the subscription with this fragment's lifecycle, so no emission
        // writes into a binding whose view is gone. observeOn moves the callback to the main
        // thread, which is needed because it sets view text.
        persistenceService.getCallForwardPreferenceChanges()
                .compose(this.<CallForwardPreferences>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CallForwardPreferences>() {
                    @Override
                    public void call(CallForwardPreferences callForwardPreferences) {
                        bindNumber();
                    }
                });

        // Checks the saved condition and saves later changes; the listener it installs keeps it
        // reachable.
        new CallForwardOptionUtil(binding.options);
        // Fills the number at once rather than waiting for the first emission.
        bindNumber();

        binding.callforwardManualCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyPressed();
            }
        });


        return binding.getRoot();
    }

    private void bindNumber() {
        binding.callforwardManualNumber.setText(persistenceService.getCallForwardNumberActivate());
    }

    private void onCopyPressed() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the pasted text is the activation number itself.
        ClipData clip = ClipData.newPlainText("mmi code", persistenceService.getCallForwardNumberActivate());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getActivity(), R.string.number_copied, Toast.LENGTH_LONG).show();

        // Copying doubles as the page's continue action and moves the wizard to its second page.
        getCallbacks().onPage1ContinuePressed();
    }

    public interface Callbacks {

        void onPage1ContinuePressed();
    }
}
