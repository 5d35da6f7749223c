/*
 * Robolectric tests for the shape view of a PIP editor opened on a 400×300 picture. Each test gets
 * a fresh editor and takes its tutorialView. Drawing is checked by rendering the view and finding
 * the bounds of pure red pixels once the border is tinted red. Touches are built as MotionEvents
 * and sent to the view. Visibility is driven by a local "custom-message" broadcast whose "pos"
 * extra is delivered only after the main looper idles.
 */
package com.dalladex.blurframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shape view as the PIP editor joins it, with its border tinted red so it can be found. */
@RunWith(RobolectricTestRunner.class)
public class TutorialViewTest {

    private PipBlurActivity editor;
    private TutorialView view;

    @Before
    public void openEditor() throws Exception {
        editor = TestSupport.open(PipBlurActivity.class, TestSupport.writePicture("photo.png", 400, 300));
        view = editor.tutorialView;
    }

    /** The bounds of the pure red pixels that the view draws, or null where there are none. */
    private Rect redBorder() {
        Bitmap screen = TestSupport.render(view);
        // Stays null when no pixel is red. The first hit seeds a zero-size rect, and union then
        // widens it, so right and bottom are the last red column and row themselves.
        Rect bounds = null;
        for (int x = 0; x < screen.getWidth(); x++) {
            for (int y = 0; y < screen.getHeight(); y++) {
                // An exact match, so blended edge pixels do not count.
                if (screen.getPixel(x, y) == Color.RED) {
                    if (bounds == null) {
                        bounds = new Rect(x, y, x, y);
                    }
                    bounds.union(x, y);
                }
            }
        }
        return bounds;
    }

    /** Sends a touch event; xy holds each finger's x and y. */
    private void touch(int action, float... xy) {
        // Values come in x,y pairs; an odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow argument order, so the second finger keeps id 1 across events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Puts pointer index 1 into the action's index bits, so the event names the second finger as
     * the one going down or up.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void dragMovesTheShapeAndPinchScalesItWithinLimits() {
        view.changebordercolor(Color.RED);
        Rect start = redBorder();

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        touch(MotionEvent.ACTION_UP, 130, 150);
        Rect moved = redBorder();
        // A drag of (30, 50) is expected to move the border by 0.6 of that, (18, 30), within one
        // pixel.
        assertEquals(start.left + 18, moved.left, 1);
        assertEquals(start.top + 30, moved.top, 1);

        // Finger gaps run 120, 200, 520, 720, 520, 200, 172, all on y = 160.
        float[][] spans = {{100, 220}, {60, 260}, {-100, 420}, {-200, 520}, {-100, 420}, {60, 260}, {74, 246}};
        touch(MotionEvent.ACTION_DOWN, spans[0][0], 160);
        touch(SECOND_DOWN, spans[0][0], 160, spans[0][1], 160);
        for (int i = 1; i < spans.length; i++) {
            touch(MotionEvent.ACTION_MOVE, spans[i][0], 160, spans[i][1], 160);
            if (i == 3) {
                // At the widest gap of 720 the width is expected to be capped at 1.5 times the
                // start. Uncapped, it would be 720/120 = 6 times.
                assertEquals(0.9 / 0.6, redBorder().width() / (double) start.width(), 0.03);
            }
        }
        // Scaling from the capped 1.5 by 172/720 would give about 0.36, so 0.5 is expected as the
        // lower limit.
        assertEquals(0.3 / 0.6, redBorder().width() / (double) start.width(), 0.03);
        // Lifts both fingers so the pinch does not stay open.
        touch(SECOND_UP, spans[6][0], 160, spans[6][1], 160);
        touch(MotionEvent.ACTION_UP, spans[6][0], 160);
    }

    @Test
    public void aViewBuiltFromAttributesTakesADrag() {
        // Built with the two-argument constructor and null attributes, then initialised with the
        // editor's blurred bitmap. The test asserts nothing, so it passes as long as the drag
        // throws nothing.
        view = new TutorialView(editor, (AttributeSet) null);
        view.init(editor.blurredBitmap);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        touch(MotionEvent.ACTION_UP, 130, 150);
    }

    @Test
    public void closingAnEditorUnregistersItsShapeView() throws Exception {
        Uri picture = TestSupport.writePicture("photo.png", 400, 300);
        ActivityController<PipBlurActivity> pip = TestSupport.start(PipBlurActivity.class, picture);
        ActivityController<SquareBlurActivity> square = TestSupport.start(SquareBlurActivity.class, picture);
        TutorialView[] views = {pip.get().tutorialView, square.get().tutorialView};
        // Both editors are destroyed before the broadcast is sent.
        pip.pause().stop().destroy();
        square.pause().stop().destroy();

        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("custom-message").putExtra("pos", false));
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed editors' views keep overlayVisible true, while the live editor's view
        // turns it false.
        assertTrue(views[0].overlayVisible);
        assertTrue(views[1].overlayVisible);
        assertFalse(view.overlayVisible);
    }

    @Test
    public void borderTakesItsTintAndTheBroadcastHidesAndShowsIt() {
        // Before tinting, no pure red pixel is drawn.
        assertNull(redBorder());
        view.changebordercolor(Color.RED);
        Rect border = redBorder();

        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("custom-message").putExtra("pos", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(redBorder());

        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("custom-message").putExtra("pos", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the view again restores exactly the same bounds as before hiding.
        assertEquals(border, redBorder());
    }
}
