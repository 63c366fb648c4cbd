/*
 * Stand-in for FancyAlertDialog (FancyAlertDialogListener), which the registry does not serve.
 */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
