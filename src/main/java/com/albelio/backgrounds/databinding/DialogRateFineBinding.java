/*
 * Typed holder for the dialog_rate_fine layout, exposing three buttons. The factory overloads are
 * paired: each one that uses DataBindingUtil's default component delegates to a deprecated one
 * that takes an explicit component and does the inflate or bind.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public abstract class DialogRateFineBinding extends ViewDataBinding {
  @NonNull
  public final Button bCancel;

  @NonNull
  public final Button bNo;

  @NonNull
  public final Button bOk;

  /**
   * The Impl passes 0 local fields, because the layout binds no data.
   */
  protected DialogRateFineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bCancel, Button bNo, Button bOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bCancel = bCancel;
    this.bNo = bNo;
    this.bOk = bOk;
  }

  /**
   * Inflates without a parent or attachment, so the caller must put the root view in place itself.
   */
  @NonNull
  public static DialogRateFineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The Object component is handed to inflateInternal unchecked.
   */
  @NonNull
  @Deprecated
  public static DialogRateFineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogRateFineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate_fine,
        null, false, component);
  }

  /**
   * root is required here for layout parameters, and attachToRoot decides whether the view is
   * added to it right away.
   */
  @NonNull
  public static DialogRateFineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateFineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogRateFineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate_fine,
        root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from dialog_rate_fine, using the default component.
   */
  @NonNull
  public static DialogRateFineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * R.layout.dialog_rate_fine makes the mapper build a DialogRateFineBindingImpl, which is why the
   * cast holds.
   */
  @NonNull
  @Deprecated
  public static DialogRateFineBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRateFineBinding)bind(component, view, R.layout.dialog_rate_fine);
  }
}
