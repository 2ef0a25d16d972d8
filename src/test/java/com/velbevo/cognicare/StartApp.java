package com.velbevo.cognicare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): launches the manifest's launcher activity against the stand-in,
 * follows the screens it opens - the splash, the tour, its skip to the main screen, each bottom tab - and
 * writes a PNG of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestCase {

    /**
     * Home is clicked last. A tab that starts its own activity is saved as that screen instead of
     * the main one.
     */
    private static final int[] TABS = {R.id.navigation_activities, R.id.navigation_resource, R.id.navigation_soothe,
            R.id.navigation_more, R.id.navigation_home};
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        // The splash starts the tour from its own thread, so next waits for it rather than reading
        // the intent at once.
        Activity tour = open(next(splash));
        tour.findViewById(R.id.skip).performClick();
        Activity main = open(next(tour));
        View coachMark = main.findViewById(R.id.bg_coachmarks);
        if (coachMark.isShown()) {
            coachMark.performClick(); // the first-run hint: "Tap anywhere to continue"
        }
        for (int tab : TABS) {
            main.findViewById(tab).performClick();
            // Null when the tab changes the main screen in place; then main is saved under the
            // tab's name.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                open(started);
            } else {
                settle();
                // Named by the tab's resource entry, for example "navigation_soothe".
                save(main, main.getResources().getResourceEntryName(tab));
            }
        }
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    /** Starts the screen an intent names, lets it load, and saves a picture of it. */
    private Activity open(Intent intent) throws Exception {
        // Needs an explicit component in the intent; an intent without one fails here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        save(activity, screen.getSimpleName());
        return activity;
    }

    /** The intent of the next screen the activity starts (the splash starts it from its own thread). */
    private static Intent next(Activity activity) throws Exception {
        // Peeks first, so the intent stays queued for getNextStartedActivity below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for a moment so replies from the stand-in reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            // 40 rounds of 20 ms looper time plus a 25 ms sleep: about 0.8 s of looper time and
            // 1.8 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // frames are drawn as time passes
            Thread.sleep(25);
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Numbered in the order taken, for example "03-MainActivity.png". %02d keeps names sorting
        // in order up to 99 shots.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
