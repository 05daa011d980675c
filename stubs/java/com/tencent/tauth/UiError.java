/*
 * Stand-in (not the real SDK) for com.tencent.tauth.UiError of the QQ Connect SDK, which cannot run
 * here: what IUiListener.onError receives.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
