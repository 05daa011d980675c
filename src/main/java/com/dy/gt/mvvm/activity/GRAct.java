/*
 * Shows a remote HTML page in a WebView with JavaScript and geolocation enabled, covering it with
 * a loading dialog until the page finishes. BaseActivity drives the screen: getRootViewId supplies
 * the layout and initEvent wires it up.
 */
package com.dy.gt.mvvm.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseActivity;

public class GRAct extends BaseActivity {

    WebView statementWv;

    @Override
    public void initEvent() {
        setTitle( "个人信息清单" );
        statementWv = findViewById(R.id.statement_wv);
        LoadDialog loadDialog = new LoadDialog(this);
        loadDialog.show();
        WebSettings webSettings = statementWv.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        statementWv.loadUrl("http://app.example:8080/pri_html/gr.html");
        //页面加载完成后关闭加载框
        statementWv.setWebViewClient(new WebViewClient() { @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadDialog.dismiss();
        }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

}
