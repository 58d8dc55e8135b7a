/*
 * Typed holder for the rate dialog layout, exposing its two buttons and its rating bar. The
 * factories come in pairs. Each non-deprecated overload supplies DataBindingUtil's default
 * component and delegates to a deprecated overload, which takes an explicit component and does the
 * actual inflate or bind.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public abstract class DialogRateBinding extends ViewDataBinding {
  @NonNull
  public final Button bCancel;

  @NonNull
  public final Button bOk;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The Impl passes 0 local fields, since this layout observes nothing.
   */
  protected DialogRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bCancel, Button bOk, RatingBar ratingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bCancel = bCancel;
    this.bOk = bOk;
    this.ratingBar = ratingBar;
  }

  /**
   * Inflates with no parent and no attachment, so the caller has to place the returned root view,
   * for example as a dialog's content.
   */
  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is typed as Object and goes to inflateInternal unchecked.
   */
  @NonNull
  @Deprecated
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate,
        null, false, component);
  }

  /**
   * Here root is required; LayoutInflater uses it for layout parameters, and attachToRoot decides
   * whether the new view is added to it.
   */
  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogRateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate,
        root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from dialog_rate, using the default component.
   */
  @NonNull
  public static DialogRateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Like the overload above, but with the caller's component. R.layout.dialog_rate picks
   * DialogRateBindingImpl in the mapper.
   */
  @NonNull
  @Deprecated
  public static DialogRateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRateBinding)bind(component, view, R.layout.dialog_rate);
  }
}
