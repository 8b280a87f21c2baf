/*
 * Wraps the fragment_callforward_manual_page1_options view tree: a LinearLayout root with a number
 * text, a copy button and the shared callforward_options block as a nested binding. The
 * constructor maps four slots, the include among them, and marks itself dirty. invalidateAll,
 * hasPendingBindings and executeBindings each pass through to the options binding, so both halves
 * are refreshed together.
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
 * Binds the fragment_callforward_manual_page1_options layout. It only holds references to its views: no variables are bound.
 */
public class FragmentCallforwardManualPage1OptionsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Four entries, one per slot.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        // The root holds the callforward_options include at slot 1, bound with that layout's
        // binding class.
        sIncludes.setIncludes(0,
            new String[] {"callforward_options"},
            new int[] {1},
            new int[] {at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options});
        // The number text takes slot 2 and the copy button slot 3, after the root and the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_manual_number, 2);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_manual_copy, 3);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button callforwardManualCopy;
    @android.support.annotation.NonNull
    public final android.widget.TextView callforwardManualNumber;
    @android.support.annotation.NonNull
    public final at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding options;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Every bit set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentCallforwardManualPage1OptionsBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings builds the nested options binding from sIncludes while it fills slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.callforwardManualCopy = (android.widget.Button) bindings[3];
        this.callforwardManualNumber = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Same type as the options field of the automatic screen's binding, so code written
        // against CallforwardOptionsBinding works for both.
        this.options = (at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidates the child first; the rebind requested next then covers both.
        options.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty options block keeps this binding pending.
        if (options.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // Neither layout declares variables, so every id returns false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Executes the options binding in the same pass, which clears its flag as well.
        executeBindingsOn(options);
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/

    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCallforwardManualPage1OptionsBinding)DataBindingUtil.<FragmentCallforwardManualPage1OptionsBinding>inflate(inflater, at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page1_options, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, root layout_ attributes are not applied; bind then checks the tag.
        return bind(inflater.inflate(at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_manual_page1_options, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardManualPage1OptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of any other layout, or a view whose tag was already cleared, throws here.
        if (!"layout/fragment_callforward_manual_page1_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCallforwardManualPage1OptionsBinding(bindingComponent, view);
    }
}
