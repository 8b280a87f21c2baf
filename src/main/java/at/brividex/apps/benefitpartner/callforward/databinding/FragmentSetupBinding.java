/*
 * Binds the fragment_setup layout to two variables: a VerifyPhoneCodeRequestBody whose phone fills
 * the phone EditText, and a SetupHandlers whose onClickSignUp runs when the continue button is
 * clicked. Each setter stores its value, sets its own dirty bit under the instance lock and
 * requests a rebind; executeBindings then reads and clears the bits and updates only the views
 * whose bits were set. Instances come from the static inflate and bind methods, which check the
 * root view's tag before the constructor maps the three views.
 */
package at.brividex.apps.benefitpartner.callforward.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.fragment.SetupHandlers;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.VerifyPhoneCodeRequestBody;

public class FragmentSetupBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no ID table, mapBindings locates the three views by their binding tags alone.
        sViewsWithIds = null;
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button btnContinue;
    @android.support.annotation.NonNull
    public final android.widget.EditText setupPhoneNumber;
    // variables
    private VerifyPhoneCodeRequestBody mVerify;
    private SetupHandlers mHandlers;
    // listeners
    private OnClickListenerImpl mHandlersOnClickSignUpAndroidViewViewOnClickListener;

    @android.support.annotation.NonNull
    public final android.widget.LinearLayout wrapper;
    /**
     * Starts with every bit set, so a pass is pending from construction on.
     */
    private long mDirtyFlags = -1L;

    public FragmentSetupBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnContinue = (android.widget.Button) bindings[2];
        // Each view's tag is cleared once the view has been mapped.
        this.btnContinue.setTag(null);
        this.setupPhoneNumber = (android.widget.EditText) bindings[1];
        this.setupPhoneNumber.setTag(null);
        this.wrapper = (android.widget.LinearLayout) bindings[0];
        this.wrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is the invalidate-all bit; it falls inside both masks used in
                // executeBindings (0x5 and 0x6), so one pass refreshes both the text and the
                // listener.
                mDirtyFlags = 0x4L;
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
        // Ids 2 and 1 select verify and handlers; any other id falls to default and returns false,
        // and the cast throws if the object has the wrong type.
        boolean variableSet = true;
        switch(variableId) {
            case 2 :
                setVerify((VerifyPhoneCodeRequestBody) variable);
                break;
            case 1 :
                setHandlers((SetupHandlers) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setVerify(@Nullable VerifyPhoneCodeRequestBody Verify) {
        this.mVerify = Verify;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself under id 2, the same id setVariable uses for
        // this variable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public VerifyPhoneCodeRequestBody getVerify() {
        return mVerify;
    }
    public void setHandlers(@Nullable SetupHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public SetupHandlers getHandlers() {
        return mHandlers;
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
        // Both locals start null, so a missing variable clears the target view's state instead of
        // keeping the old value.
        java.lang.String verifyPhone = null;
        at.brividex.apps.benefitpartner.callforward.service.rest.model.VerifyPhoneCodeRequestBody verify = mVerify;
        android.view.View.OnClickListener handlersOnClickSignUpAndroidViewViewOnClickListener = null;
        at.brividex.apps.benefitpartner.callforward.fragment.SetupHandlers handlers = mHandlers;

        // 0x5 covers the verify bit and the invalidate-all bit; for example, after only setVerify
        // the flags are 0x1, 0x1 & 0x5 is 1 so the text is refreshed, while 0x1 & 0x6 is 0 and the
        // listener is left alone.
        if ((dirtyFlags & 0x5L) != 0) {

                if (verify != null) {
                    // read verify.phone
                    verifyPhone = verify.getPhone();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // The cached OnClickListenerImpl is created on first use and repointed at the
                // current handlers; with handlers null the local stays null.
                if (handlers != null) {
                    // read handlers::onClickSignUp
                    handlersOnClickSignUpAndroidViewViewOnClickListener = (((mHandlersOnClickSignUpAndroidViewViewOnClickListener == null) ? (mHandlersOnClickSignUpAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnClickSignUpAndroidViewViewOnClickListener).setValue(handlers));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null listener removes any earlier click handler from the button.
            this.btnContinue.setOnClickListener(handlersOnClickSignUpAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Goes through the binding adapter rather than calling setText directly; a null phone,
            // or a null verify, is passed on as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.setupPhoneNumber, verifyPhone);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SetupHandlers value;
        /**
         * Returns null for a null target, so the caller installs no listener instead of one that
         * would fail on click.
         */
        public OnClickListenerImpl setValue(SetupHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the handlers set last.
            this.value.onClickSignUp(arg0);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): verify
        flag 1 (0x2L): handlers
        flag 2 (0x4L): null
        flag mapping end*/

    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding for the root in one step.
        return (FragmentSetupBinding)DataBindingUtil.<FragmentSetupBinding>inflate(inflater, R.layout.fragment_setup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, then routed through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.fragment_setup, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSetupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this exact tag did not come from fragment_setup, so binding it is refused
        // with a RuntimeException.
        if (!"layout/fragment_setup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSetupBinding(bindingComponent, view);
    }
}
