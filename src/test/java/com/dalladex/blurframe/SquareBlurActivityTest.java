/*
 * Opens SquareBlurActivity on a striped 400 x 300 picture and checks its panels. The picture
 * becomes a 320 x 320 sharp square over a blurred layer, and the strength bar re-blurs that layer.
 * The layer buttons push and pop captures in ConstantValues.layerStack. The frame picker lays a
 * tinted frame with an alpha bar, and the shape panel shows tutorialView with a mask chosen
 * through ConstantValues.squareShape. Saving, a save whose folder cannot be made, the interstitial
 * fields and the order in which back closes panels are checked too.
 */
package com.dalladex.blurframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.commit451.nativestackblur.NativeStackBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SquareBlurActivityTest {

    private SquareBlurActivity editor;

    @Before
    public void openEditor() throws Exception {
        // The interstitial fields are static and outlive a test, so they are cleared to let each
        // test see what opening the editor puts there.
        MyApplicationClass.interstitialAd_facebook = null;
        MyApplicationClass.interstitialAd_admob = null;
        editor = TestSupport.open(SquareBlurActivity.class, TestSupport.writePicture("photo.png", 400, 300));
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Runs any work the click posted to the main looper before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void opensPictureAsSharpSquareOverBlurredLayer() {
        Bitmap square = editor.scaledBitmap;
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        assertSame(square, shown((ImageView) editor.findViewById(R.id.subimageview)));
        Bitmap layer = shown((ImageView) editor.findViewById(R.id.imageviewblur));
        assertTrue(layer.sameAs(NativeStackBlur.process(square, 25)));
        assertFalse(layer.sameAs(square));
        assertEquals(1, ConstantValues.layerStack.size());
        assertEquals(320, editor.findViewById(R.id.baselayout).getWidth());
    }

    @Test
    public void emptyOrTinyPictureShowsToastAndCloses() throws Exception {
        Uri empty = Uri.fromFile(new java.io.File(editor.getCacheDir(), "empty.png"));
        new java.io.FileOutputStream(empty.getPath()).close();
        // Both a zero-byte file and a 9 x 40 picture are rejected. The toast record is reset each
        // time, so the text read belongs to this open.
        for (Uri picture : new Uri[]{empty, TestSupport.writePicture("tiny.png", 9, 40)}) {
            ShadowToast.reset();
            SquareBlurActivity closed = TestSupport.open(SquareBlurActivity.class, picture);
            assertEquals("Image is Empty. Please Select another Image", ShadowToast.getTextOfLatestToast());
            assertTrue(closed.isFinishing());
        }
    }

    @Test
    public void blurStrengthBarReblursAtItsValueAndIgnoresZero() {
        click(R.id.addlayer);
        // Opening the strength panel while the layer panel is open hides the layer panel.
        click(R.id.blurstreangth);
        assertEquals(View.VISIBLE, visibility(R.id.blurstrengthseekbar));
        assertEquals(View.INVISIBLE, visibility(R.id.layerchanger));
        assertEquals(25, ((SeekBar) editor.findViewById(R.id.blurstrengthseekbar)).getProgress());

        TestSupport.release(editor, R.id.blurstrengthseekbar, 40);
        Bitmap layer = shown((ImageView) editor.findViewById(R.id.imageviewblur));
        assertTrue(layer.sameAs(NativeStackBlur.process(editor.scaledBitmap, 40)));

        TestSupport.release(editor, R.id.blurstrengthseekbar, 0);
        // A release at 0 is ignored: the radius stays 40 and the very same bitmap is still shown.
        assertEquals(40, editor.blurRadius);
        assertSame(layer, shown((ImageView) editor.findViewById(R.id.imageviewblur)));
    }

    @Test
    public void addingALayerCapturesTheSquareAndRemovingItGoesBack() {
        Bitmap original = editor.scaledBitmap;
        // Rendered before the layer is added, this is what the first capture should hold.
        Bitmap capture = TestSupport.render(editor.findViewById(R.id.baselayout));
        click(R.id.addlayer);
        assertEquals(View.VISIBLE, visibility(R.id.layerchanger));

        click(R.id.increaselayer);
        assertEquals(2, ConstantValues.layerStack.size());
        assertTrue(ConstantValues.layerStack.get(1).sameAs(capture));
        // The capture, pushed as entry 1, becomes the new scaledBitmap and is blurred at radius
        // 50, not at the 25 the editor opened with.
        assertTrue(editor.scaledBitmap.sameAs(capture));
        assertTrue(shown((ImageView) editor.findViewById(R.id.imageviewblur))
                .sameAs(NativeStackBlur.process(capture, 50)));

        click(R.id.decreaselayer);
        assertEquals(1, ConstantValues.layerStack.size());
        // Removing a layer pops back to the earlier picture, again blurred at 50.
        assertTrue(editor.scaledBitmap.sameAs(original));
        assertTrue(shown((ImageView) editor.findViewById(R.id.imageviewblur))
                .sameAs(NativeStackBlur.process(original, 50)));

        click(R.id.decreaselayer);
        // The last entry is never removed, and a second tap on addlayer closes the layer panel.
        assertEquals(1, ConstantValues.layerStack.size());
        click(R.id.addlayer);
        assertEquals(View.INVISIBLE, visibility(R.id.layerchanger));
    }

    @Test
    public void framePickerLaysTheFrameTintsItAndSetsItsAlpha() {
        click(R.id.shapes);
        click(R.id.shapes);
        click(R.id.frames);
        ViewGroup rows = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.maskscrollview)).getChildAt(0);
        assertEquals(15, rows.getChildCount());
        // Thumbnails are found by view id, which runs from 1 to 30 here. Thumbnail 7 shows
        // border_7, while the frame it applies is border7.
        View seventh = editor.findViewById(R.id.maskscrollview).findViewById(7);
        assertEquals(R.drawable.border_7, shadowOf(((ImageView) seventh).getDrawable()).getCreatedFromResId());

        seventh.performClick();
        ImageView frame = editor.findViewById(R.id.appliedmask);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A picked frame starts at alpha 190, matching the alpha bar, and the frame list gives way
        // to the colour list.
        assertEquals(190, frame.getImageAlpha());
        assertTrue(shown(frame).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.border7)));
        assertEquals(View.VISIBLE, visibility(R.id.maskcolorscrollview));
        assertEquals(190, ((SeekBar) editor.findViewById(R.id.maskalphaseekbar)).getProgress());
        assertEquals(View.INVISIBLE, visibility(R.id.maskscrollview));

        ViewGroup swatches = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.maskcolorscrollview)).getChildAt(0);
        assertEquals(46, swatches.getChildCount());
        // Each of the 46 swatches tints the frame with its own background colour in SRC_ATOP mode,
        // which keeps the frame's alpha and replaces its colour.
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            swatch.performClick();
            int colour = ((ColorDrawable) swatch.getBackground()).getColor();
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), frame.getColorFilter());
        }

        ((SeekBar) editor.findViewById(R.id.maskalphaseekbar)).setProgress(255);
        assertEquals(255, frame.getImageAlpha());
        int lastColour = ((ColorDrawable) swatches.getChildAt(45).getBackground()).getColor();
        // At full alpha the screen pixel at (8, 160) equals the last swatch colour, so the frame
        // covers that point and the tint shows unmixed.
        assertEquals(lastColour, TestSupport.render(editor.findViewById(R.id.baselayout)).getPixel(8, 160));
        ((SeekBar) editor.findViewById(R.id.maskalphaseekbar)).setProgress(0);
        // setProgress alone, with no release, is enough for the alpha to follow the bar.
        assertEquals(0, frame.getImageAlpha());

        for (int i = 1; i <= 30; i++) {
            ImageView thumbnail = editor.findViewById(R.id.maskscrollview).findViewById(i);
            thumbnail.performClick();
            assertTrue("frame " + i, hasVisiblePixels(shown(thumbnail)) && hasVisiblePixels(shown(frame)));
        }
    }

    private static boolean hasVisiblePixels(Bitmap art) {
        // A freshly created bitmap of the same size and config holds only transparent pixels, so
        // any difference from it means some art is visible.
        return !art.sameAs(Bitmap.createBitmap(art.getWidth(), art.getHeight(), art.getConfig()));
    }

    @Test
    public void shapeBlurShowsTheShapeViewAndEachShapeRedrawsIt() {
        click(R.id.shapes);
        assertEquals(View.VISIBLE, visibility(R.id.shapblurshapeslayout));
        assertEquals(View.VISIBLE, visibility(R.id.shapeblurseekbar));
        ViewGroup frame = editor.findViewById(R.id.shapeblurframelayout);
        assertSame(editor.tutorialView, frame.getChildAt(0));
        assertSame(editor.blurredBitmap, editor.tutorialView.sourceBitmap);
        // The shape panel opens with shape_20 as tutorialView's mask and the blurred copy as its
        // source.
        assertTrue(editor.tutorialView.shapeBitmap.sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.shape_20)));

        click(R.id.shape6);
        assertEquals(6, ConstantValues.squareShape);
        Drawable marker = ((ImageView) editor.findViewById(R.id.shape6)).getDrawable();
        assertEquals(R.drawable.sic25, shadowOf(marker).getCreatedFromResId());
        // Only the tapped shape carries the sic25 marker, and the mask for shape 6 is save_04.
        assertNull(((ImageView) editor.findViewById(R.id.shape1)).getDrawable());
        assertTrue(editor.tutorialView.shapeBitmap.sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.save_04)));
        assertSame(editor.tutorialView, frame.getChildAt(0));

        TestSupport.release(editor, R.id.shapeblurseekbar, 30);
        // The shape bar re-blurs scaledBitmap at its value. tutorialView takes the new copy as its
        // source and stays the frame's first child.
        assertTrue(editor.blurredBitmap.sameAs(NativeStackBlur.process(editor.scaledBitmap, 30)));
        assertSame(editor.blurredBitmap, editor.tutorialView.sourceBitmap);
        assertSame(editor.tutorialView, frame.getChildAt(0));
    }

    @Test
    public void saveWritesTheScreenAndOpensTheShareScreen() throws Exception {
        TestSupport.assertSavesAndShares(editor, editor.findViewById(R.id.rootlayout));
    }

    @Test
    public void aSaveThatCannotWriteItsFileSharesNothing() throws Exception {
        // A plain file takes the folder's name, so the folder cannot be made and the PNG cannot be
        // written.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "BlurPhotoSquare").createNewFile();
        shadowOf(editor).getNextStartedActivity(); // the storage permission request from onCreate
        TestSupport.tapShare(editor);
        // Nothing starts after the failed save: no MediaStore row is added, shareUri stays null,
        // the toast reports the failure and the latest dialog is closed.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(editor.shareUri);
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adStandInsLoadNothingSoTheEditorGoesOn() {
        // Opening the editor fills both interstitial fields, and with no ad shown, sharing is left
        // allowed.
        assertNotNull(MyApplicationClass.interstitialAd_facebook);
        assertNotNull(MyApplicationClass.interstitialAd_admob);
        assertFalse(editor.adShown);
        assertTrue(editor.canShareAfterAd);
    }

    @Test
    public void backClosesOpenPanelsInOrderThenAsksBeforeExit() {
        click(R.id.frames);
        editor.findViewById(R.id.maskscrollview).findViewById(3).performClick();
        // A frame is applied and the frame list opened again, so two panels are up. Back closes
        // the frame list first and leaves the colour list open, then closes the colour list with
        // its alpha bar.
        click(R.id.frames);
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(R.id.maskscrollview));
        assertEquals(View.VISIBLE, visibility(R.id.maskcolorscrollview));
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(R.id.maskcolorscrollview));
        assertEquals(View.INVISIBLE, visibility(R.id.maskalphaseekbar));

        int[][] panels = {{R.id.blurstreangth, R.id.blurstrengthseekbar}, {R.id.addlayer, R.id.layerchanger},
                {R.id.shapes, R.id.shapblurshapeslayout}};
        for (int[] panel : panels) {
            click(panel[0]);
            editor.onBackPressed();
            assertEquals(View.INVISIBLE, visibility(panel[1]));
            // One back closes each panel and shows no dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }

        TestSupport.assertBackAsksBeforeExit(editor);
    }
}
