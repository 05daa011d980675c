/*
 * Part of the com.lxj.xpopup stand-in (XPopup is served by no registry): the options an
 * XPopup.Builder collects and hands to the popup it shows.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean isRequestFocus = true;
    public boolean moveUpToKeyboard = true;
    public View atView;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean isCenterHorizontal = false;
    public int popupWidth = 0;
}
