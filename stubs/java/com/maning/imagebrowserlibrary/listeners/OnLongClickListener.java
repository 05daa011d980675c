/*
 * Stand-in for com.maning.imagebrowserlibrary.listeners.OnLongClickListener (MNImageBrowser), which
 * no registry serves: a long press on the shown image.
 */
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnLongClickListener {
    void onLongClick(FragmentActivity activity, ImageView imageView, int position, String imageUrl);
}
