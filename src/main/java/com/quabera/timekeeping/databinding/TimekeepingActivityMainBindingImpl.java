/*
 * Concrete binding for the main timekeeping activity layout. It finds three views by id, the
 * coordinator root, the loading overlay and the included toolbar, and passes them to the base
 * class. The first constructor collects the views with mapBindings and hands the array to the
 * second, which casts each slot and binds the toolbar through ToolbarBinding. Like the other
 * bindings, it keeps one dirty bit, accepts only the viewModel variable, and writes nothing to the
 * views in executeBindings.
 */
package com.quabera.timekeeping.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.quabera.timekeeping.BR;
import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel;

/**
 * Concrete binding: it tracks dirty flags, and executeBindings writes no values to the views.
 */
public class TimekeepingActivityMainBindingImpl extends TimekeepingActivityMainBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the included toolbar is found by its id and bound through its own layout.
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array: clRootView is 1, pb_loading is 2 and
        // toolbar is 3.
        sViewsWithIds.put(R.id.clRootView, 1);
        sViewsWithIds.put(R.id.pb_loading, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    public long mDirtyFlags = -1L;

    public TimekeepingActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers the root slot plus the three id slots; null means no included
        // layouts are declared, so the toolbar is found only by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    /**
     * Each cast must match the view type in the layout: slot 1 is a CoordinatorLayout and slot 2 a
     * RelativeLayout. A wrong type throws ClassCastException while the binding is being built.
     */
    public TimekeepingActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (CoordinatorLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , bindings[3] == null ? null : ToolbarBinding.bind((View) bindings[3])
            );
        // Tags the root only after super has received the views, and then marks everything dirty
        // as the other constructors do.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MainTimekeepingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MainTimekeepingViewModel viewModel) {
        // Only stores the field. It sets no dirty bit and requests no rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this reports no change for any id.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
