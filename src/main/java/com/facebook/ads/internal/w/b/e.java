package com.facebook.ads.internal.w.b;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;

/**
 * Simple countdown timer to notify receiver about one second ticks
 */
public class e {

    /**
     * Receiver of the countdown: {@link #a(int)} is called on every tick,
     * {@link #a()} when the time is up.
     */
    public interface a {
        void a(final int remaining);

        void a();
    }

    private boolean d = false;
    private boolean e;
    private int c;

    private final Handler a;
    private final a b;

    public e(final int duration, final a listener) {
        this(duration, listener, new Handler());
    }

    @VisibleForTesting
    e(final int duration, final a listener, final Handler handler) {
        this.c = duration;
        this.b = listener;
        this.a = handler;
    }

    /**
     * Starts countdown timer
     * @return true if timer was started (stoppped timer could be started) or false otherwise
     */
    public boolean a() {
        if (d() && !e) {
            //time is already up and the countdown has not reported it yet
            e = true;
            b.a();
        }
        if (d() || c()) {
            //if time is up or timer is running we can't start anew
            return false;
        }
        //declare timer to be running
        d = true;
        //call the tick callback with total seconds so
        //receiver could start from current time
        b.a(c);
        //run repeating task that will do the following:
        // - decrement remaining time
        // - call the tick callback
        // - if time is up call the finish callback once and stop
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (c()) {
                    c--;
                    b.a(c);
                    if (c == 0 && !e) {
                        e = true;
                        b.a();
                        b();
                    }
                    handler().postDelayed(this, 1000);
                }
            }
        }, 1000);
        return true;
    }

    private Handler handler() {
        return a;
    }

    /**
     * Stops running countdown
     * @return true if the timer was running or false otherwise
     */
    public boolean b() {
        if (!c()) {
            //not running yet
            return false;
        }
        d = false;
        //drop the pending tick, so a restart runs only its own
        a.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean c() {
        return d;
    }

    public boolean d() {
        return c <= 0;
    }

    public int e() {
        return c;
    }
}
