/*
 * Stand-in for com.maning.imagebrowserlibrary.MNImageBrowser, which no registry serves. Written
 * from CommonUtils.lookImageView (which nothing calls yet): a builder whose show() opens a plain
 * full-screen Dialog with the images in a ViewPager (starting at the current position), each
 * loaded by the ImageEngine with a loading indicator, the custom shade view laid over them, and
 * the page-change listener called. The other options are taken and not kept: the look stays plain.
 */
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {

    private static Dialog currentDialog;
    private static ArrayList<String> currentImageList;

    private final Context context;
    private View customShadeView;
    private int currentPosition;
    private ImageEngine imageEngine;
    private ArrayList<String> imageList;
    private OnPageChangeListener onPageChangeListener;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    /**
     * Closes the open browser, if any.
     */
    public static void finishImageBrowser() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * The images of the open (or last opened) browser.
     */
    public static ArrayList<String> getImageList() {
        return currentImageList;
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        return this;
    }

    public MNImageBrowser setCustomShadeView(View customShadeView) {
        this.customShadeView = customShadeView;
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int customProgressViewLayoutID) {
        // Ignored: every page gets a plain ProgressBar, unlike the library, which inflates this
        // layout as the loading view.
        return this;
    }

    public MNImageBrowser setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType screenOrientationType) {
        return this;
    }

    public MNImageBrowser setOnClickListener(OnClickListener onClickListener) {
        // Dropped, so a tap on an image calls nothing, unlike the library, which reports the
        // activity, view, position and URL.
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // Long presses likewise call nothing here, unlike the library.
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int activityOpenAnime) {
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int activityExitAnime) {
        return this;
    }

    public MNImageBrowser setOpenPullDownGestureEffect(boolean openPullDownGestureEffect) {
        return this;
    }

    /**
     * Opens the browser; view is the image that was tapped.
     */
    public void show(View view) {
        // Unlike the library, which opens its own activity, the browser lives in this dialog and
        // the static fields; an earlier one is closed first.
        finishImageBrowser();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object object) {
                return v == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                page.addView(imageView);
                ProgressBar progressView = new ProgressBar(context);
                page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                imageEngine.loadImage(context, imageList.get(position), imageView, progressView);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChangeListener.onPageSelected(position);
            }
        });
        pager.setCurrentItem(currentPosition, false);
        root.addView(pager);
        root.addView(customShadeView);
        dialog.setContentView(root);
        currentDialog = dialog;
        currentImageList = imageList;
        dialog.show();
    }
}
