/*
 * Binds the fragment_preference layout: construction maps fourteen child views plus the root
 * ScrollView into fields, and the static inflate and bind methods are the entry points that
 * produce an instance. No variables or observable fields are declared, so setVariable rejects
 * every id and executeBindings only clears the dirty bits. The dirty-flag field, guarded by the
 * instance lock, is the state shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package at.brividex.apps.benefitpartner.callforward.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentPreferenceBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view ID to its slot in the array mapBindings returns; slot 0 is kept for
     * the root, which is why the values run 1 to 14 and the array size passed in the constructor
     * is 15.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_company, 1);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_company_value, 2);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_provider, 3);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_provider_value, 4);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_task_type, 5);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_task_type, 6);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_operator_target_type, 7);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_operator_target_type, 8);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_info_type, 9);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_info_type, 10);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_absence_type, 11);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_absence_type, 12);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_absence_duration, 13);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.lbl_absence_duration, 14);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnAbsenceDuration;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnAbsenceType;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnCompany;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnInfoType;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnOperatorTargetType;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnProvider;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout btnTaskType;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblAbsenceDuration;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblAbsenceType;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblCompanyValue;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblInfoType;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblOperatorTargetType;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblProviderValue;
    @android.support.annotation.NonNull
    public final android.widget.TextView lblTaskType;

    @android.support.annotation.NonNull
    private final android.widget.ScrollView scrollView;
    /**
     * Starts as -1 (every bit set), so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentPreferenceBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree and fills a 15-slot array; the casts below must match the view types
        // in the layout, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnAbsenceDuration = (android.widget.LinearLayout) bindings[13];
        this.btnAbsenceType = (android.widget.LinearLayout) bindings[11];
        this.btnCompany = (android.widget.LinearLayout) bindings[1];
        this.btnInfoType = (android.widget.LinearLayout) bindings[9];
        this.btnOperatorTargetType = (android.widget.LinearLayout) bindings[7];
        this.btnProvider = (android.widget.LinearLayout) bindings[3];
        this.btnTaskType = (android.widget.LinearLayout) bindings[5];
        this.lblAbsenceDuration = (android.widget.TextView) bindings[14];
        this.lblAbsenceType = (android.widget.TextView) bindings[12];
        this.lblCompanyValue = (android.widget.TextView) bindings[2];
        this.lblInfoType = (android.widget.TextView) bindings[10];
        this.lblOperatorTargetType = (android.widget.TextView) bindings[8];
        this.lblProviderValue = (android.widget.TextView) bindings[4];
        this.lblTaskType = (android.widget.TextView) bindings[6];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag once it has been mapped; setRootTag then stores this binding on
        // the root so it can be looked up from that view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag this layout has; setting it and requesting a rebind
                // schedules one executeBindings pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id gets false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; with nothing bound, no view is updated
        // afterwards, so a pass only marks the binding clean.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/

    @NonNull
    public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding for the root in one step;
        // attachToRoot follows the usual LayoutInflater rules.
        return (FragmentPreferenceBinding)DataBindingUtil.<FragmentPreferenceBinding>inflate(inflater, at.brividex.apps.benefitpartner.callforward.R.layout.fragment_preference, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind, so the root tag
        // check still applies.
        return bind(inflater.inflate(at.brividex.apps.benefitpartner.callforward.R.layout.fragment_preference, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPreferenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreferenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_preference lacks this exact root tag, and passing it
        // throws instead of mapping the wrong views.
        if (!"layout/fragment_preference_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPreferenceBinding(bindingComponent, view);
    }
}
