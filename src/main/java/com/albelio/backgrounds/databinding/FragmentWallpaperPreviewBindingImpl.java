/*
 * Binds fragment_wallpaper_preview by attaching click callbacks to the back and setup buttons and
 * routing them to the handler. The constructor maps the layout's views into an array, passes them
 * to the superclass, creates two callbacks and marks everything dirty. The pass that follows
 * attaches those callbacks. A dirty-flag bitmask, guarded by synchronizing on this, records
 * changes between passes: 0x1 for the handler and 0x4 for a full rebind. Clicks arrive in
 * _internalCallbackOnClick, which reads mHandler at that moment, so swapping the handler needs no
 * new listener.
 */
package com.albelio.backgrounds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public class FragmentWallpaperPreviewBindingImpl extends FragmentWallpaperPreviewBinding implements com.albelio.backgrounds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are located by id rather than by tag: the toolbar goes to slot 3 and
        // circularProgressBar to slot 4 of the array that mapBindings returns.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.circularProgressBar, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public FragmentWallpaperPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 5 slots: 0 is the root ConstraintLayout, 1 and 2 are the two buttons, and 3 and
        // 4 are the id-mapped views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWallpaperPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are tracked. Each index cast here must
        // match the slot mapBindings filled; for example, slot 4 is the progress bar and slot 3
        // the toolbar.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Clears the tags that identified these views during mapping.
        this.btnBack.setTag(null);
        this.btnSetupWallpaper.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.albelio.backgrounds.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 return as sourceId in _internalCallbackOnClick, where 1 selects
        // onBack and 2 selects onSetupWallpaper.
        mCallback2 = new com.albelio.backgrounds.generated.callback.OnClickListener(this, 2);
        // Must run after both callbacks exist, because the pass it schedules sets mCallback1 and
        // mCallback2 on the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone makes executeBindings reattach both
                // listeners, and that already covers the handler, because the listeners read it on
                // each click.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 from setHandler or 0x4 from invalidateAll, means a pass is
            // still owed. The read shares the monitor used by the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: handler, 3: viewModel
        if (1 == variableId) {
            setHandler((com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler) variable);
        }
        else if (3 == variableId) {
            setViewModel((com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel) variable);
        }
        else {
            // Ids other than 1 and 3 return false, telling the caller this layout does not declare
            // that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Trace: after the first pass the flags are 0, and setHandler makes them 0x1. Since
            // 0x1 & 0x4 is 0, the next pass leaves the listeners alone, yet the next click still
            // reads the new handler.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the handler, before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel ViewModel) {
        // Only stores the value. No dirty bit is set and no rebind is requested, since
        // executeBindings never reads mViewModel.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step. A setter that runs during this pass
            // therefore sets its bit again for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler handler = mHandler;

        // Listeners are set only when the full-rebind bit is present. invalidateAll sets that bit,
        // including once from the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnBack.setOnClickListener(mCallback1);
            this.btnSetupWallpaper.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                // A null handler makes the back click do nothing instead of throwing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                // Same null guard for the setup button: with no handler attached, the click is
                // ignored.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onSetupWallpaper();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
