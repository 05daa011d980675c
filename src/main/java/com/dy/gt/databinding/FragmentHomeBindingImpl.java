/*
 * Binds the home screen's layout to the view fields of FragmentHomeBinding; the layout has no
 * variables or expressions. The static sViewsWithIds table gives each child id a slot. The public
 * constructor has mapBindings fill a seventeen-element array from root, and the private
 * constructor casts each slot into the superclass's field order. invalidateAll then sets one dirty
 * bit and requests a rebind, and executeBindings only clears that bit. The only visible state is
 * therefore hasPendingBindings, which is true from construction, or from any invalidateAll, until
 * the next bind pass.
 */
package com.dy.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    /**
     * Null because the layout includes no other binding layout, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All sixteen child views are found by id in slots 1 to 16. The root is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.tvAll, 2);
        sViewsWithIds.put(R.id.tvCity, 3);
        sViewsWithIds.put(R.id.tvDate, 4);
        sViewsWithIds.put(R.id.llPay, 5);
        sViewsWithIds.put(R.id.rvIndex, 6);
        sViewsWithIds.put(R.id.ivEdit, 7);
        sViewsWithIds.put(R.id.rvFouces, 8);
        sViewsWithIds.put(R.id.emptyHint, 9);
        sViewsWithIds.put(R.id.tvLocal, 10);
        sViewsWithIds.put(R.id.tvSteelname, 11);
        sViewsWithIds.put(R.id.tvSpec, 12);
        sViewsWithIds.put(R.id.tvmaterial, 13);
        sViewsWithIds.put(R.id.rvView, 14);
        sViewsWithIds.put(R.id.emptyListHint, 15);
        sViewsWithIds.put(R.id.dataLoadView, 16);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    /**
     * Slot 0 is cast to CoordinatorLayout in the private constructor, so a root view of any other
     * type throws ClassCastException there.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root plus the sixteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match sViewsWithIds; the parameters are in the field order of
        // FragmentHomeBinding.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's plain tag once the views have been found; setRootTag then links the
        // root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first bind pass is requested only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This layout has no variables, so this single bit is the only dirty state.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass, so executeBindings runs later and not inside this
        // call.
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

    /**
     * The layout declares no variable, so every id is reported as set and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply. Clearing the flag only makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Always false: super was given 0 local fields, so no observable is ever watched and no change
     * can dirty the binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
