/*
 * Concrete binding for item_wallpaper that draws a wallpaper's mini photo and forwards clicks.
 * Each setter stores its variable, ORs its bit into mDirtyFlags under the object's lock, notifies
 * observers and requests a rebind. executeBindings later takes and clears those bits in one locked
 * step and updates only what depends on them. A click on the root goes through the generated
 * OnClickListener to _internalCallbackOnClick, which reads the handler and wallpaper current at
 * click time.
 */
package com.albelio.backgrounds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public class ItemWallpaperBindingImpl extends ItemWallpaperBinding implements com.albelio.backgrounds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // imgLock is the only view with an id, in slot 2; slot 0 (the root FrameLayout) and slot 1
        // (the photo ImageView) are found by their binding tags and kept private.
        sViewsWithIds.put(R.id.imgLock, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    private final View.OnClickListener mCallback1;

    public ItemWallpaperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemWallpaperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Clears the binding tags used during mapping; setRootTag then stores the binding on the
        // root.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.albelio.backgrounds.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) is the initial-bind bit, and assigning it replaces the all-ones
                // field value. The first pass therefore attaches the listener and calls loadImage
                // even if no variable is set, passing a null URL in that case.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A matched id casts the object, so a wrong type throws ClassCastException; an unmatched
        // id changes nothing and returns false.
        boolean variableSet = true;
        // 1: handler, 2: imageHandler, 4: wallpaper
        if (1 == variableId) {
            setHandler((com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler) variable);
        }
        else if (2 == variableId) {
            setImageHandler((com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.ImageHandler) variable);
        }
        else if (4 == variableId) {
            setWallpaper((com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWallpaper(@Nullable com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel Wallpaper) {
        this.mWallpaper = Wallpaper;
        synchronized(this) {
            // Bits accumulate until the next pass: setHandler then setWallpaper leaves 0x4 | 0x1 =
            // 0x5. Setting the same object again still marks it dirty.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setImageHandler(@Nullable com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.ImageHandler ImageHandler) {
        this.mImageHandler = ImageHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setter running during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel wallpaper = mWallpaper;
        com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.ImageHandler imageHandler = mImageHandler;
        java.lang.String wallpaperMiniPhotoUrl = null;

        // 0xb is 0x1 | 0x2 | 0x8, so the image reloads when the wallpaper, the image handler or
        // the initial bit is dirty. With only setHandler called, 0x4 & 0xb is 0 and nothing here
        // runs.
        if ((dirtyFlags & 0xbL) != 0) {
                if (wallpaper != null) {
                    // read wallpaper.miniPhotoUrl
                    wallpaperMiniPhotoUrl = wallpaper.getMiniPhotoUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object never changes, so it is attached only on the initial or
            // invalidateAll pass.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The top-level Kotlin binding adapter receives the URL and the image handler as they
            // stand, either of which may be null.
            com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.BindingAdaptersKt.loadImage(this.mboundView1, wallpaperMiniPhotoUrl, imageHandler);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler handler = mHandler;
        // wallpaper
        com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel wallpaper = mWallpaper;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // A null handler drops the click; a null wallpaper is still passed through.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onClickWallpaper(wallpaper);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wallpaper
        flag 1 (0x2L): imageHandler
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
