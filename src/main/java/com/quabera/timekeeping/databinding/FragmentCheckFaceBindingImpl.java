/*
 * Concrete binding for fragment_check_face, with a single dirty bit. The constructor tags the root
 * and marks everything dirty. setVariable routes the viewModel id to setViewModel, and
 * executeBindings only clears the bit.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quabera.timekeeping.BR;
import com.quabera.timekeeping.ui.checkface.CheckFaceViewModel;

/**
 * Concrete binding: it tracks dirty flags, and executeBindings writes no values to the views.
 */
public class FragmentCheckFaceBindingImpl extends FragmentCheckFaceBinding {

    /**
     * Starts as -1 (all bits set) until the constructor's invalidateAll narrows it to the single
     * bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public FragmentCheckFaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Writes happen under this object's monitor, the same lock that hasPendingBindings and
            // executeBindings take.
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
        // Any other id returns false, which tells the caller the variable doesn't belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((CheckFaceViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CheckFaceViewModel viewModel) {
        // Only stores the field. It sets no dirty bit and requests no rebind, so nothing refreshes
        // because of it.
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
