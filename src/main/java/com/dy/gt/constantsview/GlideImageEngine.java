/*
 * Image loader for the browser: Glide fetches the url into the ImageView, and a request listener
 * hides the progress view on success or failure.
 */
package com.dy.gt.constantsview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * Loads the image browser's pages with Glide and hides the page's progress view once the load
 * ends, loaded or not.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, View progressView) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hide(progressView);
                        // false lets Glide go on as usual and show any error drawable on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hide(progressView);
                        // false lets Glide put the image into the view itself; true would leave
                        // the view unchanged.
                        return false;
                    }
                })
                .into(imageView);
    }

    private static void hide(View progressView) {
        // progressView may be null, and then there is nothing to hide.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
