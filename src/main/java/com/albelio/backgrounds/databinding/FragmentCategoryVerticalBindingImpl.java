/*
 * Binding for the vertical category screen, which includes the premium layout. mapBindings builds
 * the included ViewPremiumBinding in slot 1 and finds two views by id. The constructor registers
 * that child as contained, and the invalidate, pending-check, lifecycle-owner and execute calls
 * are each forwarded to it. The screen has no variables of its own, so every rebind is the child's
 * work.
 */
package com.albelio.backgrounds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.albelio.backgrounds.R;

public class FragmentCategoryVerticalBindingImpl extends FragmentCategoryVerticalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the same 4 slots as mapBindings. setIncludes under index 0
        // declares one include, tagged view_premium and placed in slot 1, inflated from
        // R.layout.view_premium.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"view_premium"},
            new int[] {1},
            new int[] {R.layout.view_premium});
        // Slots 2 and 3 follow the include's slot 1 and must match the casts in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBottomLink, 2);
        sViewsWithIds.put(R.id.rvCategories, 3);
    }

    public FragmentCategoryVerticalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the highest slot number, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCategoryVerticalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.albelio.backgrounds.databinding.ViewPremiumBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Links premium to this binding as its container, so rebind requests from premium go
        // through this binding.
        setContainedBinding(this.premium);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Invalidates the include as well, so both bindings get a full rebind.
        premium.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the include can have pending work, since this layout has no variables.
        return premium.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is rejected; variables of the include are set on premium directly.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the include observes the same lifecycle as this binding.
        premium.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Runs the include's pending bindings as part of this binding's pass.
        executeBindingsOn(premium);
    }
}
