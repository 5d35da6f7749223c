/*
 * Draws a source bitmap, then a mask built from a shape bitmap and a tinted outline on top of it,
 * and lets the user pan and zoom the mask and outline by touch. init(Bitmap) must run before the
 * first draw: it stores the source bitmap and loads the shape and outline chosen by
 * ConstantValues, and onDraw reads all three. Touch input feeds state that onDraw reads: the scale
 * detector's listener multiplies mScaleFactor, and one-finger drags add to mPosX and mPosY. The
 * source bitmap is drawn before those transforms, so it stays put. A local broadcast toggles
 * overlayVisible and the outline's color filter, and changebordercolor retints the outline.
 */
package com.dalladex.blurframe;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class TutorialView extends View {

    private static final String TAG = "TutorialView";
    private static final float RADIUS = 150;
    /**
     * Drawn unscaled at the view's origin on every frame. It is set by init or the Context and
     * Bitmap constructor, and init and onDraw both read its size without a null check.
     */
    Bitmap sourceBitmap;
    /**
     * Kept apart from the canvas passed to onDraw; onTouchEvent reads this one's width and height
     * when bounding mCx and mCy.
     */
    Canvas canvas = new Canvas();
    /**
     * init gives it the CLEAR transfer mode, and onDraw draws the shape mask through it.
     */
    private Paint mBackgroundPaint = new Paint();
    private float mCx = 300;
    private float mCy = 300;
    PointF anchorPoint = new PointF(100, 100);
    boolean enabled = true;
    /**
     * Centering offsets that init sets to half the spare screen space around sourceBitmap.
     */
    int offsetX = 0;
    int offsetY = 0;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Id of the finger that pans the shape. Only ACTION_DOWN and ACTION_POINTER_UP store a real
     * id; ACTION_UP and ACTION_CANCEL reset it.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Both must be loaded, by init or changeimage, before onDraw runs, because onDraw sizes its
     * scratch bitmaps from them.
     */
    Bitmap shapeBitmap, overlayBitmap;
    Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Matrix transformMatrix = new Matrix();
    /**
     * savedMatrix and dragStart record transformMatrix and the touch point at ACTION_DOWN
     * (savedMatrix again at zoom start). Each move then rebuilds transformMatrix from this
     * snapshot instead of adding up per-event steps.
     */
    Matrix savedMatrix = new Matrix();
    PointF dragStart = new PointF();
    boolean pending = false;
    /**
     * 0 is idle, 1 is one-finger drag and 2 is pinch, matching the mode log lines in onTouchEvent.
     */
    int touchMode = 0;
    /**
     * Static, so all instances share it, and each onDraw overwrites it with the density-scaled
     * width of that view's sourceBitmap.
     */
    static int scaledWidth;
    /**
     * Pan offset in the canvas's scaled units. onDraw translates after scaling, so a value of 100
     * at mScaleFactor 0.6 moves the shape 60 pixels on screen.
     */
    private float mPosX = 0;
    private float mPosY = 0;
    /**
     * Position of the active finger at the previous event; ACTION_MOVE adds the difference to
     * mPosX and mPosY.
     */
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;
    boolean changed = false;
    /**
     * Finger spacing when the second finger went down; a later spacing divided by it gives
     * pinchScale.
     */
    float oldSpacing = 1f;
    PointF zoomMidPoint = new PointF();
    private Handler mHandler = new Handler();
    // Made here so that every constructor has it; onTouchEvent dereferences it.
    private ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    private static final float TOUCH_TOLERANCE = 4;
    float minZoomFactor = 0.4f;
    float maxZoomFactor = 8.0f;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private float scalePointX;
    private float scalePointY;
    private int mX;
    private int mY;
    private Matrix mMatrix = new Matrix();
    /**
     * Zoom of the mask and outline. onScale multiplies it by each gesture step and clamps it
     * between 0.3 and 0.9, and the starting value of 0.6 lies inside that range.
     */
    private float mScaleFactor = .6f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 255;
    /**
     * Shared across instances like scaledWidth and written in the same onDraw call.
     */
    static int scaledHeight;
    /**
     * Draws the outline onto a scratch bitmap in onDraw. Its color filter is set by init,
     * changebordercolor and the broadcast receiver.
     */
    Paint overlayPaint = new Paint();
    int screenWidth, screenHeight;
    /**
     * When false, onDraw skips the outline; the broadcast's pos extra sets it.
     */
    boolean overlayVisible = true;
    private int mTutorialColor = Color.parseColor("#D20E0F02");
    private float mLastGestureX;
    private float mLastGestureY;
    float pinchScale;
    /**
     * Tint for the outline. A value of 0 makes init and the receiver install a fully transparent
     * SRC_ATOP color, which leaves the outline's pixels unchanged.
     */
    int borderColor;


    /**
     * Swaps the outline's filter for an SRC_ATOP tint. With an opaque color, each pixel keeps its
     * alpha and takes that color, so the outline keeps its shape and changes color. Only the paint
     * changes here; invalidate makes the next onDraw use it.
     */
    public void changebordercolor(int color) {


        borderColor = color;
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
        overlayPaint.setColorFilter(colorFilter);

        invalidate();


    }

    /**
     * Decodes a shape and outline pair from raster resources and replaces the current ones without
     * redrawing. Both ids must name decodable images: decodeResource returns null otherwise, and
     * onDraw reads both bitmaps' sizes.
     */
    public void changeimage(int shapeId, int overlayId) {

        shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeId);
        overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayId);
    }

    public TutorialView(Context context) {
        super(context);

        // Only this constructor registers the overlay toggle receiver; the screen that builds the
        // view unregisters it when it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter("custom-message"));

    }

    /**
     * Stores the source bitmap at once, but init still has to run before drawing, because only
     * init loads the shape and outline bitmaps.
     */
    public TutorialView(Context context, Bitmap bitmap) {
        super(context);
        sourceBitmap = bitmap;
    }

    /**
     * The layout-inflation constructors only call super, so callers must still call init before
     * the view draws.
     */
    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);


    }


    /**
     * Writes the midpoint of pointers 0 and 1 into the caller's point object. For (100,100) and
     * (400,500) it sets (250,300). The event must carry at least two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Distance between pointers 0 and 1. For (100,100) and (400,500), dx of -300 and dy of -400
     * give 500. Callers treat 5 or less as too close to start or continue a pinch.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);


        return (float) Math.sqrt(x * x + y * y);


    }

    /**
     * Readies the view for drawing: stores the source bitmap, sets up the paints, loads the shape
     * pair picked by ConstantValues and computes the centering offsets. It must run before the
     * first draw, and again after ConstantValues changes, to load another shape.
     */
    public void init(Bitmap source) {
        // setWillNotDraw(false) makes sure onDraw runs. The software layer gives the view its own
        // offscreen bitmap, which the CLEAR draw in onDraw acts on.
        this.setWillNotDraw(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        sourceBitmap = source;
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBackgroundPaint.setAntiAlias(false);

        if (borderColor != 0) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
            overlayPaint.setColorFilter(colorFilter);
        } else {

            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            overlayPaint.setColorFilter(colorFilter);

        }


        // ConstantValues.shapeFamily picks which drawable family to load: squareShape for 0,
        // pipShape for 1. Any other value, or an unlisted case, leaves shapeBitmap and
        // overlayBitmap as they were.
        if (ConstantValues.shapeFamily == 0) {
            // In this family each case decodes a raster mask and rasterizes the matching vector
            // outline at its intrinsic size; case 6, for example, pairs save_04 with ic_save_4.
            switch (ConstantValues.squareShape) {
                case 1:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_20);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_20);
                    break;
                case 2:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_1);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_1);
                    break;
                case 3:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_2);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_2);
                    break;
                case 4:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_3);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_3);
                    break;
                case 5:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_4);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_4);
                    break;
                case 6:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_04);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_4);
                    break;
                case 7:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_6);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_6);
                    break;
                case 8:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_7);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_7);
                    break;
                case 9:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_22);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_22);
                    break;
                case 10:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_9);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_9);
                    break;
                case 11:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_10);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_10);
                    break;
                case 12:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_11);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_11);
                    break;
                case 13:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_12);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_12);
                    break;
                case 14:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_05);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_5);
                    break;
                case 15:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_14);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_14);
                    break;
                case 16:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_15);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_15);
                    break;
                case 17:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_06);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_6);
                    break;
                case 18:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_17);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_17);
                    break;
                case 19:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_07);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_7);
                    break;
                case 20:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_19);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_19);
                    break;
                case 21:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_08);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_8);
                    break;
                case 22:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_09);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_9);
                    break;
                case 23:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_010);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_10);
                    break;
                case 24:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_011);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_11);
                    break;
                case 25:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_012);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_12);
                    break;
                case 26:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_013);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_13);
                    break;
                case 27:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_014);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_14);
                    break;
                case 28:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_015);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_15);
                    break;
                case 29:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_016);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_16);
                    break;
                case 30:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_017);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_17);
                    break;
                case 31:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_018);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_18);
                    break;
                case 32:
                    shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_019);
                    overlayBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_19);
                    break;

            }
        } else if (ConstantValues.shapeFamily == 1) {
            // In this family both images are decoded as raster resources through changeimage, and
            // case N pairs imgN with img_N for N from 1 to 33.
            switch (ConstantValues.pipShape) {
                case 1:
                    changeimage(R.drawable.img1, R.drawable.img_1);
                    break;
                case 2:
                    changeimage(R.drawable.img2, R.drawable.img_2);
                    break;
                case 3:
                    changeimage(R.drawable.img3, R.drawable.img_3);
                    break;
                case 4:
                    changeimage(R.drawable.img4, R.drawable.img_4);
                    break;
                case 5:
                    changeimage(R.drawable.img5, R.drawable.img_5);
                    break;
                case 6:
                    changeimage(R.drawable.img6, R.drawable.img_6);
                    break;
                case 7:
                    changeimage(R.drawable.img7, R.drawable.img_7);
                    break;
                case 8:
                    changeimage(R.drawable.img8, R.drawable.img_8);
                    break;
                case 9:
                    changeimage(R.drawable.img9, R.drawable.img_9);
                    break;
                case 10:
                    changeimage(R.drawable.img10, R.drawable.img_10);
                    break;
                case 11:
                    changeimage(R.drawable.img11, R.drawable.img_11);
                    break;
                case 12:
                    changeimage(R.drawable.img12, R.drawable.img_12);
                    break;
                case 13:
                    changeimage(R.drawable.img13, R.drawable.img_13);
                    break;
                case 14:
                    changeimage(R.drawable.img14, R.drawable.img_14);
                    break;
                case 15:
                    changeimage(R.drawable.img15, R.drawable.img_15);
                    break;
                case 16:
                    changeimage(R.drawable.img16, R.drawable.img_16);
                    break;
                case 17:
                    changeimage(R.drawable.img17, R.drawable.img_17);
                    break;
                case 18:
                    changeimage(R.drawable.img18, R.drawable.img_18);
                    break;
                case 19:
                    changeimage(R.drawable.img19, R.drawable.img_19);
                    break;
                case 20:
                    changeimage(R.drawable.img20, R.drawable.img_20);
                    break;
                case 21:
                    changeimage(R.drawable.img21, R.drawable.img_21);
                    break;
                case 22:
                    changeimage(R.drawable.img22, R.drawable.img_22);
                    break;
                case 23:
                    changeimage(R.drawable.img23, R.drawable.img_23);
                    break;
                case 24:
                    changeimage(R.drawable.img24, R.drawable.img_24);
                    break;
                case 25:
                    changeimage(R.drawable.img25, R.drawable.img_25);
                    break;
                case 26:
                    changeimage(R.drawable.img26, R.drawable.img_26);
                    break;
                case 27:
                    changeimage(R.drawable.img27, R.drawable.img_27);
                    break;
                case 28:
                    changeimage(R.drawable.img28, R.drawable.img_28);
                    break;
                case 29:
                    changeimage(R.drawable.img29, R.drawable.img_29);
                    break;
                case 30:
                    changeimage(R.drawable.img30, R.drawable.img_30);
                    break;
                case 31:
                    changeimage(R.drawable.img31, R.drawable.img_31);
                    break;
                case 32:
                    changeimage(R.drawable.img32, R.drawable.img_32);
                    break;
                case 33:
                    changeimage(R.drawable.img33, R.drawable.img_33);
                    break;


            }

        }

        // The offsets center the source bitmap on the full display, not on this view. A
        // 1080-pixel-wide screen with an 800-pixel-wide bitmap gives offsetX 140, and a 1200-pixel
        // bitmap gives -60. Integer division truncates, so a 279-pixel gap gives 139.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        offsetX = (screenWidth - bitmapWidth) / 2;
        offsetY = (screenHeight - bitmapHeight) / 2;

    }

    /**
     * Rasterizes a drawable resource into a new ARGB_8888 bitmap at its intrinsic width and
     * height, so it also handles vector XML that BitmapFactory cannot decode. Below Lollipop, the
     * support library's AppCompatDrawableManager inflates the vector, and the drawable is wrapped
     * and mutated so later state changes do not reach other copies loaded from the same resource.
     * The drawable needs a positive intrinsic size, because createBitmap rejects zero or negative
     * dimensions.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable;
        Bitmap bitmap;
        Canvas canvas;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
            drawable = (DrawableCompat.wrap(drawable)).mutate();
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

        } else {
            drawable = ContextCompat.getDrawable(context, drawableId);
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        // The bounds span the whole bitmap, so the drawable fills it exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws three layers each frame. First comes the source bitmap at the origin. Then, after the
     * canvas is scaled and panned, the shape mask is drawn with the CLEAR mode of
     * mBackgroundPaint. Last comes the tinted outline, only when overlayVisible is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Each frame allocates fresh scratch bitmaps sized to the shape and overlay, so onDraw
        // needs shapeBitmap and overlayBitmap to be non-null. init only sets them when
        // ConstantValues.shapeFamily and the matching switch value hit a listed case. ALPHA_8 keeps
        // just the alpha channel, which is all the mask needs.
        Bitmap mutableBitmap = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        // This bitmap is full color, unlike the alpha-only mask, so the tinted outline keeps its
        // colors.
        Bitmap overlay = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Density-scaled size of the source bitmap on this canvas; half of it is the pivot for the
        // zoom below.
        scaledWidth = sourceBitmap.getScaledWidth(canvas);
        scaledHeight = sourceBitmap.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);


        // Drawn before any transform, so the source bitmap stays fixed and full-size while the
        // mask and outline move.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        // The scale pivots on the source bitmap's center, and the pan then applies in scaled
        // units. With a 1000 by 800 bitmap and factor 0.6, the pivot is (500,400), and the local
        // origin lands at (200,160) before panning.
        canvas.scale(mScaleFactor, mScaleFactor, scaledWidth / 2, scaledHeight / 2);

        canvas.translate(mPosX, mPosY);


        // The mask is built on its own canvas. The source bitmap goes into the alpha-only bitmap,
        // then the shape is laid over it with DST_ATOP. Because DST_ATOP's output alpha is the
        // shape's alpha and the shape covers the whole mask, the mask ends up with the shape's
        // alpha.
        Canvas mutableCanvas = new Canvas(mutableBitmap);
        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        mutableCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        mutableCanvas.drawBitmap(shapeBitmap, 0, 0, shapePaint);
        // Resetting the mode keeps DST_ATOP out of any later draw with shapePaint.
        shapePaint.setXfermode(null);

        // Drawn at the local origin of the scaled, panned canvas, so the mask moves and zooms with
        // mScaleFactor, mPosX and mPosY.
        canvas.drawBitmap(mutableBitmap, 0, 0, mBackgroundPaint);

        // The outline passes through overlayPaint's color filter onto its scratch bitmap first, so
        // the tint is applied before the canvas transform places it.
        Canvas mutableOverlayCanvas = new Canvas(overlay);

        mutableOverlayCanvas.drawBitmap(overlayBitmap, 0, 0, overlayPaint);


        // The outline uses the same transform and origin as the mask, so the two line up; when
        // overlayVisible is false it is not drawn at all.
        if (overlayVisible) {
            System.out.println("Value " + overlayVisible);

            canvas.drawBitmap(overlay, 0, 0, null);
        } else if (!overlayVisible) {
            System.out.println("Value " + overlayVisible);
        }
    }

    /**
     * Feeds each event to the scale detector first, so isInProgress reflects the current event. It
     * pans mPosX and mPosY with one finger while no scale is running, and it updates
     * transformMatrix and pinchScale through touchMode. Returning true claims the whole gesture,
     * so the later move and up events reach this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        mScaleDetector.onTouchEvent(event);

        // Raw touch position, overwritten at the start of every event and clamped only in the
        // ACTION_MOVE branch.
        mCx = event.getX();
        mCy = event.getY();

        System.out.println("######### mcx" + mCx);
        System.out.println("######### mcy" + mCy);

        // getActionMasked() is the low byte of getAction(), so the AND returns it unchanged. The
        // pointer-index bits are dropped, and ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        final int action = event.getAction() & event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new pan starts from this touch, unless the detector already reports a scale in
                // progress.
                if (!mScaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);
                }
                // Snapshot for the drag branch of ACTION_MOVE, which rebuilds transformMatrix from
                // it.
                savedMatrix.set(transformMatrix);
                dragStart.set(event.getX(), event.getY());

                Log.d(TAG, "mode=DRAG");
                touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the pinch focus when the detector has already started a scale on this
                // event.
                if (mScaleDetector.isInProgress()) {
                    final float focusX = mScaleDetector.getFocusX();
                    final float focusY = mScaleDetector.getFocusY();
                    this.mLastGestureX = focusX;
                    this.mLastGestureY = focusY;
                }
                // Zoom mode starts only when the two fingers are more than 5 pixels apart. Closer
                // fingers leave touchMode as it was, though oldSpacing still takes the small
                // value.
                oldSpacing = spacing(event);
                Log.d(TAG, "oldDist=" + oldSpacing);
                if (oldSpacing > 5f) {
                    savedMatrix.set(transformMatrix);
                    midPoint(zoomMidPoint, event);
                    touchMode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;

            // The last finger lifting ends the gesture: there is no active pointer, and the mode
            // goes back to idle.
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;

                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The high bits of the action tell which finger rose: a raw action of 0x0106 is
                // ACTION_POINTER_UP for pointer index 1.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    //This was our active pointer going up. Choose a new
                    //active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Taking the remaining finger's current position as the last touch stops the
                    // next move from jumping by the gap between the two fingers.
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                } else {
                    // The active finger stays down. Its last position is refreshed so that
                    // movement made during the pinch is not added to the pan on the next move.
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(tempPointerIndex);
                    mLastTouchY = event.getY(tempPointerIndex);
                }
                // Lifting either finger of a pinch ends drag and zoom mode alike; the remaining
                // finger then pans only through mPosX and mPosY.
                touchMode = 0;
                break;

            // Cancel clears the active pointer but leaves touchMode as it was.
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;


            case MotionEvent.ACTION_MOVE:
                // Panning is incremental: each move adds the change since the previous event, so a
                // finger going from x 100 to 130 adds 30 to mPosX. This step is skipped while a
                // scale runs, so zooming and panning do not mix.
                if (!mScaleDetector.isInProgress()) {
                    int pointerIndex1 = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex1);
                    final float y = event.getY(pointerIndex1);

                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;
                    mPosX += dx;
                    mPosY += dy;

                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);

                    invalidate();

                    mLastTouchX = x;
                    mLastTouchY = y;
                } else if (mScaleDetector.isInProgress()) {
                    final float focusX = mScaleDetector.getFocusX();
                    final float focusY = mScaleDetector.getFocusY();
                    invalidate();
                    mLastGestureX = focusX;
                    mLastGestureY = focusY;

                    System.out.println("move1:" + mLastGestureX + "move2:" + mLastGestureY);
                }

                // Drag mode rebuilds transformMatrix from the ACTION_DOWN snapshot plus the total
                // movement since then. Touching at (200,300) and moving to (260,280) gives a
                // translation of (60,-20).
                if (touchMode == 1) {
                    transformMatrix.set(savedMatrix);

                    float changex = event.getX() - dragStart.x;
                    float changey = event.getY() - dragStart.y;
                    transformMatrix.postTranslate(changex, changey);

                } else if (touchMode == 2) {
                    //Zoom

                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    // The pinch ratio is taken against the spacing at ACTION_POINTER_DOWN: 200
                    // pixels then, and 300 pixels now, gives a pinchScale of 1.5. A current
                    // spacing of 5 pixels or less leaves pinchScale unchanged.
                    if (newDist > 5f) {
                        transformMatrix.set(savedMatrix);
                        pinchScale = newDist / oldSpacing;
                        System.out.println("@@@@@@@@@ mid x " + zoomMidPoint.x + "@@@@@@@@@ mid y " + zoomMidPoint.y);

                    }
                }
                // mCx and mCy are bounded by the size of the canvas field, not the canvas passed
                // to onDraw. Every event reloads them from the touch, so these bounds hold only
                // until the next event.
                if (mCx <= -50) {
                    mCx = -50;
                }
                if (mCy <= -50) {
                    mCy = -50;
                }
                if (canvas.getWidth() >= mCx) {
                    mCx = canvas.getWidth();
                }
                if (canvas.getHeight() >= mCy) {
                    mCy = canvas.getHeight();
                }
                break;
        }


        // Redraws after every event, even one that changed no state.
        invalidate();
        return true;
    }

    /**
     * Receives the custom-message broadcast that the Context constructor registers. The boolean
     * extra pos sets overlayVisible, and an absent extra counts as true. Showing the outline
     * restores the borderColor tint, or the transparent no-op tint when borderColor is 0. Hiding
     * it installs a CLEAR filter, which turns every pixel drawn through overlayPaint transparent,
     * and onDraw skips the outline as well.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            overlayVisible = intent.getBooleanExtra("pos", true);
            if (overlayVisible) {
                System.out.println("Value " + overlayVisible);
                if (borderColor != 0) {
                    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
                    overlayPaint.setColorFilter(colorFilter);
                } else {

                    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    overlayPaint.setColorFilter(colorFilter);

                }

            } else if (!overlayVisible) {
                System.out.println("Value " + overlayVisible);
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0, PorterDuff.Mode.CLEAR);
                overlayPaint.setColorFilter(colorFilter);
            }
            invalidate();

        }
    };

    /**
     * Accumulates the pinch into mScaleFactor. Returning true tells the detector the step was
     * used, so the next getScaleFactor is relative to this event, and multiplying the steps builds
     * the total zoom.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Worked cases: 0.6 times 1.2 gives 0.72 and is kept. 0.8 times 1.2 gives 0.96 and is
            // held at 0.9. 0.35 times 0.8 gives 0.28 and is raised to 0.3.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.

            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 0.9f));
            // setScale replaces the whole matrix, so any translation the drag branch put in
            // transformMatrix is lost.
            transformMatrix.setScale(mScaleFactor, mScaleFactor);
            invalidate();
            return true;
        }
    }


}
