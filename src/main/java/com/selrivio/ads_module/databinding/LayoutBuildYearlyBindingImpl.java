/*
 * Builds a concrete LayoutBuildYearlyBinding by walking an inflated layout_build_yearly tree once
 * and collecting its views into a five-slot array. Each id in sViewsWithIds is mapped to a slot,
 * and the root fills slot 0. The private constructor casts those slots into the parent's final
 * fields, tags the root and schedules a first rebind. There are no binding variables or observable
 * fields, so the dirty flag is the only state it keeps, and executeBindings just clears it.
 */
package com.selrivio.ads_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.ads_module.R;

public class LayoutBuildYearlyBindingImpl extends LayoutBuildYearlyBinding  {

    /**
     * Null because this layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slot 0 is left for the root, which is why
        // the ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.priceLayout, 1);
        sViewsWithIds.put(R.id.price, 2);
        sViewsWithIds.put(R.id.timeText, 3);
        sViewsWithIds.put(R.id.buildYearlySwitch, 4);
    }

    public LayoutBuildYearlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of size 5: the root plus the four ids above. A view whose id
        // is not listed is not collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the parent's parameter order, not slot order: bindings[0] is the root, 4
     * the switch, 2 the price, 1 the price row and 3 the time text.
     */
    private LayoutBuildYearlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's tag so it no longer carries the layout marker used during mapping.
        this.buildYearly.setTag(null);
        // Stores this binding on the root, which lets DataBindingUtil.getBinding(root) find it
        // later.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, and replaces that
        // value with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables there is a single dirty bit. requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that executeBindings and invalidateAll use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is looked at and nothing is stored, so a call has no effect on the views.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // _localFieldCount was 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the only work is to reset the flag, so hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
