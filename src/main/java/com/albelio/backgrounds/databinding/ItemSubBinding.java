/*
 * Gives typed access to the radio button, container and three text views of the item_sub layout;
 * the layout binds no variables, so callers set text and checked state directly. The inflate and
 * bind factories look up the binding by layout id and cast it to this type. The concrete subclass
 * fills the five fields in its constructor.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.albelio.backgrounds.R;

public abstract class ItemSubBinding extends ViewDataBinding {
  /**
   * A MaterialRadioButton despite the field name, so it exposes radio-button checked state.
   */
  @NonNull
  public final MaterialRadioButton checkbox;

  /**
   * Exposed as ConstraintLayout, so callers can reach its constraint-specific API without casting.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescMini;

  @NonNull
  public final TextView tvMost;

  /**
   * Argument order must match the order in which the subclass passes the mapped views, or fields
   * receive views of the wrong type.
   */
  protected ItemSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialRadioButton checkbox, ConstraintLayout container, TextView tvDesc,
      TextView tvDescMini, TextView tvMost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.tvDesc = tvDesc;
    this.tvDescMini = tvDescMini;
    this.tvMost = tvMost;
  }

  @NonNull
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so it has no container layout params yet.
    return (ItemSubBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sub, null,
        false, component);
  }

  @NonNull
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root is annotated nullable here but passed unchanged to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the item to root; false uses root only for layout params.
    return (ItemSubBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sub, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view, which should be the root of item_sub, since the binding is selected
    // by that layout id.
    return (ItemSubBinding)bind(component, view, R.layout.item_sub);
  }
}
