/*
 * Wraps the v2_toolbar_cmn layout and exposes a Toolbar, an AppCompatTextView and an
 * AppCompatImageView as final fields. The static inflate and bind factories resolve through
 * ViewDataBinding with R.layout.v2_toolbar_cmn and cast the result. Overloads without a component
 * argument insert DataBindingUtil's default component and forward.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class V2ToolbarCmnBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView imvFullScreen;

  /**
   * Only a reference; nothing here installs it as an activity's action bar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtActivityTitle;

  /**
   * Views arrive in field order: imvFullScreen, toolbar, then txtActivityTitle.
   */
  protected V2ToolbarCmnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imvFullScreen, Toolbar toolbar, AppCompatTextView txtActivityTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvFullScreen = imvFullScreen;
    this.toolbar = toolbar;
    this.txtActivityTitle = txtActivityTitle;
  }

  @NonNull
  public static V2ToolbarCmnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root receives the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2ToolbarCmnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2ToolbarCmnBinding>inflateInternal(inflater, R.layout.v2_toolbar_cmn, root, attachToRoot, component);
  }

  @NonNull
  public static V2ToolbarCmnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2ToolbarCmnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached toolbar hierarchy.
    return ViewDataBinding.<V2ToolbarCmnBinding>inflateInternal(inflater, R.layout.v2_toolbar_cmn, null, false, component);
  }

  public static V2ToolbarCmnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ToolbarCmnBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of v2_toolbar_cmn, since the result is cast to this type.
    return (V2ToolbarCmnBinding)bind(component, view, R.layout.v2_toolbar_cmn);
  }
}
