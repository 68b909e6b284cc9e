package com.garnoza.worker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garnoza.worker.config.API;
import com.garnoza.worker.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what a phone does when the user taps the icon. Starts the stand-in server, opens
 * SplashActivity and then each screen the app asks for, printing the texts each shows and
 * writing a picture of it to target/screens. Run by the README's start command; with
 * -Dapp.login=true the seed worker is saved as logged in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.base());
        if (Boolean.getBoolean("app.login")) {
            logIn();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.garnoza.worker", SplashActivity.class.getName());
        for (int n = 1; next != null && n <= 10; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            run(3000);
            String name = String.format("%02d-%s", n, type.getSimpleName());
            System.out.println("== " + name + ": " + texts(screen.getWindow().getDecorView()));
            picture(screen.getWindow().getDecorView(), new File(dir, name + ".png"));
            next = shadowOf(screen.getApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                System.out.println("   (outside the app: " + next + ")");
                next = shadowOf(screen.getApplication()).getNextStartedActivity();
            }
        }
        server.stop();
    }

    /** Lets the screen run for the given time, answers from the server included. */
    private static void run(long millis) {
        for (long spent = 0; spent < millis; spent += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    private static void picture(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
