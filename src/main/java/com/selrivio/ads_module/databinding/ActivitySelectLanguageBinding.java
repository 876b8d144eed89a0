/*
 * Gives typed, final access to the views of activity_select_language, which include a
 * RecyclerView, several LinearLayout containers and a nested binding for an included toolbar
 * layout. An instance is created either by inflating that layout or by binding a tree that already
 * exists. Overloads without a component pass DataBindingUtil's default component to the ones that
 * take it, and those hand R.layout.activity_select_language to ViewDataBinding.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;

public abstract class ActivitySelectLanguageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final LinearLayout bottomAdLayout;

  /**
   * Declared as a plain View, so any subclass method needs a cast by the caller.
   */
  @NonNull
  public final View bottomAdView;

  /**
   * A nested binding rather than a view: its own fields give the toolbar's views, and getRoot() on
   * it gives the included root.
   */
  @NonNull
  public final V2ToolbarCmnBinding ltTabLayout;

  @NonNull
  public final LinearLayout nativeAdContainer;

  @NonNull
  public final RecyclerView rvLanguage;

  /**
   * Stores each reference as given. The nested ltTabLayout binding is built before this
   * constructor runs and is passed in ready to use.
   */
  protected ActivitySelectLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bannerContainer, LinearLayout bottomAdLayout,
      View bottomAdView, V2ToolbarCmnBinding ltTabLayout, LinearLayout nativeAdContainer,
      RecyclerView rvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.bottomAdLayout = bottomAdLayout;
    this.bottomAdView = bottomAdView;
    this.ltTabLayout = ltTabLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.rvLanguage = rvLanguage;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null, so both overloads produce the same
    // kind of binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivitySelectLanguageBinding>inflateInternal(inflater, R.layout.activity_select_language, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and carries no parent
    // layout parameters.
    return ViewDataBinding.<ActivitySelectLanguageBinding>inflateInternal(inflater, R.layout.activity_select_language, null, false, component);
  }

  /**
   * The view must be the root of an activity_select_language tree, because the layout id below
   * selects the binding that is built.
   */
  public static ActivitySelectLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivitySelectLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectLanguageBinding)bind(component, view, R.layout.activity_select_language);
  }
}
