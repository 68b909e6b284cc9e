/*
 * Stand-in for the ID-card recognition (OCR) cloud service that can't be had here: it cannot
 * read any card, so every request ends in its error callback, on the main thread.
 */
package ocrservice;

import android.os.Handler;
import android.os.Looper;

public class IdCardOcr {

    public interface Listener {
        void onError(String message);
    }

    public static void recognize(String idCardSide, String filePath, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("无法识别身份证");
            }
        });
    }
}
