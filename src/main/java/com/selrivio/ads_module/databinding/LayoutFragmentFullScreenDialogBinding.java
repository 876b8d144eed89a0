/*
 * Wraps a full-screen dialog layout that holds a LottieAnimationView and a TextView. Inflation and
 * binding both go through ViewDataBinding with R.layout.layout_fragment_full_screen_dialog. The
 * shorter overloads only add DataBindingUtil's default component and forward to the deprecated
 * ones, so every path reaches the same two views.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selrivio.ads_module.R;

public abstract class LayoutFragmentFullScreenDialogBinding extends ViewDataBinding {

  /**
   * Final, so the protected constructor is the only place it is assigned.
   */
  @NonNull
  public final LottieAnimationView animLoader;

  @NonNull
  public final TextView tvloading;

  /**
   * Views are positional: a subclass must pass animLoader before tvloading.
   */
  protected LayoutFragmentFullScreenDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animLoader, TextView tvloading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animLoader = animLoader;
    this.tvloading = tvloading;
  }

  @NonNull
  public static LayoutFragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component fills the extra argument; root is the inflation parent and receives
    // the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFragmentFullScreenDialogBinding>inflateInternal(inflater, R.layout.layout_fragment_full_screen_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached hierarchy that the caller has to add
    // to a parent.
    return ViewDataBinding.<LayoutFragmentFullScreenDialogBinding>inflateInternal(inflater, R.layout.layout_fragment_full_screen_dialog, null, false, component);
  }

  public static LayoutFragmentFullScreenDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFragmentFullScreenDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The returned binding is cast to this type, so view must be the root of a
    // layout_fragment_full_screen_dialog hierarchy.
    return (LayoutFragmentFullScreenDialogBinding)bind(component, view, R.layout.layout_fragment_full_screen_dialog);
  }
}
