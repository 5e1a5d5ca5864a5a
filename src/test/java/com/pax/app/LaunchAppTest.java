/*
 * Starts the app in Robolectric the way a launcher, an activity name or a deep link would, follows
 * the launcher activity to the screen it hands over to, optionally clicks one view, then renders
 * the window into a PNG and prints the non-empty text of each shown TextView. The launch.uri
 * property wins over launch.activity, which wins over the manifest launcher; launch.click and
 * launch.png are optional. The run fails if the image file is small or has ten or fewer sampled
 * colors.
 */
package com.pax.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the app the way a user does (the LAUNCHER activity of AndroidManifest.xml, or
 * -Dlaunch.activity=CLASS, or a deep link -Dlaunch.uri=URI resolved by the manifest's intent filters), with
 * the API server replacement running (following the launcher to the screen it routes to), draws its window
 * into a PNG and prints the texts on screen.
 *
 *   mvn -q test -Dtest=LaunchAppTest                     (PNG: target/screenshots/launch.png)
 *   mvn -q test -Dtest=LaunchAppTest -Dlaunch.click=id_name   (clicks a view by id name first)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {
    @BeforeClass
    public static void startServer() {
        com.pax.stubs.server.ApiServer.INSTANCE.start();
    }

    /**
     * The intent must name a component: a null component throws NullPointerException, an unknown
     * class ClassNotFoundException and a non-Activity class ClassCastException; setup() drives the
     * activity through creation to a resumed, visible state.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Null when the manifest has no launcher activity, which the assert below reports.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activityName = System.getProperty("launch.activity", "");
        String uri = System.getProperty("launch.uri", "");
        // A URI wins over an activity name; resolveActivity picks the component from the
        // manifest's intent filters.
        if (!uri.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).setPackage(context.getPackageName());
            launch.setComponent(context.getPackageManager().resolveActivity(launch, 0).activityInfo.getComponentName());
        } else if (!activityName.isEmpty()) {
            launch = new Intent().setClassName(context, activityName);
        }
        assertNotNull("no LAUNCHER activity in AndroidManifest.xml", launch);
        Activity activity = start(launch);
        // Runs the tasks queued on the main looper so the first screen finishes its start-up.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher hands over once the start-up check answers: follow it to the screen it opens.
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        // Up to 200 rounds, with a 50 ms sleep when nothing was started, so about 10 seconds, and
        // only while the current activity is the launcher; each started activity replaces it.
        for (int i = 0; i < 200 && activity.getClass().getName().equals(launcher); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
            else activity = start(next);
        }
        shadowOf(Looper.getMainLooper()).idle();

        String click = System.getProperty("launch.click");
        if (click != null && !click.isEmpty()) {
            // The id name must exist: getIdentifier returns 0 otherwise and findViewById(0) gives
            // null.
            int id = context.getResources().getIdentifier(click, "id", context.getPackageName());
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // The qualifier w360dp-h640dp-xhdpi scales by 2, so the window is about 720 by 1280
        // pixels; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        out.getParentFile().mkdirs();
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[launch] activity " + activity.getClass().getName() + " window " + root.getWidth() + "x" + root.getHeight()
                + " -> " + out.getAbsolutePath() + " (" + out.length() + " bytes)");
        for (String t : texts) System.out.println("[launch] text: " + t);

        assertTrue(out.length() > 1000);
        assertTrue("screenshot is blank", distinctColors(bitmap) > 10);
    }

    static void collectTexts(View v, List<String> out) {
        // Hidden views are skipped with their whole subtree, empty texts are skipped, and the walk
        // is depth-first in child order.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    static int distinctColors(Bitmap b) {
        java.util.Set<Integer> colors = new java.util.HashSet<>();
        // Samples every fourth pixel each way, so a 720 by 1280 window gives 180 by 320 = 57,600
        // samples.
        for (int y = 0; y < b.getHeight(); y += 4) for (int x = 0; x < b.getWidth(); x += 4) colors.add(b.getPixel(x, y));
        return colors.size();
    }
}
