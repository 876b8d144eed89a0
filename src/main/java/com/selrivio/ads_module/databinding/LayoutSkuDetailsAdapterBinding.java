/*
 * Wraps the layout_sku_details_adapter layout and keeps final references to its two
 * ConstraintLayouts, four TextViews and one ImageView. A concrete subclass collects the views and
 * hands them to the protected constructor. Callers obtain instances only through the static
 * inflate and bind factories, which resolve through ViewDataBinding with this layout id and cast
 * the result. Overloads without a component argument pass DataBindingUtil's default one on.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class LayoutSkuDetailsAdapterBinding extends ViewDataBinding {

  @NonNull
  public final TextView freeTrialText;

  @NonNull
  public final ConstraintLayout itemMainLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView subSelectedImage;

  @NonNull
  public final ConstraintLayout subsCardLayout;

  @NonNull
  public final TextView subscriptionHeading;

  @NonNull
  public final TextView subscriptionPrice;

  /**
   * Parameters are positional and four share the TextView type, so swapping two still compiles
   * but, for example, puts the price view into subscriptionHeading.
   */
  protected LayoutSkuDetailsAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView freeTrialText, ConstraintLayout itemMainLayout, TextView label,
      ImageView subSelectedImage, ConstraintLayout subsCardLayout, TextView subscriptionHeading,
      TextView subscriptionPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.freeTrialText = freeTrialText;
    this.itemMainLayout = itemMainLayout;
    this.label = label;
    this.subSelectedImage = subSelectedImage;
    this.subsCardLayout = subsCardLayout;
    this.subscriptionHeading = subscriptionHeading;
    this.subscriptionPrice = subscriptionPrice;
  }

  @NonNull
  public static LayoutSkuDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; root is the inflation parent and receives the view only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSkuDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSkuDetailsAdapterBinding>inflateInternal(inflater, R.layout.layout_sku_details_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSkuDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here: the two-argument overload inflates with a null root and attachToRoot false,
    // returning a detached view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSkuDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSkuDetailsAdapterBinding>inflateInternal(inflater, R.layout.layout_sku_details_adapter, null, false, component);
  }

  public static LayoutSkuDetailsAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSkuDetailsAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view to this type, so view has to be the root of this layout.
    return (LayoutSkuDetailsAdapterBinding)bind(component, view, R.layout.layout_sku_details_adapter);
  }
}
