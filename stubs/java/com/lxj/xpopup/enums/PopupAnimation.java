/*
 * Stand-in for com.lxj.xpopup.enums.PopupAnimation (XPopup), which no registry serves: the popup
 * animation the app asks for (the stand-in popups show without animation).
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
