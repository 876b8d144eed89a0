/*
 * Gives typed access to the views of layout_build_yearly: a ConstraintLayout root holding a price
 * row with two texts and an android.widget.Switch. The class is abstract, and
 * LayoutBuildYearlyBindingImpl below supplies the views from the array it maps. An instance comes
 * from inflate or bind, and the overloads without a component forward DataBindingUtil's default
 * component. ActivityProPlanBinding holds one of these for its included block.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class LayoutBuildYearlyBinding extends ViewDataBinding {
  /**
   * The ConstraintLayout root of the layout, passed in from bindings[0] by the Impl constructor.
   */
  @NonNull
  public final ConstraintLayout buildYearly;

  /**
   * This is the platform Switch, not SwitchCompat, so its look follows the platform theme rather
   * than appcompat.
   */
  @NonNull
  public final Switch buildYearlySwitch;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView timeText;

  /**
   * The Impl passes the views in this parameter order: root first, then the switch, price, price
   * row and time text.
   */
  protected LayoutBuildYearlyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buildYearly, Switch buildYearlySwitch, TextView price,
      LinearLayout priceLayout, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildYearly = buildYearly;
    this.buildYearlySwitch = buildYearlySwitch;
    this.price = price;
    this.priceLayout = priceLayout;
    this.timeText = timeText;
  }

  @NonNull
  public static LayoutBuildYearlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null, so it behaves like the four-argument overload
    // called with that value.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutBuildYearlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the tree to root. Passing false uses root only for layout
    // parameters.
    return ViewDataBinding.<LayoutBuildYearlyBinding>inflateInternal(inflater, R.layout.layout_build_yearly, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBuildYearlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutBuildYearlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller decides where getRoot() is placed.
    return ViewDataBinding.<LayoutBuildYearlyBinding>inflateInternal(inflater, R.layout.layout_build_yearly, null, false, component);
  }

  /**
   * The view must be the root of a layout_build_yearly tree, or the layout id below will not
   * select this binding.
   */
  public static LayoutBuildYearlyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static LayoutBuildYearlyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic result to this binding type.
    return (LayoutBuildYearlyBinding)bind(component, view, R.layout.layout_build_yearly);
  }
}
