/*
 * Binds the reward dialog's two buttons to a RewardHandler through generated click callbacks. A
 * long of dirty flags tracks the work still to do. Bit 0x2 is set by invalidateAll and causes
 * executeBindings to attach the listeners, while bit 0x1 is set by setHandler and only schedules a
 * rebind. The handler is never copied into a view: each click reads mHandler when it happens and
 * calls onAccept or onCancel according to the callback's source id.
 */
package com.albelio.backgrounds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public class DialogRewardBindingImpl extends DialogRewardBinding implements com.albelio.backgrounds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the progress bar is found by its id. The two buttons take slots 1 and 2, found
        // through their layout tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.dialogProgressBar, 3);
    }
    // views
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Created once in the constructor and attached in executeBindings. Because they read mHandler
     * on every click, they never need to be replaced when the handler changes.
     */
    private final View.OnClickListener mCallback2;

    public DialogRewardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the highest index used, 3, which holds the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogRewardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Clears the tag from the layout now that mapBindings has found this view.
        this.bOk.setTag(null);
        // Slot 2 is a button with no public field. It is kept here so executeBindings can give it
        // the second callback.
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.albelio.backgrounds.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 identify the two callbacks, and _internalCallbackOnClick switches on
        // them.
        mCallback2 = new com.albelio.backgrounds.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value, which field initialization sets before this
                // constructor body runs. After this call only 0x2 remains set, the bit for
                // attaching the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // setHandler until the next pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.handler is the only id accepted; the cast fails if the value is not a RewardHandler.
        if (com.albelio.backgrounds.BR.handler == variableId) {
            setHandler((com.albelio.backgrounds.parallax.presentation.features.ad.binding.RewardHandler) variable);
        }
        else {
            // Any other id gives false, telling the caller that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.albelio.backgrounds.parallax.presentation.features.ad.binding.RewardHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The bit is ORed in, so a pending 0x2 from invalidateAll survives a setHandler that
            // happens before the first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.albelio.backgrounds.BR.handler);
        // notifyPropertyChanged has already told any listeners for BR.handler. This call then
        // schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setHandler that runs during this pass
        // sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only 0x2 causes work; a handler change alone needs no view update. For example, after
        // construction dirtyFlags is 0x2, so the listeners are attached; a later setHandler gives
        // 0x1, and this branch is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bOk.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local, so the null check and the call use the same handler. A click
        // before setHandler, or after setting null, does nothing.
        com.albelio.backgrounds.parallax.presentation.features.ad.binding.RewardHandler handler = mHandler;
        if (handler == null) return;
        switch(sourceId) {
            // Source id 1 comes from mCallback1 on bOk and calls onAccept; 2 comes from mCallback2
            // on the slot 2 button and calls onCancel. Any other id is ignored.
            case 1: {
                handler.onAccept();
                break;
            }
            case 2: {
                handler.onCancel();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
