/*
 * Distinct integer ids for binding variables; the mapper's id-to-name lookup keys on these same
 * values.
 */
package com.dy.gt;

/**
 * Ids of the binding variables, as the databinding compiler would generate them. The setVariable
 * bodies of the *BindingImpl classes compare against these ids.
 */
public class BR {
    public static final int _all = 0;

    public static final int fragment = 1;

    public static final int mFragment = 2;
}
