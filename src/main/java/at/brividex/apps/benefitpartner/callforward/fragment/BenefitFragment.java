/*
 * Base fragment that adds the shared options menu, opens bundled HTML pages in HelpActivity, and
 * wires an advertising image to a tracked browser link.
 */
package at.brividex.apps.benefitpartner.callforward.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.phone.HelpActivity;
import at.brividex.apps.benefitpartner.callforward.service.AnalyticsService;

import com.trello.rxlifecycle.components.support.RxFragment;

public class BenefitFragment extends RxFragment
{
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.item_impressum:
                // Handles the menu's impressum entry; every other item goes to the superclass.
                return openHelpActivityWithHtmlFile("impressum.html");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.basemenu, menu);
    }

    protected boolean openHelpActivityWithHtmlFile(String url)
    {
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        intent.setData(Uri.parse("file:///android_asset/www/" + url));
        getActivity().startActivity(intent);

        return true;
    }

    public void registerImageClick(View root) {
        View.OnClickListener bueroServiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with label logo when the clicked view is the logo image and
                // teaser otherwise, before opening the site in a browser.
                AnalyticsService.getInstance().trackEvent("ad", "click", v.getId() == R.id.img_bueroservice_logo ? "logo" : "teaser", 1L);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-partner.example/"));
                startActivity(browserIntent);
            }
        };

        // Ids not found under root are skipped, so this can be called on layouts without the
        // image.
        for (int imgId : new int[]{R.id.img_bueroservice_logo}) {
            View v = root.findViewById(imgId);

            if (v != null) {
                v.setOnClickListener(bueroServiceClickListener);
            }
        }
    }
}
