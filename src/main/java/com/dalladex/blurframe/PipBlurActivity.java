/*
 * Loads the picture named by the "image_Uri" intent extra, center-crops it to a square as wide as
 * the screen, and builds a stack-blurred copy of that square. One bitmap is shown in the bottom
 * ImageView and the other is passed to a TutorialView inside a FrameLayout. viewMode picks which
 * bitmap goes where, and the blur toggle, the shape picker and the blur seek bar each rebuild that
 * pairing in the same remove, init, add order. Saving draws the whole root layout into a bitmap,
 * writes it as a PNG and records it in the MediaStore. If the app is still in front, it then opens
 * ShareActivity with the file URI. onDestroy recycles the bitmaps and unregisters the receiver
 * held by the tutorial view.
 */
package com.dalladex.blurframe;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * The "deprecation" entry covers platform calls used below, such as ProgressDialog,
 * ActivityManager.getRunningTasks, AsyncTask and Environment.getExternalStorageDirectory. The
 * other two entries silence IDE inspections about empty statements, like the unused seek bar
 * callbacks, and about constant or possibly null conditions.
 */
@SuppressWarnings({"StatementWithEmptyBody", "ConstantConditions", "deprecation"})
public class PipBlurActivity extends AppCompatActivity {
    // The toggle button always sets this as the opposite of isoriginalimage. It is true while the
    // blurred bitmap sits in the tutorial view and false while it sits in the bottom view. The
    // seek bar listener reads both flags to decide which layering to rebuild after a new blur.
    public boolean isblurimage = true;
    public boolean isoriginalimage = false;
    // 1 puts scaledBitmap in the bottom view and blurredBitmap in the tutorial view, and 0 swaps
    // them. It starts at 1 to match the layering built in onCreate, and this class never sets any
    // value other than 0 or 1.
    int viewMode = 1;
    Uri imageUri;
    // scaledBitmap is the square crop and the source for every blur, so each new blur starts from
    // unblurred pixels. blurredBitmap is replaced whenever the seek bar is released.
    // screenshotBitmap holds the last capture of the root layout made by saveImage.
    Bitmap scaledBitmap, blurredBitmap, screenshotBitmap;
    RelativeLayout rootLayout;
    Uri savedImageUri;
    TutorialView tutorialView;
    ProgressDialog progressDialog;
    // The 33 shape buttons. selectedshape clears the image on all of them, and then the chosen one
    // is given the R.drawable.sic25 resource, so at most one carries that image at a time.
    ImageView bottomImageView, shapeView1, shapeView2, shapeView3, shapeView4, shapeView5, shapeView6, shapeView7,
            shapeView8, shapeView9, shapeView10, shapeView11, shapeView12, shapeView13, shapeView14, shapeView15, shapeView16,
            shapeView17, shapeView18, shapeView19, shapeView20, shapeView21, shapeView22, shapeView23, shapeView24, shapeView25,
            shapeView26, shapeView27, shapeView28, shapeView29, shapeView30, shapeView31, shapeView32, shapeView33;

    // getScreenShot writes and returns this field, so after a save it refers to the same bitmap as
    // screenshotBitmap. Because it is static, it is not tied to one activity instance; onDestroy
    // recycles it.
    private static Bitmap screenshot;
    ImageButton blurToggleButton, shareButton;

    FrameLayout rootFrameLayout;
    SeekBar blurSeekBar;

    // Creates an ARGB_8888 bitmap at the view's measured size and draws the view into it through a
    // Canvas, so the view must already have been measured. A null view returns null. Any exception
    // is logged, including the IllegalArgumentException that Bitmap.createBitmap throws for a zero
    // width or height. The method then returns the static field as it stands, which is null when
    // creation failed.
    public static Bitmap getScreenShot(View view) {
        screenshot = null;
        try {
            if (view != null) {
                screenshot = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                view.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:"
                    + e.getMessage());
        }
        return screenshot;
    }

