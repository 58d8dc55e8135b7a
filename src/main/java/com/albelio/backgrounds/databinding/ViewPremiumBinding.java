/*
 * Typed holder for the view_premium layout, whose only view with an id is the subtitle TextView, a
 * public final field set by the protected constructor. The static factories inflate or bind the
 * layout through the data-binding runtime, which picks the concrete subclass by layout id and
 * returns it cast to this type.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public abstract class ViewPremiumBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitle;

  protected ViewPremiumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
  }

  @NonNull
  public static ViewPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not resolved; the caller must add
    // the view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ViewPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_premium,
        null, false, component);
  }

  @NonNull
  public static ViewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters; attachToRoot decides whether the view is added to it
    // right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_premium,
        root, attachToRoot, component);
  }

  @NonNull
  public static ViewPremiumBinding bind(@NonNull View view) {
    // Binds an existing view, which must be the root of an inflated view_premium layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPremiumBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewPremiumBinding)bind(component, view, R.layout.view_premium);
  }
}
