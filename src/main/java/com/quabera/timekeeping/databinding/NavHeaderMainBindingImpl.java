/*
 * Concrete binding for nav_header_main that collects the header's views, tracks pending work in a
 * dirty-flag word and holds a MainTimekeepingViewModel. The constructor maps the views into slots,
 * tags the root and marks work pending so a rebind is requested. executeBindings then only clears
 * the flags, because no view takes a value from the model.
 */
package com.quabera.timekeeping.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quabera.timekeeping.BR;
import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel;

public class NavHeaderMainBindingImpl extends NavHeaderMainBinding  {

    /**
     * Maps tv_name to slot 1 and tv_email to slot 2 of the array that mapBindings fills; slot 0
     * holds the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_email, 2);
    }

    public long mDirtyFlags = -1L;

    public NavHeaderMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public NavHeaderMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes tvEmail and slot 1 becomes tvName, matching the map above; swapping them
        // would cross the two TextViews.
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is non-zero, so hasPendingBindings reports true until executeBindings resets
                // the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MainTimekeepingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainTimekeepingViewModel ViewModel) {
        // Stores the model only; it neither sets a dirty flag nor calls requestRebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
