/*
 * Shows the user agreement from the bundled yhxy.html asset in a WebView, using the shared ac_pri
 * layout. The app name from resources goes into the URL as n, and a loading dialog stays up until
 * the WebViewClient reports that the page has finished.
 */
package com.dy.gt.mvvm.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseActivity;

public class StatementAct extends BaseActivity {

    WebView statementWv;

    @Override
    public void initEvent() {
        // The title is set both through setTitle and directly on the layout's title_name_tv view.
        setTitle("用户协议");
        ((TextView) findViewById(R.id.title_name_tv)).setText("用户协议");
        statementWv = findViewById(R.id.statement_wv);

        LoadDialog load = new LoadDialog(this);
        load.show();

        WebSettings settings = statementWv.getSettings();
        //使用js
        settings.setJavaScriptEnabled(true);
        //是否使用地理位置
        settings.setGeolocationEnabled(true);
        statementWv.loadUrl("file:///android_asset/yhxy.html?n=" + getResources().getString(R.string.app_name));

        // Attached right after loadUrl on the same thread; its onPageFinished is the only place
        // the loading dialog is closed.
        statementWv.setWebViewClient(new WebViewClient() {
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
