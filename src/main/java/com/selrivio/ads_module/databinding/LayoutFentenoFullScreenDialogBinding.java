/*
 * Wraps the fenteno full-screen dialog layout in a typed binding. Each static factory ends in
 * ViewDataBinding: inflateInternal builds a new hierarchy, and bind wraps an existing view. Both
 * use R.layout.layout_fenteno_full_screen_dialog, and the result is cast to this abstract type.
 * The overloads without a component argument only add DataBindingUtil's default component and
 * forward, so every path shares one layout id.
 */
package com.selrivio.ads_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrivio.ads_module.R;

/**
 * Typed access to layout_fenteno_full_screen_dialog. fentenoLayout is its only referenced
 * view, set once at construction.
 */
public abstract class LayoutFentenoFullScreenDialogBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout fentenoLayout;

  /**
   * A concrete subclass calls this once it has found the view; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected LayoutFentenoFullScreenDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout fentenoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fentenoLayout = fentenoLayout;
  }

  @NonNull
  public static LayoutFentenoFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned view to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFentenoFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFentenoFullScreenDialogBinding>inflateInternal(inflater, R.layout.layout_fenteno_full_screen_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFentenoFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload that inflates with a null root and attachToRoot false, so the
    // hierarchy comes back detached and its root's layout_ attributes meet no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFentenoFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFentenoFullScreenDialogBinding>inflateInternal(inflater, R.layout.layout_fenteno_full_screen_dialog, null, false, component);
  }

  public static LayoutFentenoFullScreenDialogBinding bind(@NonNull View view) {
    // view must belong to this layout, because the deprecated overload casts whatever binding bind
    // returns to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFentenoFullScreenDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutFentenoFullScreenDialogBinding)bind(component, view, R.layout.layout_fenteno_full_screen_dialog);
  }
}
