/*
 * Concrete binding for the detail screen: it finds the root LinearLayout and eleven views with ids
 * in one pass and stores the DetailFragment it is given. No view carries a binding expression, so
 * the rebind cycle only clears the dirty flags. invalidateAll sets bit 0x2 and schedules
 * executeBindings. executeBindings resets the flags to zero, after which hasPendingBindings
 * returns false. setMFragment and setVariable keep the fragment without marking anything dirty.
 */
package com.dy.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.BR;
import com.dy.gt.R;

public class FragmentDetailBindingImpl extends FragmentDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids fill slots 1 to 11 in the order listed; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tvDetail, 4);
        sViewsWithIds.put(R.id.spin_kit, 5);
        sViewsWithIds.put(R.id.chartCdFl, 6);
        sViewsWithIds.put(R.id.chartCd, 7);
        sViewsWithIds.put(R.id.chart, 8);
        sViewsWithIds.put(R.id.llOpen, 9);
        sViewsWithIds.put(R.id.tvOpen, 10);
        sViewsWithIds.put(R.id.btn_save, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus eleven views with ids. The count must cover the highest slot,
        // which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: bindings[1] is appbar while bindings[11] is
        // btnSave, and bindings[3], [4] and [10] are tvPrice, tvDetail and tvOpen.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[11]
            , (com.github.mikephil.charting.charts.LineChart) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag and links root to this binding before the first
        // invalidation.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with all bits set, so this returns true until the first
            // executeBindings sets it to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.mFragment is accepted; other ids return false and store nothing.
        if (BR.mFragment == variableId) {
            setMFragment((com.dy.gt.mvvm.fragment.DetailFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMFragment(@Nullable com.dy.gt.mvvm.fragment.DetailFragment MFragment) {
        // Only stores the reference. It sets no dirty bit and requests no rebind.
        this.mMFragment = MFragment;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, because no view takes a value from the
            // fragment.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
