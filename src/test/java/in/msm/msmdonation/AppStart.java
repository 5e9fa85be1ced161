/*
 * Walks the app's launch path under Robolectric with native graphics. After Support.startPortal,
 * it resolves the launcher intent, builds that activity and fully sets it up. It then runs the
 * main looper for five seconds of simulated time so delayed hand-offs fire, and follows whatever
 * activity was started. This repeats until a screen starts nothing. The last screen's decor view
 * is drawn into a bitmap and saved as a PNG, and its visible texts, or hints for empty fields, are
 * printed in view-tree order.
 */
package in.msm.msmdonation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the portal stand-in, then the launcher activity and each screen it
 * opens until one stays; prints its texts and leaves its picture in target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Support.startPortal();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The next screen is built from the started intent's component class name and that
            // same intent, so its extras reach it. The unchecked cast is why the method suppresses
            // the warning.
            activity = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            // idleFor moves the looper's clock forward, so work posted with a delay of up to five
            // seconds, such as a splash timer, runs before the check. A longer delay would stop
            // the loop on that screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = Support.nextStarted(activity);
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either dimension is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // mkdirs creates target/start when it is missing. Its result is ignored, and
        // FileOutputStream fails if the directory could not be made.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Landed on " + activity.getClass().getSimpleName() + ", picture in " + png.getPath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown requires the view and all of its ancestors to be visible, so text inside hidden
        // or gone sections is skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint. Nothing is printed when both the text and the
            // hint are empty or the hint is null.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        // The recursion is depth-first with children in index order, so the output follows the
        // layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
