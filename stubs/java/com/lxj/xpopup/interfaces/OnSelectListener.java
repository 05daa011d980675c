/*
 * Stand-in for com.lxj.xpopup.interfaces.OnSelectListener (XPopup), which no registry serves:
 * called with the index and text of the picked entry of a list popup.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
