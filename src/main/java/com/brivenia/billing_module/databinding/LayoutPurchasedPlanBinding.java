/*
 * Binds the purchased-plan layout's six children to final fields over a LinearLayout root: a back
 * button, description, plan name, price and subscription-end text views, plus an email-us
 * container. Both inflate overloads inflate the layout without attaching it and then delegate to
 * bind. bind finds each child by ID in a fixed order, and a failed lookup stops the search and
 * raises an exception, so an instance exists only when every view was found.
 */
package com.brivenia.billing_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivenia.billing_module.R;

public final class LayoutPurchasedPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout emailUs;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView subsEnd;

  /**
   * Private so that instances come only from bind, after every view reference has been checked as
   * non-null.
   */
  private LayoutPurchasedPlanBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton,
      @NonNull TextView description, @NonNull LinearLayout emailUs, @NonNull TextView planName,
      @NonNull TextView price, @NonNull TextView subsEnd) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description = description;
    this.emailUs = emailUs;
    this.planName = planName;
    this.price = price;
    this.subsEnd = subsEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchasedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchasedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating rather than passed to the inflater, so bind always
    // receives the layout's own root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_purchased_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPurchasedPlanBinding bind(@NonNull View rootView) {
    int id;
    // If, say, planName is absent, the first three lookups succeed and id is left at
    // R.id.planName. The exception message then carries that resource's name.
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email_us;
      LinearLayout emailUs = ViewBindings.findChildViewById(rootView, id);
      if (emailUs == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subsEnd;
      TextView subsEnd = ViewBindings.findChildViewById(rootView, id);
      if (subsEnd == null) {
        break missingId;
      }

      return new LayoutPurchasedPlanBinding((LinearLayout) rootView, backButton, description,
          emailUs, planName, price, subsEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
