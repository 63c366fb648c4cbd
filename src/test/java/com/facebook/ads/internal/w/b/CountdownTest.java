/*
 * Robolectric tests for the countdown class e. A listener collects each remaining-seconds tick and
 * counts finish reports. Callbacks go through a main-looper Handler, and each test advances time
 * by idling that looper. The traces pin down the behaviour: the first tick is the full count, one
 * lower value follows each second down to 0, and the finish comes once. A finished timer or a
 * zero-length one does not start, and a stopped timer resumes where it stood without losing or
 * doubling ticks.
 */
package com.facebook.ads.internal.w.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The countdown timer: a tick a second, the finish reported once, stop and restart. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * JUnit builds a new test instance for each method, so ticks and finishes start empty and at
     * zero in each test.
     */
    private final List<Integer> ticks = new ArrayList<>();
    private int finishes;

    /**
     * Every timer built here reports into this instance's ticks and finishes.
     */
    private e countdown(int seconds) {
        return new e(seconds, new e.a() {
            @Override
            public void a(int remaining) {
                ticks.add(remaining);
            }

            @Override
            public void a() {
                finishes++;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * idleFor moves the main looper's clock on by n seconds and runs each task that falls due in
     * that span.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void ticksEverySecondAndReportsTheFinishOnceWithoutRestart() {
        e timer = countdown(3);
        // a() starts the timer and gives true here, since it has time left.
        assertTrue(timer.a());
        seconds(1);
        // After one second: 3 from the start, then 2.
        assertEquals(Arrays.asList(3, 2), ticks);
        seconds(5);
        // The run ends at 0; the seconds past the third bring no more ticks.
        assertEquals(Arrays.asList(3, 2, 1, 0), ticks);
        assertEquals(1, finishes);
        // c() reports false once the timer has finished.
        assertFalse(timer.c());

        // A finished timer does not start again: a() gives false, and two seconds later no tick or
        // second finish has appeared.
        assertFalse(timer.a());
        seconds(2);
        assertEquals(1, finishes);
        assertEquals(4, ticks.size());
    }

    @Test
    public void stopHaltsTheTicksAndAStoppedTimerStartsAgain() {
        e timer = countdown(5);
        timer.a();
        // b() stops a running timer and gives true; a second b() on the stopped timer gives false.
        assertTrue(timer.b());
        assertFalse(timer.b());
        seconds(3);
        // Only the first tick, 5, is recorded across the three stopped seconds.
        assertEquals(Arrays.asList(5), ticks);

        assertTrue(timer.a());
        seconds(1);
        // The restart reports 5 again, because the stopped seconds did not count down, then 4 a
        // second later.
        assertEquals(Arrays.asList(5, 5, 4), ticks);

        // stopped and started again before the pending tick: still one tick a second
        assertTrue(timer.b());
        assertTrue(timer.a());
        seconds(1);
        // 4 at the restart and 3 a second later; if the tick pending from before the stop had also
        // fired, an extra value would show up here.
        assertEquals(Arrays.asList(5, 5, 4, 4, 3), ticks);
    }

    @Test
    public void timerWithNoTimeLeftReportsTheFinishOnce() {
        e timer = countdown(0);
        // With no time left, a() gives false on both calls, yet the finish is reported only once
        // and no tick is sent.
        assertFalse(timer.a());
        assertFalse(timer.a());
        assertEquals(1, finishes);
        assertEquals(0, ticks.size());
    }
}
