/*
 * Stand-in for the MKPlayer video renderer, which the registry does not serve: a black screen
 * with the title on top of the activity's layout. play() streams the URL to its end on a
 * background thread, then reports completion (or the error) on the main thread.
 */
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MKPlayer {

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView screen;
    private OnErrorListener errorListener;
    private Runnable completeListener;
    private boolean paused;
    private volatile boolean destroyed;

    public MKPlayer(Activity activity) {
        screen = new TextView(activity);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        int height = (int) (200 * activity.getResources().getDisplayMetrics().density);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(screen, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void onError(OnErrorListener listener) {
        errorListener = listener;
    }

    public void onComplete(Runnable listener) {
        completeListener = listener;
    }

    public void setTitle(String title) {
        screen.setText(title);
    }

    public void play(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int error = stream(url);
                if (destroyed) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) return;
                        if (error == 0) {
                            if (completeListener != null) completeListener.run();
                        } else if (errorListener != null) {
                            errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error);
                        }
                    }
                });
            }
        }).start();
    }

    /** Reads the whole stream, waiting while paused; 0 on success, else the HTTP status or MEDIA_ERROR_IO. */
    private int stream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return connection.getResponseCode();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            while (!destroyed && in.read(buffer) != -1) {
                synchronized (this) {
                    while (paused && !destroyed) wait();
                }
            }
            in.close();
            return 0;
        } catch (Exception e) {
            return MediaPlayer.MEDIA_ERROR_IO;
        }
    }

    public synchronized void onPause() {
        paused = true;
    }

    public synchronized void onResume() {
        paused = false;
        notifyAll();
    }

    public synchronized void onDestroy() {
        destroyed = true;
        notifyAll();
    }
}
