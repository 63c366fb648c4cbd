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

    private boolean running = false;
    private boolean finishReported;
    /**
     * Seconds left. Each tick is posted 1000 ms apart and takes one off.
     */
    private int remaining;

    private final Handler handler;
    private final a listener;

    public e(final int duration, final a listener) {
        // new Handler() binds to the calling thread's Looper, so build this on a thread that has
        // one; ticks and callbacks then run there.
        this(duration, listener, new Handler());
    }

    @VisibleForTesting
    e(final int duration, final a listener, final Handler handler) {
        this.remaining = duration;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Starts countdown timer
     * @return true if timer was started (stoppped timer could be started) or false otherwise
     */
    public boolean a() {
        // A timer built with zero or a negative duration reports finish once here and never
        // starts.
        if (d() && !finishReported) {
            //time is already up and the countdown has not reported it yet
            finishReported = true;
            listener.a();
        }
        if (d() || c()) {
            //if time is up or timer is running we can't start anew
            return false;
        }
        //declare timer to be running
        running = true;
        //call the tick callback with total seconds so
        //receiver could start from current time
        listener.a(remaining);
        //run repeating task that will do the following:
        // - decrement remaining time
        // - call the tick callback
        // - if time is up call the finish callback once and stop
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (c()) {
                    remaining--;
                    listener.a(remaining);
                    // finishReported limits the finish callback to one call across both the start
                    // path and the tick path.
                    if (remaining == 0 && !finishReported) {
                        finishReported = true;
                        listener.a();
                        b();
                    }
                    // After b() above, this post still happens, but the next run sees c() false
                    // and stops.
                    handler().postDelayed(this, 1000);
                }
            }
        }, 1000);
        return true;
    }

    private Handler handler() {
        return handler;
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
        running = false;
        //drop the pending tick, so a restart runs only its own
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean c() {
        return running;
    }

    public boolean d() {
        return remaining <= 0;
    }

    public int e() {
        return remaining;
    }
}
