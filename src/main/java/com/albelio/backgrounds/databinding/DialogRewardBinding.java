/*
 * Typed holder for the reward dialog: a button, a progress bar, and one bindable variable, a
 * RewardHandler. The generated subclass implements setHandler and wires both buttons' clicks to
 * that handler. The factory overloads are paired, and each default-component overload delegates to
 * a deprecated one that takes an explicit component.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.parallax.presentation.features.ad.binding.RewardHandler;
import com.albelio.backgrounds.R;

public abstract class DialogRewardBinding extends ViewDataBinding {
  @NonNull
  public final Button bOk;

  @NonNull
  public final ProgressBar dialogProgressBar;

  /**
   * Written only by the subclass's setHandler, which also marks the binding dirty. The click
   * callbacks read this field at the moment of the click.
   */
  @Bindable
  protected RewardHandler mHandler;

  /**
   * The Impl passes 0 local fields; the handler is a plain variable, not an observed field.
   */
  protected DialogRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bOk, ProgressBar dialogProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOk = bOk;
    this.dialogProgressBar = dialogProgressBar;
  }

  /**
   * Abstract so the generated subclass can record the change in its dirty flags and request a
   * rebind.
   */
  public abstract void setHandler(@Nullable RewardHandler handler);

  /**
   * Returns the last handler set, which is null until setHandler is called.
   */
  @Nullable
  public RewardHandler getHandler() {
    return mHandler;
  }

  /**
   * Inflates with no parent, so the caller must place the root view itself.
   */
  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogRewardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_reward,
        null, false, component);
  }

  /**
   * root is required for layout parameters, and attachToRoot decides whether the view is added to
   * it.
   */
  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogRewardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_reward,
        root, attachToRoot, component);
  }

  @NonNull
  public static DialogRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * R.layout.dialog_reward makes the mapper build a DialogRewardBindingImpl, so the cast holds.
   */
  @NonNull
  @Deprecated
  public static DialogRewardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRewardBinding)bind(component, view, R.layout.dialog_reward);
  }
}
