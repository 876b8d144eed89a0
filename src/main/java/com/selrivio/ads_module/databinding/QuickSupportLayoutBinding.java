/*
 * Wraps the quick_support_layout layout and exposes its twelve views as final fields. The fields
 * fall into three groups of four, prefixed email, whatsapp and zoho, and each group has an icon, a
 * header text, a bottom text and a button. The protected constructor stores the views a concrete
 * subclass supplies. The static inflate and bind factories reach that subclass through
 * ViewDataBinding using R.layout.quick_support_layout and cast the result back. Factories without
 * a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class QuickSupportLayoutBinding extends ViewDataBinding {

  /**
   * The email group's button; each group's texts and icon sit beside their button in the field
   * list.
   */
  @NonNull
  public final Button emailAskButton;

  @NonNull
  public final TextView emailBottomText;

  @NonNull
  public final TextView emailHeaderText;

  @NonNull
  public final ImageView emailSupportIcon;

  @NonNull
  public final Button whatappAppAskButton;

  @NonNull
  public final TextView whatsappBottomText;

  @NonNull
  public final TextView whatsappHeaderText;

  @NonNull
  public final ImageView whatsappSupportIcon;

  @NonNull
  public final TextView zohoBottomText;

  @NonNull
  public final TextView zohoHeaderText;

  @NonNull
  public final Button zohoSupportButton;

  @NonNull
  public final ImageView zohoSupportIcon;

  /**
   * Twelve positional views: six TextViews, three Buttons and three ImageViews. A subclass must
   * keep this exact order, because swapping two views of the same type still compiles.
   */
  protected QuickSupportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button emailAskButton, TextView emailBottomText, TextView emailHeaderText,
      ImageView emailSupportIcon, Button whatappAppAskButton, TextView whatsappBottomText,
      TextView whatsappHeaderText, ImageView whatsappSupportIcon, TextView zohoBottomText,
      TextView zohoHeaderText, Button zohoSupportButton, ImageView zohoSupportIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailAskButton = emailAskButton;
    this.emailBottomText = emailBottomText;
    this.emailHeaderText = emailHeaderText;
    this.emailSupportIcon = emailSupportIcon;
    this.whatappAppAskButton = whatappAppAskButton;
    this.whatsappBottomText = whatsappBottomText;
    this.whatsappHeaderText = whatsappHeaderText;
    this.whatsappSupportIcon = whatsappSupportIcon;
    this.zohoBottomText = zohoBottomText;
    this.zohoHeaderText = zohoHeaderText;
    this.zohoSupportButton = zohoSupportButton;
    this.zohoSupportIcon = zohoSupportIcon;
  }

  @NonNull
  public static QuickSupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root is the inflation parent and is attached to only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickSupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuickSupportLayoutBinding>inflateInternal(inflater, R.layout.quick_support_layout, root, attachToRoot, component);
  }

  @NonNull
  public static QuickSupportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickSupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuickSupportLayoutBinding>inflateInternal(inflater, R.layout.quick_support_layout, null, false, component);
  }

  public static QuickSupportLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuickSupportLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast means view must come from quick_support_layout; a binding of another layout would
    // fail the cast.
    return (QuickSupportLayoutBinding)bind(component, view, R.layout.quick_support_layout);
  }
}
