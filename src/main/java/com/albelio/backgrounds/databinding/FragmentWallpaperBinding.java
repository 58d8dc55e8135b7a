/*
 * Typed holder for the views of the fragment_wallpaper layout: its five views with ids, among them
 * a CircularProgressBar from the circularprogressbar library, are public final fields set once by
 * the protected constructor. The static factories create a binding through the data-binding
 * runtime, which picks the concrete subclass from the layout resource id. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.albelio.backgrounds.R;

public abstract class FragmentWallpaperBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final RecyclerView listWallpapers;

  @NonNull
  public final Toolbar toolbar;

  protected FragmentWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTryAgain, CircularProgressBar circularProgressBar, LinearLayout errorContainer,
      RecyclerView listWallpapers, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTryAgain = btnTryAgain;
    this.circularProgressBar = circularProgressBar;
    this.errorContainer = errorContainer;
    this.listWallpapers = listWallpapers;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes are not resolved
    // against a container, and the caller must add the returned view to the hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentWallpaperBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper, null, false, component);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the inflated view; attachToRoot decides whether the
    // view is also added to root right away or left for the caller to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentWallpaperBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_wallpaper, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_wallpaper rather than inflating a new one; the
    // view passed must be that layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWallpaperBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWallpaperBinding)bind(component, view, R.layout.fragment_wallpaper);
  }
}
