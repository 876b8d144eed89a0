/*
 * Exposes the views of activity_pro_plan as final fields: a header with a back button and
 * headings, two RecyclerViews, a shimmer placeholder, a bottom area with a subscribe button and
 * link text, and a nested binding for an included yearly block. An instance comes from inflate,
 * which builds a new tree from R.layout.activity_pro_plan, or from bind, which wraps a tree that
 * already exists. The shorter overloads supply DataBindingUtil's default component and delegate to
 * the longer ones.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ActivityProPlanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  /**
   * ShimmerFrameLayout is a FrameLayout subclass from the shimmer library, so it holds child views
   * like any frame.
   */
  @NonNull
  public final ShimmerFrameLayout benefitShimmerLayout;

  @NonNull
  public final RecyclerView benefitsLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView bottomLinkTv;

  /**
   * This is a binding, not a view, so the included block's switch, price and time text are reached
   * through it, for example buildYearlyLayout.buildYearlySwitch.
   */
  @NonNull
  public final LayoutBuildYearlyBinding buildYearlyLayout;

  /**
   * Typed as a plain View, so callers must cast it before using any subclass behaviour.
   */
  @NonNull
  public final View hazeOnRV;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView planHeader;

  @NonNull
  public final TextView subPlanHeading;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final RecyclerView subscriptionsRecycler;

  /**
   * Only stores the references it receives. ViewDataBinding sizes its array of observable-field
   * listeners from _localFieldCount.
   */
  protected ActivityProPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ShimmerFrameLayout benefitShimmerLayout, RecyclerView benefitsLayout,
      LinearLayout bottomLayout, TextView bottomLinkTv, LayoutBuildYearlyBinding buildYearlyLayout,
      View hazeOnRV, LinearLayout headerLayout, TextView planHeader, TextView subPlanHeading,
      Button subscribeButton, RecyclerView subscriptionsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.benefitShimmerLayout = benefitShimmerLayout;
    this.benefitsLayout = benefitsLayout;
    this.bottomLayout = bottomLayout;
    this.bottomLinkTv = bottomLinkTv;
    this.buildYearlyLayout = buildYearlyLayout;
    this.hazeOnRV = hazeOnRV;
    this.headerLayout = headerLayout;
    this.planHeader = planHeader;
    this.subPlanHeading = subPlanHeading;
    this.subscribeButton = subscribeButton;
    this.subscriptionsRecycler = subscriptionsRecycler;
  }

  @NonNull
  public static ActivityProPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Sends the call through the four-argument overload, so both paths inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityProPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new tree is not
    // added to it. When it is true, LayoutInflater adds the tree to root.
    return ViewDataBinding.<ActivityProPlanBinding>inflateInternal(inflater, R.layout.activity_pro_plan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityProPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root has no parent layout parameters until the caller
    // adds it to a container.
    return ViewDataBinding.<ActivityProPlanBinding>inflateInternal(inflater, R.layout.activity_pro_plan, null, false, component);
  }

  public static ActivityProPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityProPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind is generic over the binding type.
    return (ActivityProPlanBinding)bind(component, view, R.layout.activity_pro_plan);
  }
}
