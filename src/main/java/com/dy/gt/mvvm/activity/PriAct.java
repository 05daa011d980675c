/*
 * Shows the privacy policy from a bundled asset page in a WebView, using the shared ac_pri layout.
 * The app name and a fixed q value go into the page URL as query parameters, and a loading dialog
 * covers the screen until the WebViewClient reports that the page has finished.
 */
package com.dy.gt.mvvm.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseActivity;

public class PriAct extends BaseActivity {
    WebView statementWv;

    @Override
    public void initEvent() {
        setTitle("隐私政策");

        statementWv = findViewById(R.id.statement_wv);

        ((TextView) findViewById(R.id.title_name_tv)).setText("隐私政策");
        // The dialog is shown before loadUrl, and only the onPageFinished callback attached below
        // dismisses it.
        LoadDialog load = new LoadDialog(this);
        load.show();
        WebSettings settings = statementWv.getSettings();
        //使用js
        settings.setJavaScriptEnabled(true);
        //是否使用地理位置
        settings.setGeolocationEnabled(true);
        // The app name is read from resources at call time and passed as n, while q is a fixed
        // literal; how the page uses them is up to the asset file.
        statementWv.loadUrl("file:///android_asset/d.html?n="+getResources().getString(R.string.app_name)+"&q=100000000");
        statementWv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.dismiss();
            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

}
