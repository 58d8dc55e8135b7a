/*
 * Wraps the item_native_ad layout, whose root view is the AdNativeView exposed as ad; the layout
 * binds no variables. The inflate and bind factories find the binding by layout id and cast it to
 * this type.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;
import com.albelio.backgrounds.parallax.presentation.ads.AdNativeView;

public abstract class ItemNativeAdBinding extends ViewDataBinding {
  /**
   * This is the layout's root, so it is also what getRoot returns.
   */
  @NonNull
  public final AdNativeView ad;

  protected ItemNativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdNativeView ad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ad = ad;
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with no parent, so the ad view gets no container layout params until it
    // is added.
    return (ItemNativeAdBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_native_ad,
        null, false, component);
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // root is required non-null here and passed on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the ad view to root; false only borrows root's layout params.
    return (ItemNativeAdBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_native_ad,
        root, attachToRoot, component);
  }

  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNativeAdBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the view to be the root of item_native_ad, since the binding is chosen by that
    // layout id.
    return (ItemNativeAdBinding)bind(component, view, R.layout.item_native_ad);
  }
}
