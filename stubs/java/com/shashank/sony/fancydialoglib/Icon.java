/*
 * Stand-in for FancyAlertDialog (Icon), which the registry does not serve.
 */
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible, Gone
}
