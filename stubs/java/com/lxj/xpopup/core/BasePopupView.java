/*
 * Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup), which no registry serves. Written from
 * the app's popups: the popup is a FrameLayout holding its layout (getImplLayoutId), shown in a
 * real window (a Dialog); onCreate runs once before the first show, onShow after each show,
 * onDismiss after each dismiss; getMaxHeight caps its height; back closes it unless
 * onBackPressed returns true.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private Handler mainHandler;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * The layout inflated into the popup; 0 when the popup builds its own content.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * The popup's views exist from here on (findViewById works); runs once.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * True keeps the popup open on back; false lets back close it.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Highest height in pixels; 0 for no limit.
     */
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Places the popup's window; centred by default.
     */
    protected void applyWindowLayout(Window window) {
        window.setGravity(android.view.Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The window's handler once attached; before that, one on the main thread.
     */
    @Override
    public Handler getHandler() {
        Handler handler = super.getHandler();
        if (handler != null) {
            return handler;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || showing) {
            return this;
        }
        if (!created && getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
        if (dialog == null) {
            dialog = createDialog(activity);
        }
        if (!created) {
            created = true;
            onCreate();
        }
        showing = true;
        dialog.show();
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput) && popupInfo.autoFocusEditText) {
            EditText editText = firstEditText(this);
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dismissed();
    }

    private void dismissed() {
        if (!showing) {
            return;
        }
        showing = false;
        if (popupInfo.isDestroyOnDismiss) {
            dialog = null;
        }
        onDismiss();
    }

    private Dialog createDialog(Activity activity) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        d.setCanceledOnTouchOutside(!Boolean.FALSE.equals(popupInfo.dismissOnTouchOutside));
        d.setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && onBackPressed());
        d.setOnDismissListener(di -> {
            if (di == dialog || dialog == null) {
                dismissed();
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Boolean.FALSE.equals(popupInfo.hasShadowBg)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (!popupInfo.isRequestFocus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            int soft = Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            soft |= Boolean.FALSE.equals(popupInfo.moveUpToKeyboard)
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setSoftInputMode(soft);
            applyWindowLayout(window);
        }
        return d;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
