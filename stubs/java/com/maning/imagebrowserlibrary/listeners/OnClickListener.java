/*
 * Stand-in for com.maning.imagebrowserlibrary.listeners.OnClickListener (MNImageBrowser), which no
 * registry serves: a tap on the shown image.
 */
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnClickListener {
    void onClick(FragmentActivity activity, ImageView imageView, int position, String imageUrl);
}
