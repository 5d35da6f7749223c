package com.dalladex.blurframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Pictures, editors and screens for the tests. */
final class TestSupport {

    /** Writes a picture of 6 px black and white stripes crossed by a green band, as a PNG file. */
    static Uri writePicture(String name, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // For a height of 300 the green band covers rows 101 to 149, because both bounds
                // are exclusive.
                boolean band = y > height / 3 && y < height / 2;
                // Stripes change every 6 px (x 0 to 5 black, 6 to 11 white). This gives a blur
                // visible edges to soften, which a flat picture would not.
                picture.setPixel(x, y, band ? Color.GREEN : (x / 6) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // The cache directory is used because the editors can read it through a file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the editor as the launcher does, with the picture's URI string in "image_Uri". */
    static <T extends Activity> ActivityController<T> start(Class<T> editor, Uri picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("image_Uri", picture.toString());
        // setup runs create through resume, and idling then runs whatever those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static <T extends Activity> T open(Class<T> editor, Uri picture) {
        return start(editor, picture).get();
    }

    /** Moves the seek bar to progress and lets go of it, as a drag ends. */
    static void release(Activity editor, int seekBarId, int progress) {
        SeekBar bar = editor.findViewById(seekBarId);
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the end of a drag is sent by
        // hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static Bitmap render(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Taps the share button and waits out the 1 s delay; checks the PNG of the screen under
     * BlurPhotoSquare, its MediaStore row, and that the share screen starts with its URI.
     */
    static void assertSavesAndShares(Activity editor, View screen) throws Exception {
        tapShare(editor);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BlurPhotoSquare"), file.getParentFile());
        // In a fresh folder the file number has one to three digits.
        assertTrue(file.getName().matches("blurphotosquare_\\d{1,3}\\.png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(file));
        assertTrue(png.sameAs(render(screen)));

        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(editor.getContentResolver()).getInsertStatements();
        // Only the newest row is checked, so earlier saves in the same test do not matter.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
    }

    /** Taps the share button and waits out its 1 s delay. */
    static void tapShare(Activity editor) {
        editor.findViewById(R.id.Share).performClick();
        // The save runs after a 1 s delay, so the looper is moved on by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Back shows the exit dialog: NO keeps the editor, YES closes it. */
    static void assertBackAsksBeforeExit(Activity editor) {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // NO must dismiss the dialog and leave the editor running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // YES must finish the editor.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    private TestSupport() {
    }
}
