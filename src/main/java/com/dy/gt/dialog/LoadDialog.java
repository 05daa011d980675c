/*
 * Loading dialog that shows either a fixed text given by the caller or, when none is given, a
 * default text whose trailing dots animate. A Timer started in onCreate or onStart sends each new
 * text to a Handler, which writes it into the shared static TextView. onStop cancels the Timer.
 */
package com.dy.gt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dy.gt.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadDialog extends Dialog{
    private String text = "";
    /**
     * Handler() binds to the Looper of the thread that constructs the dialog, so Timer ticks reach
     * the TextView on that thread.
     */
    private Handler handler =  new MyHandler();
    boolean flag = false;
    private Timer timer;
    /**
     * Static, so it points to the view of whichever LoadDialog last ran onCreate.
     */
    private static TextView tv;

    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                tv.setText(msg.obj.toString());
            }
        }
    }

    public LoadDialog(@NonNull Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public LoadDialog(@NonNull Context context, String text) {
        super(context, R.style.loadingDialogStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loadings);
        tv = findViewById(R.id.tv);
        if (text.equals("")) {
            tv.setText("正在加载中..");
            changeText();
        } else {
            tv.setText(text);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already started a Timer and onStart follows it, so the
        // null check prevents a second one. After onStop clears the Timer, the next show starts a
        // new one.
        if (timer == null && text.equals("")) {
            changeText();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void changeText() {
        // Starts after 1000 ms, then every 1000 ms switches between two and three dots. The text
        // goes through the handler because the Timer runs on its own thread. Dismissing the
        // dialog cancels the Timer; showing it again starts a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // flag flips on every tick, so the two texts alternate.
                if(flag){
                    msg.obj = "正在加载中..";
                    flag = !flag;
                }else{
                    msg.obj = "正在加载中...";
                    flag = !flag;
                }
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    /**
     * Only works after onCreate has set tv.
     */
    public void changeText(String str) {
        tv.setText(str);
    }
}
