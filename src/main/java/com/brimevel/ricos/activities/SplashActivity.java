/*
 * Shows the splash layout, opens the DialogPackage dialog, starts OneSignal and schedules a
 * one-shot timer. When the timer fires, it opens MainActivity after segundos seconds unless that
 * dialog is still showing.
 */
package com.brimevel.ricos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brimevel.ricos.MainActivity;
import com.brimevel.ricos.R;
import com.brimevel.ricos.utils.DialogPackage;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Delay in seconds; StartLaVuelta multiplies it by 1000 because Timer.schedule takes
     * milliseconds.
     */
    private long segundos=7;
    private Timer seg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Both dialog buttons close the splash without opening MainActivity.
        DialogPackage.show(SplashActivity.this, new DialogPackage.ListenerDialog()
        {
            @Override
            public void OnOk()
            {
                finish();
            }

            @Override
            public void OnCancel()
            {
                finish();
            }
        });
        // Unsubscribes the device when notifications are disabled, and shows notifications as
        // notifications even while the app is in front.
        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();
        StartLaVuelta();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A splash left before the delay opens nothing, and the timer's thread ends.
        seg.cancel();
    }
    private void StartLaVuelta()
    {
            seg=new Timer();
            seg.schedule(new TimerTask() {
                @Override
                public void run()
                {
                    // The check runs once, when the timer fires. If the dialog is still up,
                    // nothing is rescheduled and the splash stays until a button finishes it.
                    if(!DialogPackage.isShowing)
                    {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }

                }
            }, segundos*1000);
    }
}
