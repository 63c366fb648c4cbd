/*
 * Stand-in for FancyAlertDialog (Animation), which the registry does not serve.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP, SIDE
}
