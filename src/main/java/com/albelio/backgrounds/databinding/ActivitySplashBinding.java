/*
 * Typed holder for the splash layout. It exposes six of the layout's views as final fields and has
 * no binding variables, and its static factories inflate or bind through DataBindingUtil's default
 * component and then cast to this type.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount is handed straight to ViewDataBinding. The splash Impl passes 0 because it
   * observes nothing.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTryAgain, LinearLayout errorContainer, ProgressBar loader, TextView tvAppName,
      TextView tvProgressTitle, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTryAgain = btnTryAgain;
    this.errorContainer = errorContainer;
    this.loader = loader;
    this.tvAppName = tvAppName;
    this.tvProgressTitle = tvProgressTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * The cast holds because the mapper builds an ActivitySplashBindingImpl for
   * R.layout.activity_splash. root may be null; LayoutInflater then has no parent, so attachToRoot
   * has nothing to add the view to.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (ActivitySplashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view has to come from activity_splash, because R.layout.activity_splash is the id passed
   * on, and that id decides which binding class is built.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View view) {
    return (ActivitySplashBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_splash);
  }
}
