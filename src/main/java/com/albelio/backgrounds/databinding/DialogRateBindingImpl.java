/*
 * View-only binding for the rate dialog. It finds three views by id, has no variables, and its
 * executeBindings does nothing.
 */
package com.albelio.backgrounds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public class DialogRateBindingImpl extends DialogRateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 must line up with the casts in the private constructor: Button, Button,
        // RatingBar.
        sViewsWithIds.put(R.id.bCancel, 1);
        sViewsWithIds.put(R.id.bOk, 2);
        sViewsWithIds.put(R.id.ratingBar, 3);
    }

    public DialogRateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are enough for the highest slot number, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogRateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.RatingBar) bindings[3]
            );
        setRootTag(root);
        // Requests a first rebind, even though executeBindings has no work to do.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false: with no variables, no dirty state exists.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
