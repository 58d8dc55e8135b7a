/*
 * Exposes typed references to the eight views of the fragment_wallpaper_preview_new layout, which
 * declares no bound variables, so callers drive every view directly. Instances come from the
 * inflate and bind factories. These select the binding by layout resource id and cast it to this
 * type, while the concrete subclass only fills the fields in its constructor. container is the
 * layout's root ConstraintLayout, and containerAd is typed as a plain View.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.albelio.backgrounds.R;

public abstract class FragmentWallpaperPreviewNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnSetupWallpaper;

  @NonNull
  public final Button btnShowAd;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as View, so a caller needing a specific container type must cast it.
   */
  @NonNull
  public final View containerAd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvProgress;

  protected FragmentWallpaperPreviewNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, MaterialButton btnSetupWallpaper, Button btnShowAd,
      ConstraintLayout container, View containerAd, ProgressBar progressBar, Toolbar toolbar,
      TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSetupWallpaper = btnSetupWallpaper;
    this.btnShowAd = btnShowAd;
    this.container = container;
    this.containerAd = containerAd;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvProgress = tvProgress;
  }

  @NonNull
  public static FragmentWallpaperPreviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the deprecated overload with the default component, so both paths share one
    // inflation call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached. The root's layout params from a container are not
    // applied until it is added somewhere.
    return (FragmentWallpaperPreviewNewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper_preview_new, null, false, component);
  }

  @NonNull
  public static FragmentWallpaperPreviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root must be non-null here; attachToRoot decides whether the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid because inflateInternal builds the binding registered for
    // fragment_wallpaper_preview_new.
    return (FragmentWallpaperPreviewNewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper_preview_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWallpaperPreviewNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view tree, which should be rooted at fragment_wallpaper_preview_new, since
    // the binding is looked up by that layout id.
    return (FragmentWallpaperPreviewNewBinding)bind(component, view, R.layout.fragment_wallpaper_preview_new);
  }
}
