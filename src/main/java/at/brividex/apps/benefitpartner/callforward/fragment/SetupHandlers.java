/*
 * Click callback that the setup layout binding attaches to its continue button.
 */
package at.brividex.apps.benefitpartner.callforward.fragment;

import android.view.View;

public interface SetupHandlers {

    void onClickSignUp(View view);
}
