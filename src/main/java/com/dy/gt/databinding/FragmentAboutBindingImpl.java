/*
 * Concrete binding for the about screen: it finds the layout's views once, then keeps the click
 * listeners of four text views pointed at the current AboutFragment. Setting the fragment,
 * directly or through setVariable, raises dirty bit 0x1, notifies observers and requests a rebind,
 * while invalidateAll raises bit 0x2. Under the lock, executeBindings takes the flags and clears
 * them. When either bit is set, it installs a listener that forwards clicks to the fragment, or
 * clears the listeners when no fragment is set.
 */
package com.dy.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.BR;
import com.dy.gt.R;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without binding expressions are listed by id here. Slots 1 to 4 hold the four
        // clickable text views, which are found through their layout tags instead, and the
        // constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.about_tv_ver, 7);
        sViewsWithIds.put(R.id.tv_edit, 8);
        sViewsWithIds.put(R.id.tv_about_copyright, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mMFragmentOnViewClickedAndroidViewViewOnClickListener;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root in 0, the clickable text views in 1 to 4, and the views with ids in 5
        // to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: for example, bindings[7] becomes aboutTvVer and
        // bindings[1] becomes tvAccordUpdate.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that were used to find the root and the four bound text views while
        // mapping.
        this.tvAccordUpdate.setTag(null);
        this.tvFeedback.setTag(null);
        this.tvMineProtocol.setTag(null);
        this.tvMineUsage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full invalidation; bit 0x1 is kept for a changed fragment.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.mFragment is accepted. Any other id returns false, so the caller knows the
        // variable was not stored.
        if (BR.mFragment == variableId) {
            setMFragment((com.dy.gt.mvvm.fragment.AboutFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMFragment(@Nullable com.dy.gt.mvvm.fragment.AboutFragment MFragment) {
        this.mMFragment = MFragment;
        synchronized(this) {
            // OR-ing keeps any 0x2 bit that is still pending, so with both set the flags read 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding for the mFragment property, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.mFragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs after this point
            // sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dy.gt.mvvm.fragment.AboutFragment mFragment = mMFragment;
        android.view.View.OnClickListener mFragmentOnViewClickedAndroidViewViewOnClickListener = null;

        // The mask 0x3 covers both bits, so either a new fragment or a full invalidation rebuilds
        // the listener. For example, dirtyFlags 0x1 & 0x3 gives 0x1, which is not zero, so the
        // block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // The listener is created on first use and reused after that, with setValue
                // putting in the current fragment. When the fragment is null, the local listener
                // stays null.
                if (mFragment != null) {
                    // one shared listener forwards the clicks to the fragment's onViewClicked
                    mFragmentOnViewClickedAndroidViewViewOnClickListener = (((mMFragmentOnViewClickedAndroidViewViewOnClickListener == null) ? (mMFragmentOnViewClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMFragmentOnViewClickedAndroidViewViewOnClickListener).setValue(mFragment));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever either bit is set, so a null listener here removes the earlier click
            // handlers from all four views.
            this.tvAccordUpdate.setOnClickListener(mFragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvFeedback.setOnClickListener(mFragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvMineProtocol.setOnClickListener(mFragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvMineUsage.setOnClickListener(mFragmentOnViewClickedAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Holds the fragment that receives the clicks. It is a static nested class, so it keeps no
     * reference to the binding.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dy.gt.mvvm.fragment.AboutFragment value;
        public OnClickListenerImpl setValue(com.dy.gt.mvvm.fragment.AboutFragment value) {
            this.value = value;
            // Returns null for a null value and itself otherwise. The binding only calls it with a
            // non-null fragment.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reads value at click time, so a click after a rebind goes to the fragment that was
            // bound most recently.
            this.value.onViewClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
