/*
 * Runs the app under Robolectric the way a home screen launches it, then prints the visible
 * section titles and saves a picture of the main screen. The launcher intent gives the splash
 * activity. The test waits until the splash starts its next activity, builds that activity through
 * AppHost.next, and waits for the section list to fill. Native graphics mode is what lets the
 * decor view be drawn into a real bitmap.
 */
package com.brimevel.ricos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric as a home screen would (not a test: the README's start command runs
 * it): the launcher intent opens the splash, whose timer opens the main screen; prints the sections
 * that the list shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.setUpDevice();
        // The launcher activity is looked up through the package manager instead of being named
        // here, so whichever activity the manifest marks as launcher is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Activity main = AppHost.next(splash);
        RecyclerView list = main.findViewById(R.id.list_vd);
        AppHost.waitFor(() -> list.getChildCount() > 0, 10000);
        // A condition that never holds turns waitFor into a fixed pause of about 1500 ms, with the
        // looper idled on each pass, so that layout and image loads settle before the capture.
        AppHost.waitFor(() -> false, 1500);
        for (int i = 0; i < list.getChildCount(); i++) {
            View section = list.getChildAt(i).findViewById(R.id.normal_view);
            // Rows whose normal view is hidden are skipped and not printed.
            if (section.getVisibility() == View.VISIBLE) {
                System.out.println("Section: " + ((TextView) section.findViewById(R.id.title_section)).getText());
            }
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
        // argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
