/*
 * Three-page wizard for manual call forwarding, shown in a ViewPager filled from the child
 * fragment manager. Each page reports its continue action through its own Callbacks interface.
 * This fragment implements those callbacks by moving the pager to the next index, while a circle
 * indicator follows the selected page. The last page's callback leaves the pager where it is.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward.manual;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualWizardBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.fragment.BenefitFragment;

public class CallForwardManualWizardFragment extends BenefitFragment implements ManualOptionWizardPage.Callbacks,
		ManualPage2DescriptionWizardPage.Callbacks, ManualPage3DescriptionWizardPage.Callbacks {

	private FragmentCallforwardManualWizardBinding binding;
	private ManualFragmentPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_callforward_manual_wizard, container, false);

		// The child fragment manager keeps the page fragments nested in this fragment rather than
		// in the activity.
		adapter = new ManualFragmentPagerAdapter(getChildFragmentManager());
		binding.viewPager.setAdapter(adapter);

		// One indicator dot per page. onPageSelected passes positions 0 to 2.
		binding.circleIndicator.setPageCount(adapter.getCount());
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator in step with both swipes and the setCurrentItem calls below.
				binding.circleIndicator.setSelection(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		return binding.getRoot();
	}

	@Override
	public void onPage1ContinuePressed() {
		// Page indexes start at 0, so index 1 shows ManualPage2DescriptionWizardPage.
		binding.viewPager.setCurrentItem(1);
	}

	@Override
	public void onPage2ContinuePressed() {
		binding.viewPager.setCurrentItem(2);
	}

	/**
	 * The third page is the last one, so there is no further item to move to.
	 */
	@Override
	public void onPage3ContinuePressed() {
	}

	private class ManualFragmentPagerAdapter extends FragmentPagerAdapter {
		public ManualFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		 * each page is created here once and reused afterwards.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragmentWithActivityCallbacks page;
			switch (position) {
				case 0:
					page = new ManualOptionWizardPage();
					break;

				case 1:
					page = new ManualPage2DescriptionWizardPage();
					break;

				case 2:
					page = new ManualPage3DescriptionWizardPage();
					break;

				// A position outside 0 to 2 means getCount and this switch disagree.
				default:
					throw new UnrecoverableException("Unsupported position in manual wizard: " + position);
			}
			return page;
		}

		@Override
		public int getCount() {
			// Must match the cases in getItem and the indicator's page count.
			return 3;
		}
	}
}
