/*
 * Maps data-binding layout resources and their view tags to the generated binding classes of the
 * call-forward app. Inflation code calls getLayoutId to turn a root view's tag into a layout id,
 * then getDataBinder to bind that view with the matching generated binding. convertBrIdToString
 * turns a bindable property id back into its name using the InnerBrLookup table. The class keeps
 * no state of its own; every method maps its input directly to a result and returns null or 0 when
 * nothing matches.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Picks the generated binding by layout resource id and binds the given root view with the
   * supplied component. Any layout id not listed, including 0 as returned by getLayoutId for
   * unknown tags, falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options:
        return at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_automatic:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardAutomaticBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_chooser:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardChooserBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page1_options:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage1OptionsBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page2_description:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage2DescriptionBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page3_description:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualPage3DescriptionBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_wizard:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentCallforwardManualWizardBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_preference:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentPreferenceBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentSetupBinding.bind(view, bindingComponent);
      case at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup_code_input:
        return at.brividex.apps.benefitpartner.callforward.databinding.FragmentSetupCodeInputBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * The multi-root overload returns null for every layout id, so none of these layouts can be
   * bound from several root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Returns the layout resource id for a binding tag, or 0 for a null or unknown tag. The switch
   * compares String.hashCode values first, and each equals check then confirms the exact tag. A
   * different string that happens to share a hash therefore reaches break and ends at return 0.
   * For example, "layout/fragment_setup_0" matches its case and returns R.layout.fragment_setup.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1603407429: {
        if(tag.equals("layout/fragment_callforward_manual_page3_description_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page3_description;
        }
        break;
      }
      case 657200196: {
        if(tag.equals("layout/fragment_setup_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup;
        }
        break;
      }
      case 1380314642: {
        if(tag.equals("layout/callforward_options_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options;
        }
        break;
      }
      case 1684457834: {
        if(tag.equals("layout/fragment_callforward_chooser_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_chooser;
        }
        break;
      }
      case -989177126: {
        if(tag.equals("layout/fragment_callforward_automatic_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_automatic;
        }
        break;
      }
      case 1486416438: {
        if(tag.equals("layout/fragment_preference_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_preference;
        }
        break;
      }
      case -708769771: {
        if(tag.equals("layout/fragment_setup_code_input_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup_code_input;
        }
        break;
      }
      case 1515070811: {
        if(tag.equals("layout/fragment_callforward_manual_page1_options_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page1_options;
        }
        break;
      }
      case -807585933: {
        if(tag.equals("layout/fragment_callforward_manual_wizard_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_wizard;
        }
        break;
      }
      case 1184008058: {
        if(tag.equals("layout/fragment_callforward_manual_page2_description_0")) {
          return at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page2_description;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * Rejects negative ids and ids past the table before indexing, so a bad id yields null instead
   * of an ArrayIndexOutOfBoundsException. For example, id 1 returns "handlers" and id 3 returns
   * null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * The position of each name must equal its constant in BR (_all 0, handlers 1, verify 2),
     * otherwise convertBrIdToString returns the wrong name.
     */
    static String[] sKeys = new String[]{
      "_all",
      "handlers",
      "verify"};
  }
}
