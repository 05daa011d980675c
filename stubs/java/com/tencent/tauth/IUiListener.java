/*
 * Stand-in (not the real SDK) for com.tencent.tauth.IUiListener of the QQ Connect SDK, which cannot
 * run here: the callback of Tencent.login and UserInfo.getUserInfo.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** the answer, a JSONObject */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
