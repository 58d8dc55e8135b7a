/*
 * Holds typed references to the views of the fragment_wallpaper_preview layout, plus its two bound
 * variables: a view model and a click handler. Callers get an instance from inflate or bind. Both
 * pick the binding by the layout resource id and cast it to this type. The concrete subclass
 * supplies the setters and the logic that wires the back and setup buttons to the handler. The
 * toolbar and progress bar are exposed for callers to drive directly.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.albelio.backgrounds.R;
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding.WallpaperPreviewHandler;
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel;

public abstract class FragmentWallpaperPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnSetupWallpaper;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Backing field for the viewModel variable. Subclasses assign it in setViewModel, and
   * getViewModel returns it as stored, which is null until something sets it.
   */
  @Bindable
  protected WallpaperPreviewViewModel mViewModel;

  /**
   * Backing field for the handler variable. The subclass reads it at click time rather than at
   * bind time, so a null value turns both button clicks into no-ops.
   */
  @Bindable
  protected WallpaperPreviewHandler mHandler;

  protected FragmentWallpaperPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, MaterialButton btnSetupWallpaper, CircularProgressBar circularProgressBar,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSetupWallpaper = btnSetupWallpaper;
    this.circularProgressBar = circularProgressBar;
    this.toolbar = toolbar;
  }

  /**
   * Left abstract so the concrete subclass decides whether storing a new view model schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable WallpaperPreviewViewModel viewModel);

  @Nullable
  public WallpaperPreviewViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHandler(@Nullable WallpaperPreviewHandler handler);

  @Nullable
  public WallpaperPreviewHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component, keeping a single
    // inflation path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so layout params from a future container are
    // not applied yet. The cast holds because the library builds the binding registered for this
    // layout id.
    return (FragmentWallpaperPreviewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper_preview, null, false, component);
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return (FragmentWallpaperPreviewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to an already inflated view instead of inflating one. The view is expected to be the
    // root of fragment_wallpaper_preview, since the binding is chosen by that layout id.
    return (FragmentWallpaperPreviewBinding)bind(component, view, R.layout.fragment_wallpaper_preview);
  }
}
