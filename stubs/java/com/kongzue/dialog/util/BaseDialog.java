/*
 * Stand-in for com.kongzue.dialog.util.BaseDialog (Kongzue DialogV3), which no registry serves:
 * the type the v3 button listeners receive. The dialogs themselves are the served DialogX ones.
 */
package com.kongzue.dialog.util;

public abstract class BaseDialog {
}
