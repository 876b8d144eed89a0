/*
 * Gives typed access to the single named view of the activity_free_trial layout and creates the
 * binding either by inflating that layout or by wrapping a view tree that already exists. The
 * overloads without a component argument pass DataBindingUtil's default component on to the
 * overloads that take one. Those overloads hand R.layout.activity_free_trial to ViewDataBinding,
 * which builds the concrete binding.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class ActivityFreeTrialBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and final, so the same RelativeLayout is returned for the whole
   * life of the binding.
   */
  @NonNull
  public final RelativeLayout fentenoLayout;

  protected ActivityFreeTrialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout fentenoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fentenoLayout = fentenoLayout;
  }

  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last installed, and it
    // may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeTrialBinding>inflateInternal(inflater, R.layout.activity_free_trial, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeTrialBinding>inflateInternal(inflater, R.layout.activity_free_trial, null, false, component);
  }

  /**
   * The layout id passed on below tells ViewDataBinding which binding to build, so the view must
   * be the root of an activity_free_trial tree.
   */
  public static ActivityFreeTrialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityFreeTrialBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFreeTrialBinding)bind(component, view, R.layout.activity_free_trial);
  }
}
