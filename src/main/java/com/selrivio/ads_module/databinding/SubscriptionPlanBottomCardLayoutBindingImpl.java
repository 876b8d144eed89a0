/*
 * Builds the binding for subscription_plan_bottom_card_layout. Construction runs mapBindings over
 * the root once and casts the collected slots into the parent's final fields. It then tags the
 * root and calls invalidateAll to schedule a first pass. With no variables and no observed fields,
 * a pass in executeBindings only clears mDirtyFlags.
 */
package com.selrivio.ads_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.ads_module.R;

public class SubscriptionPlanBottomCardLayoutBindingImpl extends SubscriptionPlanBottomCardLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.discountHeaderText, 1);
        sViewsWithIds.put(R.id.planCardView, 2);
        sViewsWithIds.put(R.id.planTitle, 3);
        sViewsWithIds.put(R.id.planPricePerYear, 4);
        sViewsWithIds.put(R.id.planPricePerMonth, 5);
    }

    public SubscriptionPlanBottomCardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: the root plus the five ids above, so R.id.planTitle lands in
        // bindings[3].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SubscriptionPlanBottomCardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's parameter order, not slot order. bindings[5] becomes
        // planPricePerMonth, bindings[4] planPricePerYear, bindings[3] planTitle and bindings[0]
        // subsPlanItems, with local field count 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The root's tag has been read by mapBindings and is cleared here.
        this.subsPlanItems.setTag(null);
        // Records this binding on the root view so a later bind on that view can find it.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones; it replaces that with
        // 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock, which hasPendingBindings and
        // executeBindings also take.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until the first executeBindings resets the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and value without storing them, and reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views; resetting the flag makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
