/*
 * Stand-in for com.maning.imagebrowserlibrary.ImageEngine (MNImageBrowser), which no registry
 * serves: the app's image loader. The browser calls loadImage for each page; progressView is the
 * page's loading indicator (visible when called), for the engine to hide once the image is in.
 */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
