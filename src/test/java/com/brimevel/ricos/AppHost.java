package com.brimevel.ricos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import coursesapi.CoursesServer;

/** The device's part, as the launcher and the tests share it: the server stand-in, Picasso's provider, no Play services. */
public final class AppHost {

    private AppHost() {
    }

    public static void setUpDevice() throws Exception {
        // The server has to run before any activity is built: the screens load their sections and
        // videos from it, and tests stop it to make those loads fail.
        CoursesServer.start();
        Application application = RuntimeEnvironment.getApplication();
        // Picasso takes its context from this provider, so it must be set up before any image
        // loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Binding to the advertising ID service then fails at once, rather than waiting for a
        // service that the device does not have.
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Idles the main looper, moving its clock, until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The timeout counts wall-clock time: each pass sleeps at least 25 ms, so a 10000 ms wait
        // makes at most about 400 passes and may move the looper clock by up to 100 s. A timeout
        // of zero or less returns false without checking the condition.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The condition is only checked after idling, so even a condition that already holds
            // costs one 250 ms idle.
            if (condition.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** The activity that the given one started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // This takes the intent off the activity's list, so a second call gets the next started
        // activity, or null, which fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen as the splash opens it, once its list holds the sections. */
    public static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_vd);
        // The wait's result is ignored: a list still empty after 10 s is returned as it is.
        waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        return main;
    }

    /** Taps the section card at the list position and returns its video list once it shows. */
    public static RecyclerView openSection(MainActivity main, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.list_vd);
        // The holder is null for a position that is not laid out, so the card must be on screen.
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        card.findViewById(R.id.background_card).performClick();
        // Each card holds its own video list, so it is looked up in the tapped card and not in the
        // activity.
        RecyclerView videos = card.findViewById(R.id.list_videos);
        waitFor(() -> videos.getVisibility() == View.VISIBLE && videos.getChildCount() > 0, 10000);
        return videos;
    }

    /** The row of the video list that shows the title. */
    public static View videoRow(RecyclerView videos, String title) {
        // Only rows that are attached are searched; a row scrolled out of view gives null.
        for (int i = 0; i < videos.getChildCount(); i++) {
            if (withText(videos.getChildAt(i), title) != null) return videos.getChildAt(i);
        }
        return null;
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        // contentEquals compares characters, so styled text matches as well as plain strings.
        return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** The first view under root, root included, that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        // Depth first: root before its children, and children in order.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
