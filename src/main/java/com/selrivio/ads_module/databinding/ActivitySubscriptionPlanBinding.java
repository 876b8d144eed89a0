/*
 * Holds final references to the views of activity_subscription_plan: plan name, price and expiry
 * texts, a login area with its own heading and button, a renew button, terms text, and two nested
 * bindings for an included bottom card and an included support block. Instances are created by
 * inflate, which builds a new tree, or by bind, which wraps an existing one. Overloads without a
 * component forward DataBindingUtil's default component to the overloads that take one. Those
 * overloads pass R.layout.activity_subscription_plan to ViewDataBinding.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class ActivitySubscriptionPlanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  /**
   * bottom card
   */
  @NonNull
  public final SubscriptionPlanBottomCardViewBinding bottomView;

  /**
   * Stored separately from the nested bottomView binding, so the bottom area's outer container and
   * the card's own views are reached through different fields.
   */
  @NonNull
  public final LinearLayout bottomViewOuterLayout;

  @NonNull
  public final ImageView crownIcon;

  @NonNull
  public final TextView expiresDate;

  @NonNull
  public final TextView expiresText;

  @NonNull
  public final ImageView gmailIcon;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginHeading;

  /**
   * A ConstraintLayout grouping the login heading, sign-in text and login button, so one
   * visibility change on it affects the whole group.
   */
  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView planDetails;

  /**
   * CardView wrapping the plan details text.
   */
  @NonNull
  public final CardView planDetailsCardView;

  @NonNull
  public final TextView planNameTxt;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView quickSupportHeader;

  /**
   * quick support
   */
  @NonNull
  public final QuickSupportLayoutBinding quickSupportLayout;

  /**
   * A Button kept apart from loginButton, so each one can get its own click listener.
   */
  @NonNull
  public final Button reNew;

  @NonNull
  public final TextView signInTxt;

  @NonNull
  public final TextView termsConditionText;

  @NonNull
  public final TextView zohoBottomText;

  /**
   * Two of the arguments, bottomView and quickSupportLayout, are bindings of included layouts
   * rather than views. Their own fields give the views inside them, and getRoot() gives the
   * included root.
   */
  protected ActivitySubscriptionPlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, SubscriptionPlanBottomCardViewBinding bottomView,
      LinearLayout bottomViewOuterLayout, ImageView crownIcon, TextView expiresDate,
      TextView expiresText, ImageView gmailIcon, Button loginButton, TextView loginHeading,
      ConstraintLayout loginLayout, TextView planDetails, CardView planDetailsCardView,
      TextView planNameTxt, TextView planPrice, TextView quickSupportHeader,
      QuickSupportLayoutBinding quickSupportLayout, Button reNew, TextView signInTxt,
      TextView termsConditionText, TextView zohoBottomText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomView = bottomView;
    this.bottomViewOuterLayout = bottomViewOuterLayout;
    this.crownIcon = crownIcon;
    this.expiresDate = expiresDate;
    this.expiresText = expiresText;
    this.gmailIcon = gmailIcon;
    this.loginButton = loginButton;
    this.loginHeading = loginHeading;
    this.loginLayout = loginLayout;
    this.planDetails = planDetails;
    this.planDetailsCardView = planDetailsCardView;
    this.planNameTxt = planNameTxt;
    this.planPrice = planPrice;
    this.quickSupportHeader = quickSupportHeader;
    this.quickSupportLayout = quickSupportLayout;
    this.reNew = reNew;
    this.signInTxt = signInTxt;
    this.termsConditionText = termsConditionText;
    this.zohoBottomText = zohoBottomText;
  }

  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component, so this overload and the four-argument one inflate the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, LayoutInflater adds the new tree to root. When it is false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ActivitySubscriptionPlanBinding>inflateInternal(inflater, R.layout.activity_subscription_plan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller must place getRoot() in a
    // container or set it as content.
    return ViewDataBinding.<ActivitySubscriptionPlanBinding>inflateInternal(inflater, R.layout.activity_subscription_plan, null, false, component);
  }

  /**
   * The view given must be the root of an activity_subscription_plan tree, because the layout id
   * below picks which binding is built.
   */
  public static ActivitySubscriptionPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivitySubscriptionPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic result of ViewDataBinding.bind to this class.
    return (ActivitySubscriptionPlanBinding)bind(component, view, R.layout.activity_subscription_plan);
  }
}
