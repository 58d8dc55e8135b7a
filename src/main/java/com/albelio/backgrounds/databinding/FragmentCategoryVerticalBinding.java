/*
 * Typed holder for the vertical category screen. It exposes a text view, a recycler view and,
 * through an include, a nested ViewPremiumBinding, and it has no variables of its own. The factory
 * overloads are paired: each default-component overload delegates to a deprecated one that takes
 * an explicit component and does the inflate or bind.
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
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.backgrounds.R;

public abstract class FragmentCategoryVerticalBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBottomLink;

  /**
   * A binding for an included layout rather than a single view; the views inside the include are
   * reached through this field.
   */
  @NonNull
  public final ViewPremiumBinding premium;

  @NonNull
  public final RecyclerView rvCategories;

  /**
   * The Impl passes 1 here, unlike the 0 of the view-only bindings.
   */
  protected FragmentCategoryVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBottomLink, ViewPremiumBinding premium, RecyclerView rvCategories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBottomLink = btnBottomLink;
    this.premium = premium;
    this.rvCategories = rvCategories;
  }

  /**
   * Inflates with no parent, so the caller must attach the root view.
   */
  @NonNull
  public static FragmentCategoryVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The Object component goes to inflateInternal unchecked.
   */
  @NonNull
  @Deprecated
  public static FragmentCategoryVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentCategoryVerticalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_category_vertical,
        null, false, component);
  }

  /**
   * root is required for layout parameters, and attachToRoot decides whether the view is added to
   * it.
   */
  @NonNull
  public static FragmentCategoryVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCategoryVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCategoryVerticalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_category_vertical,
        root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from fragment_category_vertical, using the default component.
   */
  @NonNull
  public static FragmentCategoryVerticalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * R.layout.fragment_category_vertical makes the mapper build a
   * FragmentCategoryVerticalBindingImpl, so the cast holds.
   */
  @NonNull
  @Deprecated
  public static FragmentCategoryVerticalBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCategoryVerticalBinding)bind(component, view, R.layout.fragment_category_vertical);
  }
}
