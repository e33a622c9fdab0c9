/*
 * Starts the app as its launcher entry would under Robolectric, follows it to the activity it
 * starts next, prints that screen's visible texts and saves a PNG of it. The launcher gets 3 s of
 * looper time to start its successor. The next screen then runs for 100 turns of 50 ms each, about
 * 5 s of looper time, with a short real sleep per turn. This lets delayed posts, animations and
 * network answers land before anything is printed or drawn.
 */
package com.norlavio.menya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (scripts/start.sh), not a test: starts the backend stand-in, starts
 * the app from its launcher as a user would, then prints the texts the first screen shows and
 * writes a screenshot of it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Prints the address the test server listens on.
        System.out.println("backend stand-in at " + TestServer.get().getAddress());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // The launcher is expected to have started another activity, and that intent becomes the
        // screen captured below.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // visible() attaches the window, so the decor view gets a real size for the bitmap.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        for (int i = 0; i < 100; ++i) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The native graphics mode set on the class means drawing the decor view gives real pixels
        // of the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped along with its whole subtree, and empty texts are
        // left out; the rest print depth first in child order.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
