package com.brimevel.ricos.utils;

import android.app.Activity;

import com.brimevel.ricos.R;

/**
 * Package check of the launch screen: a copy of the app running under another package name is not
 * the original, so it gets a dialog that can only close it. Under its own package nothing shows.
 */
public class DialogPackage {

    public static final String original_package = "com.brimevel.ricos";
    /**
     * Set when the dialog shows and never reset, since both of its answers close the app.
     */
    public static boolean isShowing = false;

    /**
     * OnOk answers the dialog's positive button and OnCancel its negative one; what either does is
     * left to the caller.
     */
    public interface ListenerDialog
    {
        void OnOk();
        void OnCancel();
    }

    public static void show(Activity activity, final ListenerDialog listener)
    {
        // Under its own package the method returns before isShowing is set or any dialog is built,
        // so the listener is never called.
        if(activity.getPackageName().equals(original_package)) return;
        isShowing = true;
        ConfigApp.getDialogWithNegative(activity,
                activity.getString(R.string.package_message),
                activity.getString(R.string.package_title),
                activity.getString(R.string.ok), activity.getString(R.string.cancel),
                new ConfigApp.ClickDialogListener() {
                    @Override
                    public void OnPositive() {
                        listener.OnOk();
                    }

                    @Override
                    public void OnNegative() {
                        listener.OnCancel();
                    }
                });
    }
}
