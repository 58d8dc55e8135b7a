/*
 * Typed base binding for the item_wallpaper layout: it exposes the lock ImageView and declares
 * three bindable variables, the wallpaper model, an ImageHandler and a WallpaperHandler. Setters
 * are abstract so the generated subclass can record what changed and schedule a rebind. Getters
 * simply return the stored fields, which stay null until set. The static factories inflate or bind
 * the layout through the data-binding runtime, which selects the concrete class by the layout id.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem;
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.ImageHandler;
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler;

public abstract class ItemWallpaperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLock;

  @Bindable
  protected WallpaperItem.WallpaperModel mWallpaper;

  @Bindable
  protected ImageHandler mImageHandler;

  @Bindable
  protected WallpaperHandler mHandler;

  protected ItemWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgLock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLock = imgLock;
  }

  /**
   * The subclass reads the model's mini photo URL from this value for the image and passes the
   * model to the click handler.
   */
  public abstract void setWallpaper(@Nullable WallpaperItem.WallpaperModel wallpaper);

  @Nullable
  public WallpaperItem.WallpaperModel getWallpaper() {
    return mWallpaper;
  }

  public abstract void setImageHandler(@Nullable ImageHandler imageHandler);

  @Nullable
  public ImageHandler getImageHandler() {
    return mImageHandler;
  }

  public abstract void setHandler(@Nullable WallpaperHandler handler);

  @Nullable
  public WallpaperHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemWallpaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_wallpaper,
        null, false, component);
  }

  @NonNull
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // For a list item, pass the parent ViewGroup with attachToRoot false, so layout parameters
    // come from the parent without the view being added to it here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemWallpaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_wallpaper,
        root, attachToRoot, component);
  }

  @NonNull
  public static ItemWallpaperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWallpaperBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWallpaperBinding)bind(component, view, R.layout.item_wallpaper);
  }
}
