/*
 * Holds typed references to the paywall layout's views: a dismiss image, a flow view and a Lottie
 * progress animation, all inside a FrameLayout root. Both inflate overloads and outside callers
 * end in bind, which resolves every child once, so later code reads these fields instead of
 * looking views up.
 */
package com.brivenia.billing_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adapty.ui.AdaptyFlowView;
import com.airbnb.lottie.LottieAnimationView;
import com.brivenia.billing_module.R;

public final class FragmentPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dismissButton;

  @NonNull
  public final AdaptyFlowView flowView;

  @NonNull
  public final LottieAnimationView progressBar;

  private FragmentPaywallBinding(@NonNull FrameLayout rootView, @NonNull ImageView dismissButton,
      @NonNull AdaptyFlowView flowView, @NonNull LottieAnimationView progressBar) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.flowView = flowView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching is done by
    // hand below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. Breaking out therefore leaves id naming the first
    // view that was not found, and the exception reports that view's resource name.
    missingId: {
      id = R.id.dismiss_button;
      ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.flowView;
      AdaptyFlowView flowView = ViewBindings.findChildViewById(rootView, id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new FragmentPaywallBinding((FrameLayout) rootView, dismissButton, flowView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
