/*
 * Runs once per process: stores the application context in a static field and initialises each
 * library before any screen uses them.
 */
package com.dy.gt;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;

import jonathanfinerty.once.Once;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * The application: keeps the application context for the utilities and sets up the libraries the
 * screens use before any of them starts.
 */
public class GtApplicaion extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext stays null until onCreate runs, so static code that reads it earlier sees null.
        mContext = getApplicationContext();
        Utils.init(this);
        x.Ext.init(this);
        DialogX.init(this);
        Once.initialise(this);
        LitePal.initialize(this);
        MMKV.initialize(this);
    }
}
