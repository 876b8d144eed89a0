/*
 * Binds the layout_debug_report layout, which has a close button and six AppCompatTextViews for an
 * ad type, error code, message, detailed message, network name and reason. An instance is built
 * either by inflating the layout or by binding an existing tree. Overloads without a component
 * forward DataBindingUtil's default component to the overloads that take one, which pass
 * R.layout.layout_debug_report to ViewDataBinding.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class LayoutDebugReportBinding extends ViewDataBinding {
  /**
   * The only interactive view in the layout. Any close behaviour comes from a listener the caller
   * sets.
   */
  @NonNull
  public final Button btClose;

  /**
   * Each text field is final and set only by the constructor, so callers write to the same views
   * for the life of the binding.
   */
  @NonNull
  public final AppCompatTextView tvAdType;

  @NonNull
  public final AppCompatTextView tvDetailedMsg;

  @NonNull
  public final AppCompatTextView tvErrorCode;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvNetworkName;

  @NonNull
  public final AppCompatTextView tvReason;

  /**
   * Stores the seven views in the order received. The caller of this constructor must pass them in
   * this same order.
   */
  protected LayoutDebugReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btClose, AppCompatTextView tvAdType, AppCompatTextView tvDetailedMsg,
      AppCompatTextView tvErrorCode, AppCompatTextView tvMessage, AppCompatTextView tvNetworkName,
      AppCompatTextView tvReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.tvAdType = tvAdType;
    this.tvDetailedMsg = tvDetailedMsg;
    this.tvErrorCode = tvErrorCode;
    this.tvMessage = tvMessage;
    this.tvNetworkName = tvNetworkName;
    this.tvReason = tvReason;
  }

  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component, which may be null, to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root. false uses root only for layout parameters.
    return ViewDataBinding.<LayoutDebugReportBinding>inflateInternal(inflater, R.layout.layout_debug_report, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the result is detached until the caller places getRoot() in
    // a window or container.
    return ViewDataBinding.<LayoutDebugReportBinding>inflateInternal(inflater, R.layout.layout_debug_report, null, false, component);
  }

  /**
   * Needs the root of a layout_debug_report tree, because the layout id below decides which
   * binding is created.
   */
  public static LayoutDebugReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static LayoutDebugReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic return of ViewDataBinding.bind to this class.
    return (LayoutDebugReportBinding)bind(component, view, R.layout.layout_debug_report);
  }
}
