/*
 * Wraps an inflated callforward_options view tree, whose root is a RadioGroup holding five
 * RadioButtons, and hands out typed references to them. Each static inflate or bind path ends in
 * the constructor, which resolves the views through the id-to-slot table and then marks the
 * binding dirty. The layout binds no values, so the dirty flag only drives an empty rebind pass:
 * invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it.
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
 * Binds the callforward_options layout. It only holds references to its views: no variables are bound.
 */
public class CallforwardOptionsBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each button's view id to its index in the bindings array, e.g. callforward_option_busy
     * to 4, which the constructor then casts to callforwardOptionBusy; index 0 is the root, so the
     * five ids use 1 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_option_10secs, 1);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_option_20secs, 2);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_option_unreachable, 3);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_option_busy, 4);
        sViewsWithIds.put(at.brividex.apps.benefitpartner.callforward.R.id.callforward_option_always, 5);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.RadioGroup callforwardConditionOptions;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton callforwardOption10secs;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton callforwardOption20secs;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton callforwardOptionAlways;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton callforwardOptionBusy;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton callforwardOptionUnreachable;
    /**
     * Starts with every bit set, so a fresh binding reports pending work; invalidateAll narrows it
     * to the single flag 0x1 listed in the flag mapping.
     */
    private long mDirtyFlags = -1L;

    public CallforwardOptionsBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five ids from sViewsWithIds, so the count must stay
        // above the highest index in that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.callforwardConditionOptions = (android.widget.RadioGroup) bindings[0];
        // Clears the root's layout tag once the views are mapped; after this the tag check in bind
        // no longer passes for this view.
        this.callforwardConditionOptions.setTag(null);
        this.callforwardOption10secs = (android.widget.RadioButton) bindings[1];
        this.callforwardOption20secs = (android.widget.RadioButton) bindings[2];
        // Slots follow sViewsWithIds, not declaration order: always is 5, busy 4 and unreachable
        // 3.
        this.callforwardOptionAlways = (android.widget.RadioButton) bindings[5];
        this.callforwardOptionBusy = (android.widget.RadioButton) bindings[4];
        this.callforwardOptionUnreachable = (android.widget.RadioButton) bindings[3];
        setRootTag(root);
        // Schedules the first binding pass; with nothing bound, that pass only clears the dirty
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the instance lock that executeBindings also takes, so an invalidation
        // cannot land between its read and its reset.
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // The layout has no variables, so every id is rejected with false and the argument is
            // ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step; no view is written because nothing is
        // bound.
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
    public static CallforwardOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The ViewGroup supplies layout parameters and, when attachToRoot is true, becomes the
        // parent of the inflated tree.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallforwardOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands both inflation and binding creation to DataBindingUtil, with the layout fixed to
        // callforward_options.
        return (CallforwardOptionsBinding)DataBindingUtil.<CallforwardOptionsBinding>inflate(inflater, at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CallforwardOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallforwardOptionsBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout_ attributes on the root RadioGroup are not applied;
        // the result then goes through bind and its tag check.
        return bind(inflater.inflate(at.brividex.apps.benefitpartner.callforward.R.layout.callforward_options, null, false), bindingComponent);
    }
    @NonNull
    public static CallforwardOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallforwardOptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag names the layout and its variant. A view from another layout, or one whose tag
        // is null or already cleared, fails here with a RuntimeException that carries the tag.
        if (!"layout/callforward_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CallforwardOptionsBinding(bindingComponent, view);
    }
}
