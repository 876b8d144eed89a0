/*
 * Wraps subscription_plan_bottom_card_view and holds a CardView, a RecyclerView, a TextView and a
 * Button as final fields. The static factories resolve through ViewDataBinding with
 * R.layout.subscription_plan_bottom_card_view and cast the result. Overloads lacking a component
 * argument add DataBindingUtil's default one. SubscriptionPlanBottomCardViewBindingImpl is a
 * concrete subclass that fills the fields from the root and three id slots.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;

public abstract class SubscriptionPlanBottomCardViewBinding extends ViewDataBinding {

  /**
   * Receives the root view, bindings[0], in SubscriptionPlanBottomCardViewBindingImpl.
   */
  @NonNull
  public final CardView bottomCardView;

  /**
   * Only a reference is kept; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView bottomCardsRecyclerView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final Button upgradePlanButton;

  /**
   * Positional: the Impl passes bindings[0], [1], [3] and [2], so cancelText and upgradePlanButton
   * are swapped relative to slot order.
   */
  protected SubscriptionPlanBottomCardViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView bottomCardView, RecyclerView bottomCardsRecyclerView,
      TextView cancelText, Button upgradePlanButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCardView = bottomCardView;
    this.bottomCardsRecyclerView = bottomCardsRecyclerView;
    this.cancelText = cancelText;
    this.upgradePlanButton = upgradePlanButton;
  }

  @NonNull
  public static SubscriptionPlanBottomCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root receives the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionPlanBottomCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPlanBottomCardViewBinding>inflateInternal(inflater, R.layout.subscription_plan_bottom_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionPlanBottomCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the result is inflated with a null root and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionPlanBottomCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPlanBottomCardViewBinding>inflateInternal(inflater, R.layout.subscription_plan_bottom_card_view, null, false, component);
  }

  public static SubscriptionPlanBottomCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionPlanBottomCardViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding found for view, so view must be this layout's root.
    return (SubscriptionPlanBottomCardViewBinding)bind(component, view, R.layout.subscription_plan_bottom_card_view);
  }
}
