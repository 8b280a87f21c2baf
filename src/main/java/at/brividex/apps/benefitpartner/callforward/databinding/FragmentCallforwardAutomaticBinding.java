/*
 * Wraps the fragment_callforward_automatic view tree: a LinearLayout root with three buttons, a
 * seek bar, a text view and the callforward_options block included as a nested binding. The
 * constructor fills seven slots, takes the included block as a CallforwardOptionsBinding and marks
 * itself dirty. Each dirty-state operation is passed down to the nested options binding:
 * invalidateAll invalidates it, hasPendingBindings asks it and executeBindings runs it, so parent
 * and child stay in step.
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
 * Binds the fragment_callforward_automatic layout. It only holds references to its views: no variables are bound.
 */
public class FragmentCallforwardAutomaticBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sized to the seven slots that mapBindings fills.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        // The root, slot 0, holds one include of callforward_options. Its view goes to slot 1 and
        // is bound with that layout's binding class, so the three arrays must keep the same length
        // and order.
        sIncludes.setIncludes(0,
            new String[] {"callforward_options"},
            new int[] {1},
            new int[] {at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options});
        // Slots 2 to 6 hold the plain views, since 0 and 1 are taken by the root and the include;
        // e.g. seekbar_duration lands at 5 and becomes seekbarDuration.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_activate_forward, 2);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_deactivate_forward, 3);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.btn_status_forward, 4);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.seekbar_duration, 5);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.txt_duration, 6);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button btnActivateForward;
    @android.support.annotation.NonNull
    public final android.widget.Button btnDeactivateForward;
    @android.support.annotation.NonNull
    public final android.widget.Button btnStatusForward;
    /**
     * Nested binding of the included block; its radio buttons are reached through it, e.g.
     * options.callforwardOption10secs.
     */
    @android.support.annotation.NonNull
    public final at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding options;
    @android.support.annotation.NonNull
    public final android.widget.SeekBar seekbarDuration;
    @android.support.annotation.NonNull
    public final android.widget.TextView txtDuration;
    /**
     * Root LinearLayout; only its tag is touched here.
     */
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Every bit set until invalidateAll, so a new binding counts as pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentCallforwardAutomaticBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the include and five views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnActivateForward = (android.widget.Button) bindings[2];
        this.btnDeactivateForward = (android.widget.Button) bindings[3];
        this.btnStatusForward = (android.widget.Button) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mapBindings already built the nested binding for slot 1 from sIncludes, so this line
        // only casts it.
        this.options = (at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding) bindings[1];
        this.seekbarDuration = (android.widget.SeekBar) bindings[5];
        this.txtDuration = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated before this binding's rebind is requested, so the pass that
        // follows also covers the options block.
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
        // Pending work in the options block counts as pending here, even when this binding's own
        // flags are clear.
        if (options.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // Neither this layout nor the include declares variables, so every id returns false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields; always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding inside this pass so its dirty flag is cleared too; this binding
        // sets no views of its own.
        executeBindingsOn(options);
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/

    @NonNull
    public static FragmentCallforwardAutomaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardAutomaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCallforwardAutomaticBinding)DataBindingUtil.<FragmentCallforwardAutomaticBinding>inflate(inflater, at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_automatic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCallforwardAutomaticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardAutomaticBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, root layout_ attributes are ignored; bind then checks the tag.
        return bind(inflater.inflate(at.brividex.apps.benefitpartner.callforward.R.layout.fragment_callforward_automatic, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCallforwardAutomaticBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallforwardAutomaticBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the first variant of fragment_callforward_automatic is accepted; any other tag,
        // null included, throws.
        if (!"layout/fragment_callforward_automatic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCallforwardAutomaticBinding(bindingComponent, view);
    }
}
