/*
 * Opens PipBlurActivity on a striped 400 x 300 picture and checks its two layers: a full picture
 * in R.id.bottom, and tutorialView, the first child of R.id.root, which draws its sourceBitmap
 * through the chosen shape's mask. At open the sharp scaledBitmap is at the bottom and its
 * radius-50 blur is in the shape. The toggle swaps them, and the blur bar re-blurs from
 * scaledBitmap into whichever place the blurred copy holds. Shape taps set
 * ConstantValues.pipShape, while saving, an unreadable picture and back use TestSupport's shared
 * checks.
 */
package com.dalladex.blurframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.commit451.nativestackblur.NativeStackBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PipBlurActivityTest {

    private PipBlurActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = TestSupport.open(PipBlurActivity.class, TestSupport.writePicture("photo.png", 400, 300));
    }

    private Bitmap bottom() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bottom)).getDrawable()).getBitmap();
    }

    private int marker(int id) {
        // Returns the resource the view's drawable was built from, which tells the selected-shape
        // marker and the toggle icon apart; an unmarked shape has no drawable at all.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Checks the screen at a point inside shape 1 and at one outside it. */
    private void assertInsideAndOutside(Bitmap inside, Bitmap outside) {
        Bitmap screen = TestSupport.render(editor.findViewById(R.id.rootlayout));
        // Each pair first checks that the two layers differ at the point, since otherwise a match
        // between the screen and one of them would prove nothing; (136, 190) lies inside shape 1
        // and (300, 300) outside it.
        assertNotEquals(inside.getPixel(136, 190), outside.getPixel(136, 190));
        assertEquals(inside.getPixel(136, 190), screen.getPixel(136, 190));
        assertNotEquals(inside.getPixel(300, 300), outside.getPixel(300, 300));
        assertEquals(outside.getPixel(300, 300), screen.getPixel(300, 300));
    }

    @Test
    public void opensWithTheSharpPictureInsideShapeOneOverTheBlurredCopy() {
        // The 400 px wide picture is scaled down to 320 px wide.
        assertEquals(320, editor.scaledBitmap.getWidth());
        assertSame(editor.scaledBitmap, bottom());
        assertTrue(editor.blurredBitmap.sameAs(NativeStackBlur.process(editor.scaledBitmap, 50)));
        FrameLayout root = (FrameLayout) editor.findViewById(R.id.root);
        assertSame(editor.tutorialView, root.getChildAt(0));
        assertSame(editor.blurredBitmap, editor.tutorialView.sourceBitmap);
        assertEquals(R.drawable.sic25, marker(R.id.shape1));
        assertInsideAndOutside(editor.scaledBitmap, editor.blurredBitmap);
    }

    @Test
    public void tappingAShapeMarksItAndRedrawsWithItsMask() {
        editor.findViewById(R.id.shape7).performClick();
        assertEquals(7, ConstantValues.pipShape);
        assertEquals(R.drawable.sic25, marker(R.id.shape7));
        assertNull(((ImageView) editor.findViewById(R.id.shape1)).getDrawable());
        // Shape 7 uses img7 as its mask and img_7 as its overlay. The same tutorialView stays in
        // place, so a tap redraws the view rather than replacing it.
        assertTrue(editor.tutorialView.shapeBitmap.sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.img7)));
        assertTrue(editor.tutorialView.overlayBitmap.sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.img_7)));
        assertSame(editor.tutorialView, ((FrameLayout) editor.findViewById(R.id.root)).getChildAt(0));
    }

    @Test
    public void blurToggleSwapsTheLayersAndItsIcon() {
        editor.findViewById(R.id.blurimage).performClick();
        // The icon is blur_shape after one tap and blur_image again after the second.
        assertEquals(R.drawable.blur_shape, marker(R.id.blurimage));
        assertSame(editor.blurredBitmap, bottom());
        assertSame(editor.scaledBitmap, editor.tutorialView.sourceBitmap);
        assertInsideAndOutside(editor.blurredBitmap, editor.scaledBitmap);

        editor.findViewById(R.id.blurimage).performClick();
        assertEquals(R.drawable.blur_image, marker(R.id.blurimage));
        assertSame(editor.scaledBitmap, bottom());
        assertSame(editor.blurredBitmap, editor.tutorialView.sourceBitmap);
    }

    @Test
    public void blurBarReblursTheBlurredLayerInEitherAssignment() {
        TestSupport.release(editor, R.id.pipblurseekbar, 20);
        // The new blur is taken from scaledBitmap at the bar's value, not from the earlier blur,
        // and it stays in the shape while the sharp picture stays at the bottom.
        assertTrue(editor.blurredBitmap.sameAs(NativeStackBlur.process(editor.scaledBitmap, 20)));
        assertSame(editor.blurredBitmap, editor.tutorialView.sourceBitmap);
        assertSame(editor.scaledBitmap, bottom());

        editor.findViewById(R.id.blurimage).performClick();
        TestSupport.release(editor, R.id.pipblurseekbar, 30);
        // With the layers swapped, the re-blurred copy goes to the bottom instead.
        assertTrue(editor.blurredBitmap.sameAs(NativeStackBlur.process(editor.scaledBitmap, 30)));
        assertSame(editor.blurredBitmap, bottom());
        assertSame(editor.scaledBitmap, editor.tutorialView.sourceBitmap);
        assertSame(editor.tutorialView, ((FrameLayout) editor.findViewById(R.id.root)).getChildAt(0));
    }

    @Test
    public void saveWritesTheScreenAndOpensTheShareScreen() throws Exception {
        TestSupport.assertSavesAndShares(editor, editor.findViewById(R.id.rootlayout));
    }

    @Test
    public void saveWritesOverNoEarlierPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BlurPhotoSquare");
        folder.mkdirs();
        // Files 0 to 999 already exist and are empty. After the save each one is still empty, and
        // the new picture gets the first free index, 1000.
        for (int i = 0; i < 1000; i++) {
            new File(folder, "blurphotosquare_" + i + ".png").createNewFile();
        }
        TestSupport.tapShare(editor);
        for (int i = 0; i < 1000; i++) {
            assertEquals(0, new File(folder, "blurphotosquare_" + i + ".png").length());
        }
        assertEquals(Uri.fromFile(new File(folder, "blurphotosquare_1000.png")), editor.savedImageUri);
    }

    @Test
    public void aPictureThatCannotBeOpenedShowsToastAndCloses() {
        // A file URI in the cache folder that nothing wrote.
        PipBlurActivity closed = TestSupport.open(PipBlurActivity.class, Uri.fromFile(new File(editor.getCacheDir(), "missing.png")));
        assertEquals("Image is Empty. Please Select another Image", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        TestSupport.assertBackAsksBeforeExit(editor);
    }
}
