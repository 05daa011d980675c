/*
 * Stand-in (not the real SDK) for com.tencent.tauth.UiError of the QQ Connect SDK, which cannot run
 * here: what IUiListener.onError receives (the app reads nothing from it).
 */
package com.tencent.tauth;

/**
 * Empty here; the SDK's UiError has errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
