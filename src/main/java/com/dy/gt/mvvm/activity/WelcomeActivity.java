/*
 * Shows a full-screen splash screen, and once the privacy dialog callback fires, loads startup
 * settings from the server into shared preferences before opening MainActivity. requestData and
 * requestConfig start together. requestConfig moves on to requestAverData whether it succeeds or
 * fails. Every branch of requestAverData then posts message 1 to mhandler, which calls star to
 * launch the main screen and close this one. The name request runs on its own and is skipped when
 * a value is already cached.
 */
package com.dy.gt.mvvm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.MainActivity;
import com.dy.gt.R;
import com.dy.gt.bean.Configs;
import com.dy.gt.bean.Result;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.DateUtil;
import com.dy.gt.utils.NetWorkHelper;
import com.dy.gt.utils.OSUtils;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

import java.lang.reflect.Method;

public class WelcomeActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        setContentView(R.layout.activity_welcome);
        // 判断是否MIUI系统
        if (!OSUtils.isMiui()) {
            setGoogleNotch();
        }else{
            setMIUINotch();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Neither request starts until the dialog invokes this callback, so navigation to the main
        // screen also waits on it.
        CommonUtils.showPriDialog(this,()->{
            requestData();//获取自定义名称
            requestConfig();
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 请求配置参数
     */
    public void requestConfig() {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/config/query");
        params.addBodyParameter("key", "audit_state");//审核状态
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                LogUtils.d("获取上线状态：", result.getData());
                // audit_state is written both to the library SPUtils and to the app's own SPUtils,
                // and the cast expects the data to be a String.
                SPUtils.getInstance().put("audit_state", (String) result.getData());
                com.dy.gt.utils.SPUtils.putData("audit_state", (String) result.getData());
                requestAverData();
            }

            @Override
            public void onError() {
                // The next step also runs on error, so a failed audit lookup does not hold up
                // startup.
                requestAverData();
            }
        });
    }

    private void requestData() {
        // A cached non-empty g_name skips the request entirely, and only a 200 response writes a
        // new value.
        if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("g_name", null))) return;
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/gname/query");
        NetWorkHelper.getInstance().requestByXutilString(params, result -> {
            if (result.getCode() == 200) {
                SPUtils.getInstance().put("g_name", result.getData() + "");
            }
        });
    }

    private void requestAverData() {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/config/query");
        // The key is the current time formatted as month-day, sent with type 8, so the value
        // stored in AVER_DATA can differ from day to day.
        params.addBodyParameter("key", DateUtil.getDate8(System.currentTimeMillis(), "MM-dd"));//系统时间
        params.addBodyParameter("type", "8");
        NetWorkHelper.getInstance().requestByXutilString(params, result -> {
            // Code 203 skips parsing and leaves any earlier AVER_DATA untouched, but still moves
            // on to the main screen.
            if (result.getCode() == 203) {
                mhandler.sendEmptyMessage(1);
                return;
            }
            try {
                Gson gson = new Gson();
                Configs configs = gson.fromJson(result.getData(), Configs.class);
                if (ObjectUtils.isNotEmpty(configs) && result.getCode() == 200) {
                    SPUtils.getInstance().put("AVER_DATA", configs.getcValue());
                } else
                    SPUtils.getInstance().put("AVER_DATA", "");
            } catch (Exception e) {
                e.printStackTrace();
                SPUtils.getInstance().put("AVER_DATA", "");
            } finally {
                // Placed in finally so the main screen still opens when parsing throws.
                mhandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's looper and star runs there, whichever thread delivered the network result.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                star();
            }
        }
    };

    private void requestWeekDay() {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/config/query");
        params.addBodyParameter("key", "isweekday");//是否周末
        NetWorkHelper.getInstance().requestByXutilString(params, result -> {
            Gson gson = new Gson();
            Configs configs = gson.fromJson(result.getData(), Configs.class);
            if (ObjectUtils.isNotEmpty(configs)) {
                SPUtils.getInstance().put("isweekday", configs.getcValue());
            } else
                SPUtils.getInstance().put("isweekday", "");
        });
    }

    private void star() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 全屏显示，隐藏状态栏
     */
    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE keeps the content layout from shifting when FULLSCREEN hides the status
        // bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void setGoogleNotch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //	Android 9.0 API28 以上
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the cutout area along the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void setMIUINotch() {
        try {
            // addExtraFlags is looked up by reflection because it is not part of the public Window
            // API; where it does not exist, the exception is only logged and startup continues.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(getWindow(), 0x00000100 | 0x00000400 | 0x00000200);
        } catch (Exception e) {
            Log.i("launch", "addExtraFlag not found.");
        }
    }
}
