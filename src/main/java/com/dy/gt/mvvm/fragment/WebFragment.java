/*
 * newInstance stores url and title as arguments. initData, which BaseFragment calls once the view
 * exists, reads them back and makes the toolbar the activity's action bar with an up arrow. It
 * then shows a LoadDialog, enables JavaScript and DOM storage, and loads the page. The
 * WebViewClient dismisses the dialog when loading finishes.
 */
package com.dy.gt.mvvm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseFragment;

/**
 * A web page under a toolbar with the given title, with a loading dialog until the page finishes.
 * The agreement links open it without a url; it then shows the bundled user agreement.
 */
public class WebFragment extends BaseFragment<ViewDataBinding> {

    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";

    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initData() {
        // Arguments are null for an instance made without newInstance, and both values then fall
        // back to null.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        String title = getArguments() == null ? null : getArguments().getString(KEY_TITLE);
        // Example: newInstance(null, "X") loads the bundled page with the app name as its n
        // parameter and keeps the title "X"; only an empty title is replaced.
        if (TextUtils.isEmpty(url)) {
            url = "file:///android_asset/yhxy.html?n=" + getResources().getString(R.string.app_name);
            if (TextUtils.isEmpty(title)) {
                title = "用户协议";
            }
        }

        // Views are found through requireView because the binding is typed ViewDataBinding and has
        // no view fields to use.
        Toolbar toolbar = requireView().findViewById(R.id.toolbar);
        toolbar.setTitle(title == null ? "" : title);
        setSupportActionBarBackgroup(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = requireView().findViewById(R.id.web_view);
        LoadDialog load = new LoadDialog(getActivity());
        load.show();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can run more than once for one load, so the dialog is only
                // dismissed while it is still showing.
                if (load.isShowing()) {
                    load.dismiss();
                }
            }
        });
        webView.loadUrl(url);
    }
}
