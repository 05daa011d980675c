/*
 * Binds the "my" screen's layout and sends clicks on nine of its views to
 * MeFragment.onViewClicked. mapBindings fills an eleven-slot array, and the private constructor
 * casts it into the superclass fields. setFragment stores the fragment, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the flags under the lock. When bit 0x1
 * or 0x2 is set, it puts one OnClickListenerImpl aimed at the current fragment, or null, on all
 * nine views. Only the flags are guarded by synchronized(this); the view updates run outside the
 * lock.
 */
package com.dy.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.BR;
import com.dy.gt.R;

public class FragmentMyBindingImpl extends FragmentMyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 are the clickable views, found by their binding tags; only the user info
        // frame is found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userInfoLayout, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mFragmentOnViewClickedAndroidViewViewOnClickListener;

    public FragmentMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0, the tagged views at 1 to 9 and the id at 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must match the slots: ivHeadImage 1, nickname 2, ivVip 3, layoutVip 4, tvUserInfo
     * 5, tvFeedback 6, tvPrivacy 7, tvPrivacy1 8, tvSet 9, and userInfoLayout 10 by id.
     */
    private FragmentMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[10]
            );
        // The root view must be a LinearLayout, since slot 0 is cast to one.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These are the nine views that executeBindings gives click listeners to.
        this.ivHeadImage.setTag(null);
        this.ivVip.setTag(null);
        this.layoutVip.setTag(null);
        this.nickname.setTag(null);
        this.tvFeedback.setTag(null);
        this.tvPrivacy.setTag(null);
        this.tvPrivacy1.setTag(null);
        this.tvSet.setTag(null);
        this.tvUserInfo.setTag(null);
        setRootTag(root);
        // The first pass therefore runs with flags 0x2 and sets the listeners even if setFragment
        // was never called; in that case they are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means the fragment changed.
                // executeBindings tests both with mask 0x3.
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
        // Variable id 1 is the fragment. Any other id returns false, so the caller can see it was
        // not set.
        if (BR.fragment == variableId) {
            setFragment((com.dy.gt.mvvm.fragment.MeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.dy.gt.mvvm.fragment.MeFragment Fragment) {
        // Stored before the flag is set, so the pass that the flag triggers reads the new
        // fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            // The bit is set before the rebind is requested, so the next executeBindings reassigns
            // the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the fragment property changed.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setFragment that arrives during the view
        // updates sets its bit again and gets its own pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all nine views get the listener for the same fragment even if setFragment
        // runs meanwhile.
        com.dy.gt.mvvm.fragment.MeFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentOnViewClickedAndroidViewViewOnClickListener = null;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 is nonzero. After
        // setFragment they are 0x1, also nonzero. With flags 0 the listeners are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // When the fragment is null, the listener stays null, and the calls below remove
                // the click listeners.
                if (fragment != null) {
                    // one shared listener forwards the clicks to the fragment's onViewClicked
                    fragmentOnViewClickedAndroidViewViewOnClickListener = (((mFragmentOnViewClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnViewClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnViewClickedAndroidViewViewOnClickListener).setValue(fragment));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All nine views share one listener; MeFragment.onViewClicked tells them apart by id.
            this.ivHeadImage.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.ivVip.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.layoutVip.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.nickname.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvFeedback.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvPrivacy.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvPrivacy1.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvSet.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
            this.tvUserInfo.setOnClickListener(fragmentOnViewClickedAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Kept across rebinds. setValue changes the target fragment instead of creating a new
     * listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment from the last setValue call; each click calls its onViewClicked.
         */
        private com.dy.gt.mvvm.fragment.MeFragment value;
        public OnClickListenerImpl setValue(com.dy.gt.mvvm.fragment.MeFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the caller installs no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the fragment held at click time, not the one held when the listener was put on
            // the views.
            this.value.onViewClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