    // Click handler for the shape buttons. For a matching id it stores the shape number in
    // ConstantValues.pipShape, marks that button, and rebuilds the two image layers for the
    // current viewMode. A view whose id matches no case changes nothing. For example, tapping
    // R.id.shape7 stores 7, marks shapeView7 and, with viewMode 1, puts scaledBitmap at the bottom
    // and blurredBitmap into the tutorial view.
    public void changepipshape(View view) {
        switch (view.getId()) {
            case R.id.shape1:
                // Stored in a static field of another class. It is assigned before
                // tutorialView.init is called below, so any read of it during that call already
                // sees the new number.
                ConstantValues.pipShape = 1;
                // Clears every marker first, so the next line leaves exactly one button marked.
                selectedshape();
                shapeView1.setImageResource(R.drawable.sic25);
                // Mode 0: the blurred bitmap fills the background and the sharp crop goes into the
                // tutorial view.
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    // The tutorial view is detached before it is added back, because Android
                    // throws IllegalStateException when a view that already has a parent is added
                    // again.
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    // Asks for finalization and garbage collection after each swap, as freeMemory
                    // does.
                    freeMemory();
                } else if (viewMode == 1) {
                    // Mode 1, the starting mode: the sharp crop is in the background and the
                    // blurred copy is in the tutorial view.
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                // Without this break, control would fall through into the shape2 case and
                // overwrite pipShape with 2 and the marker with shapeView2.
                break;

            // Cases 2 to 33 repeat the shape1 steps. Only the stored number and the button that
            // gets the marker differ, so a change to the layering has to be made in all 33 cases.
            case R.id.shape2:
                ConstantValues.pipShape = 2;
                selectedshape();
                shapeView2.setImageResource(R.drawable.sic25);
                // This class only ever sets viewMode to 0 or 1, so one of the two branches always
                // runs.
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape3:
                ConstantValues.pipShape = 3;
                selectedshape();
                shapeView3.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // R.id.shape4, the number 4 and shapeView4 have to stay in step. If they do not, one
            // button is marked while another shape's number is stored.
            case R.id.shape4:
                ConstantValues.pipShape = 4;
                selectedshape();
                shapeView4.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;

            case R.id.shape5:
                ConstantValues.pipShape = 5;
                selectedshape();
                shapeView5.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape6:
                ConstantValues.pipShape = 6;
                selectedshape();
                shapeView6.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape7:
                ConstantValues.pipShape = 7;
                selectedshape();
                shapeView7.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape8:
                ConstantValues.pipShape = 8;
                selectedshape();
                shapeView8.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // The mode branches depend only on viewMode, never on which shape was picked, so each
            // case builds the same layering.
            case R.id.shape9:
                ConstantValues.pipShape = 9;
                selectedshape();
                shapeView9.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape10:
                ConstantValues.pipShape = 10;
                selectedshape();
                shapeView10.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape11:
                ConstantValues.pipShape = 11;
                selectedshape();
                shapeView11.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape12:
                ConstantValues.pipShape = 12;
                selectedshape();
                shapeView12.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape13:
                ConstantValues.pipShape = 13;
                selectedshape();
                shapeView13.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape14:
                ConstantValues.pipShape = 14;
                selectedshape();
                shapeView14.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // Every case reuses the existing blurredBitmap and never re-blurs, so picking a shape
            // keeps the radius last set by the seek bar.
            case R.id.shape15:
                ConstantValues.pipShape = 15;
                selectedshape();
                shapeView15.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape16:
                ConstantValues.pipShape = 16;
                selectedshape();
                shapeView16.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape17:
                ConstantValues.pipShape = 17;
                selectedshape();
                shapeView17.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape18:
                ConstantValues.pipShape = 18;
                selectedshape();
                shapeView18.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape19:
                ConstantValues.pipShape = 19;
                selectedshape();
                shapeView19.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape20:
                ConstantValues.pipShape = 20;
                selectedshape();
                shapeView20.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // Each case ends with freeMemory, so a quick run of shape taps requests one garbage
            // collection per tap.
            case R.id.shape21:
                ConstantValues.pipShape = 21;
                selectedshape();
                shapeView21.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape22:
                ConstantValues.pipShape = 22;
                selectedshape();
                shapeView22.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape23:
                ConstantValues.pipShape = 23;
                selectedshape();
                shapeView23.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape24:
                ConstantValues.pipShape = 24;
                selectedshape();
                shapeView24.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape25:
                ConstantValues.pipShape = 25;
                selectedshape();
                shapeView25.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape26:
                ConstantValues.pipShape = 26;
                selectedshape();
                shapeView26.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // Picking a shape leaves viewMode, the two flags and the toggle button's image as they
            // were.
            case R.id.shape27:
                ConstantValues.pipShape = 27;
                selectedshape();
                shapeView27.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape28:
                ConstantValues.pipShape = 28;
                selectedshape();
                shapeView28.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape29:
                ConstantValues.pipShape = 29;
                selectedshape();
                shapeView29.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape30:
                ConstantValues.pipShape = 30;
                selectedshape();
                shapeView30.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape31:
                ConstantValues.pipShape = 31;
                selectedshape();
                shapeView31.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            case R.id.shape32:
                ConstantValues.pipShape = 32;
                selectedshape();
                shapeView32.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
            // The last case: 33 is the highest number this method stores. With onCreate storing 1,
            // pipShape as set in this class stays between 1 and 33.
            case R.id.shape33:
                ConstantValues.pipShape = 33;
                selectedshape();
                shapeView33.setImageResource(R.drawable.sic25);
                if (viewMode == 0) {
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
                break;
        }
    }

    // Asks the runtime to run pending finalizers and then requests garbage collection twice. Both
    // calls are hints that the VM may ignore, and they can only reclaim bitmaps that nothing
    // references any more.
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Reports true only when the top activity of the most recent running task belongs to a package
    // other than this app's. An empty task list gives false. So does any exception, such as a
    // missing permission or a null top activity. saveImage treats false as "still in front".
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only one task is requested, because only its top activity is compared.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                // The comparison is by package name, so any activity of this app on top counts as
                // being in front.
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failure maps to false, so saveImage then takes the share-screen path rather than
            // deleting the file.
            return false;
        }
        return false;
    }

    // Back does not close the screen directly. It asks for confirmation, and only YES in that
    // dialog calls finish.
    @Override
    public void onBackPressed() {
        showdialogbox();
    }

    // Reads the image, builds both bitmaps and the starting layering, and wires the toggle and the
    // seek bar. The screen starts with viewMode 1, shape 1 marked and a blur radius of 50.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_pip_blur);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);

        bottomImageView = (ImageView) findViewById(R.id.bottom);
        rootFrameLayout = (FrameLayout) findViewById(R.id.root);
        blurToggleButton = (ImageButton) findViewById(R.id.blurimage);
        blurSeekBar = (SeekBar) findViewById(R.id.pipblurseekbar);

        shapeView1 = (ImageView) findViewById(R.id.shape1);
        shapeView2 = (ImageView) findViewById(R.id.shape2);
        shapeView3 = (ImageView) findViewById(R.id.shape3);
        shapeView4 = (ImageView) findViewById(R.id.shape4);
        shapeView5 = (ImageView) findViewById(R.id.shape5);
        shapeView6 = (ImageView) findViewById(R.id.shape6);
        shapeView7 = (ImageView) findViewById(R.id.shape7);
        shapeView8 = (ImageView) findViewById(R.id.shape8);
        shapeView9 = (ImageView) findViewById(R.id.shape9);
        shapeView10 = (ImageView) findViewById(R.id.shape10);
        shapeView11 = (ImageView) findViewById(R.id.shape11);
        shapeView12 = (ImageView) findViewById(R.id.shape12);
        shapeView13 = (ImageView) findViewById(R.id.shape13);
        shapeView14 = (ImageView) findViewById(R.id.shape14);
        shapeView15 = (ImageView) findViewById(R.id.shape15);
        shapeView16 = (ImageView) findViewById(R.id.shape16);
        shapeView17 = (ImageView) findViewById(R.id.shape17);
        shapeView18 = (ImageView) findViewById(R.id.shape18);
        shapeView19 = (ImageView) findViewById(R.id.shape19);
        shapeView20 = (ImageView) findViewById(R.id.shape20);
        shapeView21 = (ImageView) findViewById(R.id.shape21);
        shapeView22 = (ImageView) findViewById(R.id.shape22);
        shapeView23 = (ImageView) findViewById(R.id.shape23);
        shapeView24 = (ImageView) findViewById(R.id.shape24);
        shapeView25 = (ImageView) findViewById(R.id.shape25);
        shapeView26 = (ImageView) findViewById(R.id.shape26);
        shapeView27 = (ImageView) findViewById(R.id.shape27);
        shapeView28 = (ImageView) findViewById(R.id.shape28);
        shapeView29 = (ImageView) findViewById(R.id.shape29);
        shapeView30 = (ImageView) findViewById(R.id.shape30);
        shapeView31 = (ImageView) findViewById(R.id.shape31);
        shapeView32 = (ImageView) findViewById(R.id.shape32);
        shapeView33 = (ImageView) findViewById(R.id.shape33);

        shareButton = (ImageButton) findViewById(R.id.Share);

        // The caller must pass the image location as a string extra named "image_Uri". Without it,
        // getStringExtra returns null and Uri.parse throws a NullPointerException before any image
        // is shown.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        Bitmap bitmap = null;
        try {
            // If the stream cannot be opened or decoded, bitmap stays null and the screen closes
            // below, as the square editor does.
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for data it cannot decode, which the null check below also
            // catches.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The return is needed because finish only schedules the close. Without it, onCreate would
        // go on to crop a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The display width in pixels, used for both sides of the working square.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // Both dimensions are the screen width, so the working image is square. For a 1080 px wide
        // screen the crop is 1080 x 1080 whatever the screen height is.
        scaledBitmap = scaleCenterCrop(bitmap, screenWidth, screenWidth);
        // The bottom view shows the crop at once, before the blur is computed.
        bottomImageView.setImageBitmap(scaledBitmap);
        // The starting blur radius is 50. Releasing the seek bar replaces it with the bar's
        // progress as the radius.
        blurredBitmap = NativeStackBlur.process(scaledBitmap, 50);

        // Both shared fields are reset to 1 each time this screen is created, which matches the
        // marker put on shapeView1 just below.
        ConstantValues.pipShape = 1;
        ConstantValues.shapeFamily = 1;
        selectedshape();
        shapeView1.setImageResource(R.drawable.sic25);
        blurToggleButton.setImageResource(R.drawable.blur_image);
        // Created once and reused: every later swap re-inits and re-adds this same instance rather
        // than building a new view.
        tutorialView = new TutorialView(this);
        // Matches viewMode 1: the blurred copy goes into the tutorial view.
        tutorialView.init(blurredBitmap);
        rootFrameLayout.addView(tutorialView);

        freeMemory();

        // Flips viewMode and the two flags together and swaps which bitmap is in the background.
        // Example: from the starting mode 1, a tap sets viewMode 0, isblurimage false and
        // isoriginalimage true. It then shows blurredBitmap at the bottom and hands scaledBitmap
        // to the tutorial view. A second tap restores mode 1.
        blurToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode == 0) {
                    // The button shows blur_image in mode 1 and blur_shape in mode 0, the same as
                    // set in onCreate.
                    blurToggleButton.setImageResource(R.drawable.blur_image);
                    viewMode = 1;
                    isblurimage = true;
                    isoriginalimage = false;
                    bottomImageView.setImageBitmap(scaledBitmap);
                    // Detached before it is re-added, for the same parent rule as in
                    // changepipshape.
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (viewMode == 1) {
                    // The sharp crop moves into the tutorial view, so isoriginalimage becomes true
                    // and isblurimage false.
                    blurToggleButton.setImageResource(R.drawable.blur_shape);
                    viewMode = 0;
                    isblurimage = false;
                    isoriginalimage = true;
                    bottomImageView.setImageBitmap(blurredBitmap);
                    rootFrameLayout.removeAllViews();
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
            }
        });

        // Only releasing the thumb does any work, so the costly blur runs once per drag rather
        // than on every progress step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Always blurs from scaledBitmap with the bar's progress as the radius, so
                // lowering the bar lowers the blur instead of adding to the previous one. For
                // example, releasing at 20 replaces a radius-50 blur with a radius-20 blur of the
                // crop.
                blurredBitmap = NativeStackBlur.process(scaledBitmap, blurSeekBar.getProgress());
                // Removed before either branch. This class always sets the two flags as opposites,
                // so exactly one branch adds the view back.
                rootFrameLayout.removeAllViews();
                if (isblurimage && !isoriginalimage) {
                    bottomImageView.setImageBitmap(scaledBitmap);
                    tutorialView.init(blurredBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                } else if (!isblurimage && isoriginalimage) {
                    // Mode 0 layering: the new blur becomes the background.
                    bottomImageView.setImageBitmap(blurredBitmap);
                    tutorialView.init(scaledBitmap);
                    rootFrameLayout.addView(tutorialView);
                    freeMemory();
                }
            }
        });
    }

    // Releases the bitmaps' pixel memory as the activity goes away. Each field is null-checked,
    // because a screen closed early in onCreate never created some of them and no save may have
    // happened. screenshot and screenshotBitmap can be the same object, and calling recycle on an
    // already recycled bitmap does nothing.
    @Override
    protected void onDestroy() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        if (screenshotBitmap != null) {
            screenshotBitmap.recycle();
        }
        if (screenshot != null) {
            screenshot.recycle();
        }
        // The shape view registers its receiver when it is built; a screen closed early has none.
        if (tutorialView != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tutorialView.mMessageReceiver);
        }
        // super.onDestroy runs last, after the bitmaps and the receiver have been released.
        super.onDestroy();
    }

    // Writes the bitmap as PNG under "BlurPhotoSquare" in external storage and registers it in the
    // MediaStore. savedImageUri is set only when this gets past the early return, and is null after
    // a failed write. Null or recycled input returns without touching savedImageUri.
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        // The folder sits at the top of shared external storage. mkdirs also returns false when
        // the folder already exists, and its result is not checked. If the folder cannot be made,
        // opening the output stream fails and the catch below handles it.
        File dir = new File(Environment.getExternalStorageDirectory() + "/BlurPhotoSquare");
        dir.mkdirs();
        File file;
        Random random = new Random();
        // Random suffix from 0 to 999, e.g. "blurphotosquare_417.png". A number whose file exists
        // moves on to the next free one, so no earlier file is written over.
        int randomNumber = random.nextInt(1000);
        // Example: randomNumber 417 gives "blurphotosquare_417.png" in that folder.
        file = new File(dir, String.format("%s_%d.png", "blurphotosquare", randomNumber));
        // The number is incremented without wrapping, so if 999 is taken the next try is 1000.
        while (file.exists())
            file = new File(dir, String.format("%s_%d.png", "blurphotosquare", ++randomNumber));
        // try-with-resources closes the stream on both success and failure, before any MediaStore
        // entry is made. PNG is lossless, so the quality value 100 does not change the output.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // A failure to open or write the file clears savedImageUri and adds no MediaStore entry.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut))
                throw new IOException("PNG not written");
        } catch (Exception e) {
            // Cleared so that saveImage, which checks this field, does not reuse the URI from an
            // earlier save.
            savedImageUri = null;
            return;
        }
        // Save the name and description of the image in a ContentValues map.
        ContentValues values = new ContentValues(3);
        // Every save uses the same title; the saved files differ only by their number.
        values.put(MediaStore.Images.Media.TITLE, "blurphotosquare");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATA carries the absolute file path, which links the MediaStore row to the file just
        // written. The three puts match the capacity of 3 given above.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Set before the insert, so saveImage has the file URI; the row URI that insert returns is
        // not kept.
        savedImageUri = Uri.fromFile(file.getAbsoluteFile());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // Tints the share button and shows a progress dialog. About 1000 ms later it captures
    // rootLayout, saves it, and then either opens the share screen or removes the file again.
    public void saveImage(View view) {
        shareButton.setColorFilter(Color.parseColor("#00BCD4"));
        // Kept in a field so that the delayed runnable can dismiss it.
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");

        // new Handler() binds to the calling thread's Looper, which is the UI thread for a click,
        // so the runnable and all the view work in it run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restored before getScreenShot runs, so if the button is drawn inside rootLayout,
                // the capture shows it in white.
                shareButton.setColorFilter(Color.WHITE);
                // The saved PNG is whatever rootLayout draws, at its measured size.
                screenshotBitmap = getScreenShot(rootLayout);
                saveBitmap(screenshotBitmap);
                // saveBitmap leaves this null when the write fails, so that case ends with a toast
                // and no share screen.
                if (savedImageUri == null) {
                    progressDialog.dismiss();
                    Toast.makeText(PipBlurActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The share screen receives the file URI as a string extra named
                // "imageToShare-uri".
                if (!isApplicationSentToBackground(PipBlurActivity.this)) {
                    Intent intent = new Intent(PipBlurActivity.this, ShareActivity.class);
                    intent.putExtra("imageToShare-uri", savedImageUri.toString());
                    startActivity(intent);

                } else {
                    // When the check reports another app on top, the saved PNG is deleted in an
                    // AsyncTask. Its path is then passed to MediaScannerConnection.scanFile so the
                    // media index can take in the removal.
                    final File file = new File(savedImageUri.getPath());
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            String path = savedImageUri.getPath();
                            file.delete();

                            if (file.exists()) {
                                file.delete();
                            }
                            // Passing null for the MIME types and the callback lets the scanner go
                            // by the path alone and report no completion.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path},
                                    null, null);
                            return null;
                        }
                    }.execute();
                }
                // Reached after either branch. The failure path above dismisses the dialog itself
                // before returning.
                progressDialog.dismiss();
            }
        }, 1000);
    }

    // Note the argument order: height comes before width. The source is scaled by the larger of
    // the two axis ratios so it covers the whole target, then centered, and Canvas drops whatever
    // overflows. The result is a new bitmap of exactly newWidth by newHeight with the source's
    // config, and the source is not changed.
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: 4000 x 3000 into 1080 x 1080 gives an xScale of 0.27 and a yScale of 0.36, so
        // scale is 0.36 and the scaled image is 1440 x 1080.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        // Continuing the example, left is (1080 - 1440) / 2 = -180 and top is 0, so 180 px are cut
        // from each side.
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        // With a null source rectangle, drawBitmap draws the whole source stretched into
        // targetRect; pixels that fall outside dest are dropped.
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        // The caller owns the new bitmap. onCreate keeps it in scaledBitmap, and onDestroy
        // recycles it.
        return dest;
    }

    // Resource id 0 removes the image from each button, so none is marked until a caller sets one.
    // changepipshape and onCreate both call this just before marking the chosen view.
    public void selectedshape() {
        shapeView1.setImageResource(0);
        shapeView2.setImageResource(0);
        shapeView3.setImageResource(0);
        shapeView4.setImageResource(0);
        shapeView5.setImageResource(0);
        shapeView6.setImageResource(0);
        shapeView7.setImageResource(0);
        shapeView8.setImageResource(0);
        shapeView9.setImageResource(0);
        shapeView10.setImageResource(0);
        shapeView11.setImageResource(0);
        shapeView12.setImageResource(0);
        shapeView13.setImageResource(0);
        shapeView14.setImageResource(0);
        shapeView15.setImageResource(0);
        shapeView16.setImageResource(0);
        shapeView17.setImageResource(0);
        shapeView18.setImageResource(0);
        shapeView19.setImageResource(0);
        shapeView20.setImageResource(0);
        shapeView21.setImageResource(0);
        shapeView22.setImageResource(0);
        shapeView23.setImageResource(0);
        shapeView24.setImageResource(0);
        shapeView25.setImageResource(0);
        shapeView26.setImageResource(0);
        shapeView27.setImageResource(0);
        shapeView28.setImageResource(0);
        shapeView29.setImageResource(0);
        shapeView30.setImageResource(0);
        shapeView31.setImageResource(0);
        shapeView32.setImageResource(0);
        shapeView33.setImageResource(0);
    }

    // Shows a two-button confirmation. YES finishes the activity; NO only closes the dialog and
    // keeps the current image, shape and blur.
    public void showdialogbox() {
        // we are using AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit?");
        // Set a message of the dialog
        builder.setMessage("You will loose the current Process.\nClick Yes to go back else click No");

        // Set a positive button for the dialog
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the screen leads to onDestroy, which recycles the bitmaps and
                // unregisters the receiver.
                PipBlurActivity.this.finish();
                dialog.dismiss();
            }
        });

        // Set a Negative button to dialog
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
