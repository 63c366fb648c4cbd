/*
 * Robolectric tests for the launch path. The first test checks that the splash activity closes on
 * its own, leaves an intent for MainActivity and does not raise the DialogPackage dialog. The
 * second test calls DialogPackage.show on an activity that reports another package name. It
 * expects a dialog that cannot be cancelled and whose cancel button reaches OnCancel exactly once.
 * DialogPackage.isShowing is a static flag read by both tests, so the second test clears it in a
 * finally block whether or not its asserts pass.
 */
package com.brimevel.ricos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimevel.ricos.activities.SplashActivity;
import com.brimevel.ricos.utils.DialogPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The launch screen and its package check. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Runs before each test, so every activity built below starts from the device state that
     * AppHost.setUpDevice prepares.
     */
    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
    }

    @Test
    public void launchOpensTheMainScreenAfterSevenSeconds() throws Exception {
        // setup() takes the activity through create, start and resume, so whatever the splash
        // schedules when it is created is already pending here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read right after setup: the app's own package name must not raise the package dialog.
        assertFalse(DialogPackage.isShowing);
        // The splash has to finish itself; 10000 is the limit handed to AppHost.waitFor.
        assertTrue(AppHost.waitFor(() -> splash.isFinishing(), 10000));
        // getNextStartedActivity gives the latest intent the activity started, or null; with null,
        // the next line fails with a NullPointerException rather than an assertion message.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A copy of the app running under another package name. */
    public static class Copy extends Activity {
        @Override
        public String getPackageName() {
            // Any name other than the app's own is enough to trip the check; only getPackageName
            // is overridden, and the rest is a plain Activity.
            return "com.copia.ricos";
        }
    }

    @Test
    public void packageCheckBlocksACopyUnderAnotherName() throws Exception {
        Copy copy = Robolectric.buildActivity(Copy.class).setup().get();
        // Records each callback in call order, so one list shows both which button was reported
        // and how often.
        List<String> answers = new ArrayList<>();
        // isShowing is static and outlives this test, so the finally block resets it even when an
        // assert fails.
        try {
            DialogPackage.show(copy, new DialogPackage.ListenerDialog() {
                @Override
                public void OnOk() {
                    answers.add("ok");
                }

                @Override
                public void OnCancel() {
                    answers.add("cancel");
                }
            });
            assertTrue(DialogPackage.isShowing);
            // Not cancelable: Back cannot close the dialog, so the user has to pick a button.
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
            // withText finds the view in the dialog's window that shows the cancel string;
            // performClick runs its click listener directly, so answers is filled before the
            // asserts.
            AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copy.getString(R.string.cancel)).performClick();
            // Exactly one entry means the cancel click neither also calls OnOk nor reports twice.
            assertEquals(1, answers.size());
            assertEquals("cancel", answers.get(0));
        } finally {
            DialogPackage.isShowing = false;
        }
    }
}
