/*
 * Drives the launcher and the share screen under Robolectric, with no real gallery. pick taps an
 * editor button, checks the gallery request it starts, answers it with a result that carries
 * PICKED, and returns the next intent started. The tests check which editor class that intent
 * names and that it carries PICKED's string in "image_Uri", or that a cancelled result starts
 * nothing. The share test opens ShareActivity on a saved PNG and checks that the chooser wraps an
 * ACTION_SEND for it.
 */
package com.dalladex.blurframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherAndShareTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** Taps the button, answers the gallery's request with the result, and returns what starts next. */
    private static Intent pick(int buttonId, int result) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(buttonId).performClick();
        Intent gallery = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // The gallery request also sits in the plain started-activity queue; taking it off here
        // leaves the last call below to return only what onActivityResult starts.
        assertEquals(gallery, shadowOf(launcher).getNextStartedActivity());
        // The result goes back under the gallery's own request code, so the button tapped decides
        // square or PIP. The data is set even for a cancelled result, so only resultCode can stop
        // the editor from starting.
        shadowOf(launcher).receiveResult(gallery, result, new Intent().setData(PICKED));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void squareButtonOpensTheSquareEditorWithThePickedPicture() {
        Intent editor = pick(R.id.squareeditor, Activity.RESULT_OK);
        assertEquals(SquareBlurActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(PICKED.toString(), editor.getStringExtra("image_Uri"));
    }

    @Test
    public void pipButtonOpensThePipEditorWithThePickedPicture() {
        Intent editor = pick(R.id.pipeditor, Activity.RESULT_OK);
        assertEquals(PipBlurActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(PICKED.toString(), editor.getStringExtra("image_Uri"));
    }

    @Test
    public void cancelledPickOpensNothing() {
        assertNull(pick(R.id.squareeditor, Activity.RESULT_CANCELED));
    }

    @Test
    public void shareScreenShowsThePictureAndSharesItThroughTheChooser() throws Exception {
        // A real 40 x 40 PNG, so setImageURI can decode it and the ImageView ends up with a
        // drawable.
        Uri saved = TestSupport.writePicture("saved.png", 40, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("imageToShare-uri", saved.toString());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.sharedimage)).getDrawable());

        share.findViewById(R.id.sharebutton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
