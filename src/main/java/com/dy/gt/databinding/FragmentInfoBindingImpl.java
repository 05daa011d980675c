/*
 * Connects the info screen's layout to FragmentInfoBinding. The seven child ids in sViewsWithIds
 * become slots of an eight-element array that mapBindings fills from root, and the private
 * constructor casts those slots into the superclass fields. The fragment arrives through
 * setVariable or setFragment, but no expression reads it. executeBindings therefore only clears
 * the flag that invalidateAll set, and hasPendingBindings only tells whether that first pass has
 * run.
 */
package com.dy.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.BR;
import com.dy.gt.R;

public class FragmentInfoBindingImpl extends FragmentInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All seven child views are found by id in slots 1 to 7. The root is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVip, 1);
        sViewsWithIds.put(R.id.tvVipInfo, 2);
        sViewsWithIds.put(R.id.tvLike, 3);
        sViewsWithIds.put(R.id.tvVersion, 4);
        sViewsWithIds.put(R.id.tvSign, 5);
        sViewsWithIds.put(R.id.serverDeal, 6);
        sViewsWithIds.put(R.id.tvLogOut, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Slot 0 is cast to LinearLayout, so a root view of another type throws ClassCastException.
     */
    public FragmentInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match sViewsWithIds: ivVip is slot 1, serverDeal 6, tvLike 3, tvLogOut 7,
        // tvSign 5, tvVersion 4 and tvVipInfo 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding once its own plain tag has been cleared.
        setRootTag(root);
        // Runs after every field is set, so the pass it requests sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There are no expressions to mark, so this bit only makes hasPendingBindings true
                // until the first bind.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings to run later instead of running it inside this call.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the fragment. Any other id returns false, so the caller can see it was
        // not set.
        if (BR.fragment == variableId) {
            // A variable of another type throws ClassCastException here instead of returning
            // false.
            setFragment((com.dy.gt.mvvm.fragment.InfoFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.dy.gt.mvvm.fragment.InfoFragment Fragment) {
        // Only the field is updated. The listeners InfoFragment sets itself must not be replaced
        // by a later bind, so nothing is marked dirty.
        this.mFragment = Fragment;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply. Clearing the flag only makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because with 0 local fields nothing is observed.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
