/*
 * Wraps the subscription_plan_bottom_card_layout layout with final references to six views: a
 * ConstraintLayout, a LinearLayout, three TextViews and an ImageView.
 * SubscriptionPlanBottomCardLayoutBindingImpl is a concrete subclass that fills these fields from
 * a slot array built over the root. The static factories here only resolve through ViewDataBinding
 * with this layout id and cast the result. Overloads without a component argument insert
 * DataBindingUtil's default one.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class SubscriptionPlanBottomCardLayoutBinding extends ViewDataBinding {

  /**
   * Typed as ImageView, so content set on it goes through image APIs.
   */
  @NonNull
  public final ImageView discountHeaderText;

  @NonNull
  public final LinearLayout planCardView;

  @NonNull
  public final TextView planPricePerMonth;

  @NonNull
  public final TextView planPricePerYear;

  @NonNull
  public final TextView planTitle;

  /**
   * In SubscriptionPlanBottomCardLayoutBindingImpl this field receives the layout's root view,
   * slot 0.
   */
  @NonNull
  public final ConstraintLayout subsPlanItems;

  /**
   * Three TextView parameters sit side by side, so their order must match the fields; the Impl
   * passes slot 5 for month, 4 for year and 3 for title.
   */
  protected SubscriptionPlanBottomCardLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView discountHeaderText, LinearLayout planCardView,
      TextView planPricePerMonth, TextView planPricePerYear, TextView planTitle,
      ConstraintLayout subsPlanItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountHeaderText = discountHeaderText;
    this.planCardView = planCardView;
    this.planPricePerMonth = planPricePerMonth;
    this.planPricePerYear = planPricePerYear;
    this.planTitle = planTitle;
    this.subsPlanItems = subsPlanItems;
  }

  @NonNull
  public static SubscriptionPlanBottomCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether root receives the new
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionPlanBottomCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPlanBottomCardLayoutBinding>inflateInternal(inflater, R.layout.subscription_plan_bottom_card_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionPlanBottomCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null root and attachToRoot false, returning a detached hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionPlanBottomCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPlanBottomCardLayoutBinding>inflateInternal(inflater, R.layout.subscription_plan_bottom_card_layout, null, false, component);
  }

  public static SubscriptionPlanBottomCardLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionPlanBottomCardLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be this layout's root, since the binding found for it is cast to this type.
    return (SubscriptionPlanBottomCardLayoutBinding)bind(component, view, R.layout.subscription_plan_bottom_card_layout);
  }
}
