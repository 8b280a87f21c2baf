/*
 * Wraps an inflated fragment_setup_code_input view tree and exposes its PIN prompt, code input
 * field and continue button as typed fields. The static inflate and bind methods all lead to the
 * constructor, either directly after checking the root's layout tag or through DataBindingUtil.
 * The constructor maps the tree once into a four-slot array and casts each slot to its field.
 * Nothing is bound or observed, so the dirty flag only tracks whether a rebind is owed, and
 * executeBindings merely clears it.
 */
package at.brividex.apps.benefitpartner.callforward.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds the fragment_setup_code_input layout. It only holds references to its views: no variables are bound.
 */
public class FragmentSetupCodeInputBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout includes no sub-layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the three ids take slots 1 to 3; the constructor's casts rely on
        // these numbers, e.g. the EditText is read from slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.auth_pin_prompt, 1);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.auth_code_input, 2);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_continue, 3);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.EditText authCodeInput;
    @android.support.annotation.NonNull
    public final android.widget.TextView authPinPrompt;
    @android.support.annotation.NonNull
    public final android.widget.Button btnContinue;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits set at first, so a fresh binding reports pending bindings before the constructor
     * narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentSetupCodeInputBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.authCodeInput = (android.widget.EditText) bindings[2];
        this.authPinPrompt = (android.widget.TextView) bindings[1];
        this.btnContinue = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Keeps hasPendingBindings true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The binding's own lock guards mDirtyFlags here and in hasPendingBindings and
        // executeBindings, so a flag set here cannot be lost to a concurrent reset.
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, the initial -1 included, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // No variable ids exist for this binding, so the result is false for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resets the flags under the lock; afterwards hasPendingBindings is false until
        // invalidateAll runs again, and no view changes since nothing is bound.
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
    public static FragmentSetupCodeInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component; the four-argument overload does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupCodeInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attached only when attachToRoot is true,
        // and returns the binding for the new tree.
        return (FragmentSetupCodeInputBinding)DataBindingUtil.<FragmentSetupCodeInputBinding>inflate(inflater, at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup_code_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSetupCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupCodeInputBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no layout params from a container; bind then
        // checks its tag.
        return bind(inflater.inflate(at.brividex.apps.benefitpartner.callforward.R.layout.fragment_setup_code_input, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSetupCodeInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupCodeInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or without a tag, makes this throw a RuntimeException that
        // quotes the tag it found.
        if (!"layout/fragment_setup_code_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSetupCodeInputBinding(bindingComponent, view);
    }
}
