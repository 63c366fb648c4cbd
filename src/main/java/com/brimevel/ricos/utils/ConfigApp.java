/*
 * Holds app-wide settings as static fields, plus static helpers that other screens call directly.
 * The helpers pick a random background index for sections, launch a share-the-app intent, check
 * ads against a value in MainActivity's shared preferences, and build three kinds of
 * FancyAlertDialog. Each dialog routes its button clicks to a ClickDialogListener. Nothing is
 * instantiated and every field and method is static, so the mutable fields are state shared across
 * the whole process. AvailableAds needs MainActivity.preferences to be assigned before it is
 * called.
 */
package com.brimevel.ricos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimevel.ricos.MainActivity;
import com.brimevel.ricos.R;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.Random;

public class ConfigApp {


    // Configuracion principal -------------------
    public static final String  host_main           = "https://cursos.example/Cpanel/Cursos/";
    public static final String  developer_email     = "apps@developer.example";
    public static final int     app_id              = 11;
    public static final String key_d                = "ddaksdw";
    /**
     * Derived from host_main when the class loads; unlike the constants around it, it is not final
     * and can be reassigned at runtime.
     */
    public static String url_share_photo            =host_main+"share/cat01.jpg";




    //Configuracion de ads ----------------
    public static final int native_frecuency   =2;
    public static boolean With_buy             =false;
    /**
     * Starts as false, the default for a static boolean, until some caller assigns it.
     */
    public static boolean AdAvailable;



    //Rango del fondo aleatorio de las secciones
    public static final int min                = 0;
    public static final int max                = 10;
    /**
     * Returns a value from min to max inclusive. nextInt(max+1-min) yields 0 through 10 for the
     * bounds 0 and 10, and adding min shifts that back into range, giving eleven possible values.
     * DataParser uses it to pick each section's background type. If the bounds change, max must
     * stay at least min, or nextInt receives a non-positive bound and throws.
     */
    public static int GetRandom(){
        Random random= new Random();
        int val = random.nextInt(max+1 - min) + min;
        return val;
    }

    /**
     * Opens the chooser with a plain-text ACTION_SEND intent whose text ends in a store link,
     * built from the link_google string resource followed by this app's package name. A non-empty
     * title is wrapped in the watch_share and inapp wording. An empty title falls back to the
     * share_info string. title must not be null, since isEmpty is called on it.
     */
    public static void ShareApp(Context context, String title)
    {
        if(!title.isEmpty())
        {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            String link_google =
                    context.getString(R.string.link_google)+context.getPackageName();
            // The title follows watch_share and a space, and inapp follows the title with no
            // space, so any space between them has to come from the inapp resource itself.
            share.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.watch_share)+" "+title+
                            context.getString(R.string.inapp)+" " +link_google);
            share.setType("text/plain");
            // createChooser makes the user pick the target app instead of going straight to a
            // default one.
            context.startActivity(Intent.createChooser(share, "Selecciona..."));
        }else{
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            String link_google =
                    context.getString(R.string.link_google)+context.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.share_info)+" " +link_google);
            share.setType("text/plain");
            context.startActivity(Intent.createChooser(share, "Selecciona..."));
        }
    }

    /**
     * True only when the int stored under key_d is 0 or absent, because getInt falls back to 0.
     * Any other stored value, positive or negative, makes it return false.
     */
    public static boolean AvailableAds()
    {
        int frequency=MainActivity.preferences.getInt(key_d,0);
        if(frequency==0) return true;
        else return false;
    }



    /**
     * Callback pair for the dialog builders below: OnPositive runs for the positive button and
     * OnNegative for the negative one. getDialog never calls OnNegative.
     */
    public interface ClickDialogListener
    {
        void OnPositive();
        void OnNegative();
    }
    public static final int rate_min=3;

    /**
     * Two-button dialog with the shared background colour, info icon and side animation, where
     * both buttons use the button_ok colour. Each click is forwarded to listener, which must be
     * non-null by the time a button is pressed. The built dialog is returned for the caller to
     * use.
     */
    public static FancyAlertDialog getDialogWithNegative(Activity activity, String message , String title, String button_ok, String button_cancel
            , final ClickDialogListener listener)
    {
        FancyAlertDialog dialog = new FancyAlertDialog.Builder(activity)
                .setTitle(title)
                .setAnimation(Animation.SIDE)
                .setMessage(message)

                .setBackgroundColor(activity.getResources().getColor(R.color.background_dialog))
                .setPositiveBtnBackground(activity.getResources().getColor(R.color.button_ok))
                .setPositiveBtnText(button_ok)
                .setNegativeBtnBackground(activity.getResources().getColor(R.color.button_ok))
                .setNegativeBtnText(button_cancel)
                .isCancellable(false)
                .setIcon(R.drawable.info_icon, Icon.Visible)
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        listener.OnNegative();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        listener.OnPositive();
                    }
                })
                .build();
        return dialog;
    }


    /**
     * Same layout as getDialogWithNegative but with a pop animation and a caller-chosen background
     * and icon. color_back must be a colour resource id, since it is resolved through
     * getResources().getColor, and icon must be a drawable resource id, since it goes to setIcon.
     */
    public static FancyAlertDialog getDialogPersonalized(Activity activity, String message , String title, String button_ok, String button_cancel,
                                        int color_back,int icon,
                                        final ClickDialogListener listener)
    {
        FancyAlertDialog dialog = new FancyAlertDialog.Builder(activity)
                .setTitle(title)
                .setAnimation(Animation.POP)
                .setMessage(message)

                .setBackgroundColor(activity.getResources().getColor(color_back))
                .setPositiveBtnBackground(activity.getResources().getColor(R.color.button_ok))
                .setPositiveBtnText(button_ok)
                .setNegativeBtnBackground(activity.getResources().getColor(R.color.button_ok))
                .setNegativeBtnText(button_cancel)
                .isCancellable(false)
                .setIcon(icon, Icon.Visible)
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        listener.OnNegative();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        listener.OnPositive();
                    }
                })
                .build();
        return dialog;
    }


    /**
     * Single-action variant. The negative button gets a transparent background and empty text, and
     * no negative click handler is registered, so only listener.OnPositive is ever called.
     */
    public static FancyAlertDialog getDialog(Activity activity, String message , String title, String button_ok
            , final ClickDialogListener listener)
    {
        FancyAlertDialog dialog = new FancyAlertDialog.Builder(activity)
                .setTitle(title)
                .setAnimation(Animation.SIDE)
                .setMessage(message)

                .setBackgroundColor(activity.getResources().getColor(R.color.background_dialog))
                .setPositiveBtnBackground(activity.getResources().getColor(R.color.button_ok))
                .setPositiveBtnText(button_ok)
                .setNegativeBtnBackground(activity.getResources().getColor(R.color.transparent))
                .setNegativeBtnText("")
                .isCancellable(false)
                .setIcon(R.drawable.info_icon, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        listener.OnPositive();
                    }
                })
                .build();
        return dialog;
    }




}
