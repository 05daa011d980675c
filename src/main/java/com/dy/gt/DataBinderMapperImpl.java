/*
 * Turns a layout resource id and an inflated root view into the matching binding object, and
 * answers the reverse lookups by tag and by variable id. getDataBinder first maps the resource id
 * to a small local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag
 * before building the Impl. getLayoutId and convertBrIdToString read two tables built on first use
 * in nested holder classes. Adding a layout means adding a constant, a lookup entry, a switch case
 * and a tag entry, all kept in step.
 */
package com.dy.gt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.databinding.ActivityMainBindingImpl;
import com.dy.gt.databinding.FragmentAboutBindingImpl;
import com.dy.gt.databinding.FragmentAverageBindingImpl;
import com.dy.gt.databinding.FragmentDetailBindingImpl;
import com.dy.gt.databinding.FragmentHomeBindingImpl;
import com.dy.gt.databinding.FragmentInfoBindingImpl;
import com.dy.gt.databinding.FragmentMyBindingImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app's binding mapper, as the databinding compiler would generate it: every binding layout
 * id maps to its Impl, checked against the root tag "layout/<name>_0". Any other layout gives
 * null, so DataBindingUtil returns null for the plain layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
     * has to mean "not a binding layout".
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_FRAGMENTABOUT = 2;

    private static final int LAYOUT_FRAGMENTAVERAGE = 3;

    private static final int LAYOUT_FRAGMENTDETAIL = 4;

    private static final int LAYOUT_FRAGMENTHOME = 5;

    private static final int LAYOUT_FRAGMENTINFO = 6;

    private static final int LAYOUT_FRAGMENTMY = 7;

    /**
     * Sized for the seven binding layouts; maps R.layout ids to the local numbers above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_average, LAYOUT_FRAGMENTAVERAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Absent ids give 0, so a plain layout skips the switch and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A binding layout id with an untagged root is treated as an error rather than a miss,
            // so the caller gets an exception instead of null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN: {
                    // The constant's equals does the comparison, so a non-String tag never matches
                    // and reaches the IllegalArgumentException. Example: a fragment_home root
                    // tagged "layout/fragment_home_0" yields FragmentHomeBindingImpl; any other
                    // tag throws.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTABOUT: {
                    if ("layout/fragment_about_0".equals(tag)) {
                        return new FragmentAboutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTAVERAGE: {
                    if ("layout/fragment_average_0".equals(tag)) {
                        return new FragmentAverageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_average is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDETAIL: {
                    if ("layout/fragment_detail_0".equals(tag)) {
                        return new FragmentDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTINFO: {
                    if ("layout/fragment_info_0".equals(tag)) {
                        return new FragmentInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMY: {
                    if ("layout/fragment_my_0".equals(tag)) {
                        return new FragmentMyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id that is not in the lookup table.
        return null;
    }

    /**
     * Only merge layouts bind several root views; the app has none.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same "unknown" value as a missing key.
        if (tag == null) {
            return 0;
        }
        // Keys are full root tags, e.g. "layout/fragment_my_0" gives R.layout.fragment_my; an
        // unlisted tag gives null, which becomes 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for an id not put in InnerBrLookup; e.g. 0 gives "_all" but 3 gives null.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * No library with binding layouts of its own is on the class path.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /**
     * Holder class: its table is built the first time convertBrIdToString touches it, not when the
     * mapper class loads.
     */
    private static class InnerBrLookup {
        /**
         * Keys are the BR ids and values are the variable names they stand for.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.fragment, "fragment");
            sKeys.put(BR.mFragment, "mFragment");
        }
    }

    /**
     * A second holder, built on the first getLayoutId call. It inverts the tag checks in
     * getDataBinder, so its tag strings must match those exactly.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
            sKeys.put("layout/fragment_average_0", R.layout.fragment_average);
            sKeys.put("layout/fragment_detail_0", R.layout.fragment_detail);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_info_0", R.layout.fragment_info);
            sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
        }
    }
}
