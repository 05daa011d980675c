/*
 * Shows the SDK and information-sharing list as a remote web page inside a WebView, using the
 * shared ac_pri layout from BaseActivity. A loading dialog opens before the page starts loading,
 * and the WebViewClient closes it when the page reports finished.
 */
package com.dy.gt.mvvm.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseActivity;

public class PSDkAct extends BaseActivity {
    WebView statementWv;

    @Override
    public void initEvent() {
        setTitle("SDK及信息共享清单");

        statementWv = findViewById(R.id.statement_wv);

        LoadDialog load = new LoadDialog(this);
        load.show();
        WebSettings settings = statementWv.getSettings();
        //使用js
        settings.setJavaScriptEnabled(true);
        //是否使用地理位置
        settings.setGeolocationEnabled(true);
        statementWv.loadUrl("http://app-host.example:8080/pri_html/psdk.html");
        // The client is attached right after loadUrl on the same thread, before the asynchronous
        // load can report back, so its onPageFinished is what closes the loading dialog.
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
