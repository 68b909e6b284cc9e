/*
 * Stand-in for the face-collection service (a camera device service that can't be had here):
 * no face is ever collected, so each collection ends with a time-out after the given wait.
 */
package faceservice;

import android.os.Handler;
import android.os.Looper;

public class FaceCollector {

    public interface Listener {
        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /** Starts waiting for a face; reports the time-out on the main thread. */
    public void start(long timeoutMillis, final Listener listener) {
        stop();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onTimeout();
            }
        };
        handler.postDelayed(pending, timeoutMillis);
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
