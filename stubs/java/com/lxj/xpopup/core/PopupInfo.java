/*
 * Part of the com.lxj.xpopup stand-in (XPopup is served by no registry): the options an
 * XPopup.Builder collects and hands to the popup it shows.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean autoOpenSoftInput = false;
    public boolean isRequestFocus = true;
    public boolean autoFocusEditText = true;
    public Boolean moveUpToKeyboard = true;
    public boolean isDestroyOnDismiss = false;
    public View atView;
    public Boolean dismissOnTouchOutside = true;
    public boolean isViewMode = false;
    public boolean isTouchThrough = false;
    public Boolean hasShadowBg = true;
    public boolean positionByWindowCenter = false;
    public boolean isCenterHorizontal = false;
    public int popupWidth = 0;
    public PopupAnimation popupAnimation;
}
