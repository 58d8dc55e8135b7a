/*
 * Typed holder for the views of the fragment_premium layout: the five views with ids are public
 * final fields, set once by the protected constructor that the generated subclass calls. The
 * static inflate and bind overloads create a binding through the data-binding runtime. The runtime
 * chooses the concrete class by the layout resource and returns it cast to this type, and the
 * overloads without a component pass DataBindingUtil's default one.
 */
package com.albelio.backgrounds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.backgrounds.R;

public abstract class FragmentPremiumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Button btnResume;

  @NonNull
  public final RecyclerView rvSubs;

  @NonNull
  public final VideoView video;

  protected FragmentPremiumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, Button btnRestore, Button btnResume, RecyclerView rvSubs, VideoView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnRestore = btnRestore;
    this.btnResume = btnResume;
    this.rvSubs = rvSubs;
    this.video = video;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root's layout_ attributes have no container to
    // resolve against, and the caller must add the returned root view somewhere itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_premium,
        null, false, component);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Use this form inside a container: root supplies the layout parameters, and with attachToRoot
    // true the inflated view is also added to it right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_premium,
        root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_premium instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPremiumBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPremiumBinding)bind(component, view, R.layout.fragment_premium);
  }
}
