/*
 * Typed holder for the category screen, exposing a frame container, a tab layout and a ViewPager2,
 * with no binding variables. The factory overloads are paired: each one that supplies
 * DataBindingUtil's default component delegates to a deprecated one that takes an explicit
 * component and does the inflate or bind. Every path casts the result of inflateInternal or bind,
 * and the cast holds because the mapper builds a FragmentCategoryBindingImpl for
 * R.layout.fragment_category.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.albelio.backgrounds.R;

public abstract class FragmentCategoryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The Impl passes 0 local fields, since nothing is observed.
   */
  protected FragmentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainerView, TabLayout tabLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerView = fragmentContainerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must attach the returned root view.
   */
  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The Object component goes to inflateInternal unchecked.
   */
  @NonNull
  @Deprecated
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_category,
        null, false, component);
  }

  /**
   * root is required and supplies layout parameters; attachToRoot decides whether the view is
   * added to it.
   */
  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_category,
        root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from fragment_category, using the default component.
   */
  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the caller's component and the layout id on to ViewDataBinding.bind.
   */
  @NonNull
  @Deprecated
  public static FragmentCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCategoryBinding)bind(component, view, R.layout.fragment_category);
  }
}
