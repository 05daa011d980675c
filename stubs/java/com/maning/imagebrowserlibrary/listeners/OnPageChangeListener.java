/*
 * Stand-in for com.maning.imagebrowserlibrary.listeners.OnPageChangeListener (MNImageBrowser), which
 * no registry serves: the browser turned to another image.
 */
package com.maning.imagebrowserlibrary.listeners;

public interface OnPageChangeListener {
    void onPageSelected(int position);
}
