/*
 * Binds the adapter_select_language layout, exposing two AppCompatImageViews and one
 * AppCompatTextView as final fields. An instance is created either by inflating the layout or by
 * binding a view tree that already exists. Overloads without a component forward DataBindingUtil's
 * default component to the overloads that take it, which pass R.layout.adapter_select_language to
 * ViewDataBinding.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

public abstract class AdapterSelectLanguageBinding extends ViewDataBinding {
  /**
   * AppCompatImageView, so appcompat tinting and vector support apply to these images.
   */
  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final AppCompatImageView imgSelection;

  @NonNull
  public final AppCompatTextView txtLanguage;

  /**
   * Stores the three views it receives. Because they are final and set here, they do not change
   * after construction.
   */
  protected AdapterSelectLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgFlag, AppCompatImageView imgSelection, AppCompatTextView txtLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFlag = imgFlag;
    this.imgSelection = imgSelection;
    this.txtLanguage = txtLanguage;
  }

  @NonNull
  public static AdapterSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When used for a RecyclerView item, this overload with the parent and attachToRoot false is
    // the usual call, since RecyclerView adds item views itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static AdapterSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root lets the inflated root take its layout parameters from the parent. Passing
    // attachToRoot true would add the tree to root right away.
    return ViewDataBinding.<AdapterSelectLanguageBinding>inflateInternal(inflater, R.layout.adapter_select_language, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static AdapterSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters declared on the root of the XML have no parent to
    // resolve against.
    return ViewDataBinding.<AdapterSelectLanguageBinding>inflateInternal(inflater, R.layout.adapter_select_language, null, false, component);
  }

  /**
   * Suits a view that was already inflated from adapter_select_language, for example one reused by
   * a holder.
   */
  public static AdapterSelectLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static AdapterSelectLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id must match the view's layout, since it decides which binding ViewDataBinding
    // creates.
    return (AdapterSelectLanguageBinding)bind(component, view, R.layout.adapter_select_language);
  }
}
