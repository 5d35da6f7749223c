/*
 * Runs the app's start-up path on the host and writes screenshots rather than checking anything.
 * The launcher is found from the manifest by resolving an ACTION_MAIN, CATEGORY_LAUNCHER intent
 * for the package, then built and rendered. If the picture property is set, the chosen editor
 * button is tapped and the gallery request is answered with that file. The editor class named by
 * the resulting intent is then built from that intent and rendered.
 */
package com.dalladex.blurframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on the host as Android would: the launcher from the manifest, a tap on the
 * chosen editor's button, the gallery's answer with the given picture, and the editor that the
 * launcher then asks for. Writes a PNG of each screen.
 * Run: mvn test -Dtest=Start -Dpicture=photo.jpg -Deditor=square|pip
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcherName = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launcherName).asSubclass(Activity.class), main).setup().get();
        screenshot(launcher, "launcher");

        // Without a picture property, only the launcher screen is written.
        String picture = System.getProperty("picture");
        if (picture == null || picture.isEmpty()) {
            return;
        }
        // Any editor value other than pip, including none, takes the square editor.
        boolean pip = "pip".equals(System.getProperty("editor"));
        launcher.findViewById(pip ? R.id.pipeditor : R.id.squareeditor).performClick();
        Intent gallery = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The file is made absolute, so a picture path relative to the working folder still gives
        // a usable file URI.
        shadowOf(launcher).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture).getAbsoluteFile())));
        Intent editorIntent = shadowOf(launcher).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(Class.forName(editorIntent.getComponent()
                .getClassName()).asSubclass(Activity.class), editorIntent).setup().get();
        screenshot(editor, pip ? "pip" : "square");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Work posted to the main looper runs before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = TestSupport.render(activity.getWindow().getDecorView());
        // Written under target in the working folder as screen-launcher, screen-square or
        // screen-pip.
        File out = new File("target/screen-" + name + ".png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }
}
