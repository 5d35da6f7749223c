/*
 * Edits one photo as a square: it decodes the image named in the launch intent, centre-crops it to
 * the screen width, and shows a sharp copy alongside a blurred copy made with NativeStackBlur.
 * Tool panels add a tinted frame overlay, a shape view fed with the sharp or blurred square, and
 * extra blur layers. Each panel is a view toggled between VISIBLE and INVISIBLE, its tool button
 * and label tinted with the accent colour while open, and onBackPressed closes them one at a time.
 * Layers live in the shared static ConstantValues.layerStack, where increaselayer pushes a
 * snapshot of the square and decreaselayer steps back to the one below. Saving captures the screen
 * to a PNG, keeps its Uri in shareUri and opens ShareActivity either directly or after an
 * interstitial closes, with ads kept in static MyApplicationClass slots so they outlive the
 * activity.
 */
package com.dalladex.blurframe;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Methods taking a single View, such as addframes, shapeclick and saveImage, are click handlers
 * with no caller inside this class. All of them read view fields that are bound only in onCreate.
 */
public class SquareBlurActivity extends Activity {
	
	/**
	 * Captured by saveImage, so the saved PNG is exactly what this view and its children draw at
	 * that moment.
	 */
	RelativeLayout rootLayout;
	/**
	 * Square editing area, sized screenWidth by screenWidth in onCreate to match the
	 * centre-cropped bitmaps; increaselayer captures it as the next layer.
	 */
	RelativeLayout baseLayout;
	/**
	 * Host of tutorialView. Every addView here follows removeAllViews, so it holds at most that
	 * one child.
	 */
	FrameLayout shapeBlurFrame;
	/**
	 * layerChangerLayout and shapesLayout are panels shown and hidden by the tool handlers;
	 * buttonLayout is the tool row whose visibility onBackPressed checks before offering the exit
	 * dialog.
	 */
	LinearLayout buttonLayout,toolsLayout,shapesLayout,layerChangerLayout;
	/**
	 * Frame thumbnail list; MaskScrollButtons fills it with a single column of two-button rows.
	 */
	ScrollView maskScrollView;
	/**
	 * Colour swatch strip shown once a frame is picked. While it is VISIBLE, the frames button
	 * keeps its highlight even after the thumbnail list closes.
	 */
	HorizontalScrollView maskColorScrollView;
	
	/**
	 * The shapeNImage views are the 32 shape thumbnails whose image slot carries the selection
	 * marker drawable; blurImageView shows the blurred square.
	 */
	ImageView shape1Image,shape2Image,shape3Image,shape4Image,shape5Image,shape6Image,shape7Image,shape8Image,blurImageView;
	/**
	 * subImageView shows the sharp square. Each setImageWithBlur call binds it again, to
	 * subimageview from the no-argument form and to subimageview_layer from the Bitmap form.
	 */
	ImageView shape9Image,shape10Image,shape11Image,shape12Image,shape13Image,shape14Image,shape15Image,shape16Image,subImageView;
	ImageView shape17Image,shape18Image,shape19Image,shape20Image,shape21Image,shape22Image,shape23Image,shape24Image,subImageLayerView;
	ImageView shape25Image,shape26Image,shape27Image,shape28Image,shape29Image,shape30Image,shape31Image,shape32Image;
	
	/**
	 * Blur strength and shape blur take effect only when the thumb is released; the frame alpha
	 * bar updates the overlay on every change.
	 */
	SeekBar blurStrengthSeekBar,maskAlphaSeekBar,shapeBlurSeekBar;
	
	ImageButton blurStrengthButton,addLayerButton,framesButton,shapesButton,shareButton;
	TextView blurStrengthLabel,addLayerLabel,framesLabel,shapesLabel;
	Button increaseLayerButton,decreaseLayerButton;
	
	/**
	 * imageUri comes from the launch intent. saveBitmap writes shareUri, and it is read when
	 * ShareActivity starts, both from saveImage and from the exit ad's close callback.
	 */
	Uri imageUri,shareUri;
	
	/**
	 * Request code handed to requestPermissions; onRequestPermissionsResult acts only when the
	 * same value comes back.
	 */
	private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;
	
	/**
	 * scaledBitmap is the current square base that every blur starts from, sourceBitmap the
	 * decoded photo, blurredLayerBitmap the blur on screen, blurredBitmap the shape view's source,
	 * maskBitmap the frame and screenshotBitmap the last capture. onDestroy recycles each non-null
	 * one.
	 */
	Bitmap scaledBitmap,blurredBitmap,maskBitmap,sourceBitmap,blurredLayerBitmap,screenshotBitmap;
	
	/**
	 * Frame overlay: maskClickListener sets its bitmap, onClick tints it and the alpha seek bar
	 * sets its opacity.
	 */
	ImageView appliedMaskView;
	
	/**
	 * Shape view, created once in onCreate and given a new bitmap through init on each shape or
	 * blur change rather than being created again.
	 */
	TutorialView tutorialView;
	
	/**
	 * Shown by saveImage and dismissed on both the failure and the success path of the delayed
	 * save.
	 */
	ProgressDialog savingDialog;
	
	/**
	 * Main blur radius. It starts at 25, the value showOrHideSeekBar also sets as the bar
	 * position, and changes only to a seek bar value above 0. The Bitmap form of setImageWithBlur
	 * ignores it and uses 50.
	 */
	int blurRadius=25;
	
	private static final int IMAGE_GALLERY_REQUEST = 20;	
	
	/**
	 * maskPrefix names the thumbnail drawables and maskType the full frame drawables, so frame 3
	 * shows border_3 in the list and applies border3. Both are null between clearallviewsMask and
	 * the next addframes fill.
	 */
	String maskType,maskPrefix;
	/**
	 * Sized maskIds.size() + 1 so positions can start at 1; slot 0 stays null.
	 */
	ImageButton [] maskButtons ;
	
	/**
	 * A quarter of the screen each way, set in onCreate. Buttons use twice the width, so two of
	 * them fill one row.
	 */
	int maskButtonWidth,maskButtonHeight;
	/**
	 * maskCount is the last frame number that addframes puts into maskIds.
	 */
	int maskCount,screenWidth,screenHeight;
	/**
	 * The activity itself, used for resource lookups inside listeners.
	 */
	Context context=this;
	/**
	 * First frame number added to maskIds; frame numbers and drawable suffixes start at 1.
	 */
	int firstMaskIndex = 1;
	/**
	 * Frame numbers in list order. A button's view id is the number at its position, and
	 * maskClickListener turns that id back into a drawable name.
	 */
	ArrayList<Integer> maskIds =new ArrayList<Integer>();
	
	/**
	 * Together these gate the shape blur seek bar: the shape view is rebuilt only while
	 * isblurimage is true and isoriginalimage is false, which holds with these starting values.
	 */
	public boolean isblurimage=true;
	public boolean isoriginalimage=false;
	
	/**
	 * Selects which bitmap shapeclick gives the shape view: 0 for the sharp scaledBitmap, 1 for
	 * blurredBitmap. Any other value still records the shape and moves the marker, but leaves the
	 * view as it was.
	 */
	int shapeMode=1;
	
	/**
	 * Blurs scaledBitmap, so that must be set first. Radii arrive as blurRadius, which stays above
	 * 0, or as the fixed 50 used for layers.
	 */
	private Bitmap CreateBlurredImage (int radius)
	{
		
    	// Radius controls how large the blur effect is 
	    return NativeStackBlur.process(scaledBitmap,radius);
	    
	}
	/**
	 * Keeps the result in blurredLayerBitmap so onDestroy can recycle it, and replaces whatever
	 * blurImageView showed, including the sharp square that setImageWithBlur put there a moment
	 * before.
	 */
	private void DisplayBlurredImage (int radius)
	{
		blurredLayerBitmap = CreateBlurredImage( radius );	
		blurImageView.setImageBitmap(blurredLayerBitmap); 
	}

	/**
	 * Returns true when writing is already allowed. A false return means a request dialog was
	 * started and the answer arrives later in onRequestPermissionsResult; onCreate does not wait
	 * for it.
	 */
	private boolean checkPermissionWriteExtStorage(int req_code) {

		boolean hasPermission = true;

		// Below API 23 the permission is granted at install time, so the method returns true
		// without asking.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {

			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, req_code);

				hasPermission = false;
			}

		}

		return hasPermission;

	}
	
	/**
	 * Shared by all instances; holds the most recent capture, which onDestroy recycles.
	 */
	private static Bitmap screenshot;
	
	/**
	 * Renders a view into a new ARGB_8888 bitmap of its measured size. It returns null for a null
	 * view or a failed capture.
	 */
	public static Bitmap getScreenShot(View view) {
	    // Cleared first so that a failed capture returns null rather than the previous bitmap.
	    screenshot = null;
	    try{
	        if(view!=null){
	            // A view not yet measured has size 0, and createBitmap throws
	            // IllegalArgumentException for a 0 width or height. The catch below turns that
	            // into a null return.
	            screenshot = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(screenshot);
	            // Draws the view and its visible children in their current state, so the capture
	            // matches what is on screen at that instant.
	            view.draw(canvas);
	        }
	    }catch (Exception e){
	        Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
	    }
	    return screenshot;
	}
	
	/**
	 * Writes bm as a PNG at quality 100 to a file at the root of external storage. Errors are
	 * printed and not reported to the caller.
	 */
	public static void store(Bitmap bm, String fileName){
	    File file = new File(Environment.getExternalStorageDirectory()+"/" + "capturedscreenandroid.jpg");
	    FileOutputStream fOut;
	    try {
	        fOut = new FileOutputStream(file);
	        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        fOut.flush();
	        fOut.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	
	
	/**
	 * Builds the frame list from maskIds. Each pass of the loop makes one horizontal row holding
	 * the buttons for two consecutive positions and adds it to a vertical column, which then
	 * becomes the scroll view's content. Each button's tag is its position and its id is the frame
	 * number.
	 */
	public void MaskScrollButtons() 
	{
		LinearLayout maskingButtonLayout = new LinearLayout(this);
		maskingButtonLayout.setOrientation(LinearLayout.VERTICAL);

		maskButtons =new ImageButton[maskIds.size() + 1];
		
		for (int i = 1; i < maskIds.size(); i++)
		{
			// Looks the thumbnail up by name: with maskPrefix border_ and i = 4 it resolves
			// drawable border_4. getIdentifier returns 0 when no such drawable exists.
			int maskId = context.getResources().getIdentifier( maskPrefix + i	, "drawable", context.getPackageName() );
			
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// Transparent background, so the rows show no fill of their own.
			layout.setBackgroundColor(Color.parseColor("#00ffffff"));
			layout.setTag(i);

			maskButtons[i] = new ImageButton(getApplicationContext());
			maskButtons[i].setLayoutParams(
					new LinearLayout.LayoutParams(maskButtonWidth * 2,maskButtonHeight));
			maskButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
			maskButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
			maskButtons[i].setTag(i);			
			// Position i holds frame number maskIds.get(i - 1); with maskIds filled 1..31, the id
			// equals i.
			maskButtons[i].setId(maskIds.get(i-1));
			maskButtons[i].setImageResource(maskId);
			
			System.out.println("********************* id  "+ maskId );
			// All buttons share one listener, which tells them apart by view id.
			maskButtons[i].setOnClickListener( maskClickListener);
			layout.addView(maskButtons[i]);

			if (i > maskIds.size())
				return;

			// Moves to the second position of the row. Together with the loop's own increment, the
			// next pass starts two further on, so rows hold 1 and 2, then 3 and 4.
			i++;
			
			int maskId2 = context.getResources().getIdentifier( maskPrefix + i, "drawable", context.getPackageName() );
			
			maskButtons[i] =new ImageButton(getApplicationContext());
			maskButtons[i].setLayoutParams(
					new LinearLayout.LayoutParams(	maskButtonWidth * 2,maskButtonHeight));
			maskButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
			maskButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
			maskButtons[i].setTag(i);
			maskButtons[i].setId(maskIds.get(i-1));
			maskButtons[i].setImageResource(maskId2);
			
			System.out.println("********************* id2  "+ maskId2 );
			maskButtons[i].setOnClickListener(maskClickListener);
			layout.addView(maskButtons[i]);

			// The row joins the column only after both of its buttons are added.
			maskingButtonLayout.addView(layout);

		}
		// A ScrollView throws IllegalStateException when given a second child, so
		// clearallviewsMask must have emptied it before this.
		maskScrollView.addView(maskingButtonLayout);

	

	}
	

	/**
	 * Applies the tapped frame: it loads the full frame drawable, shows it on appliedMaskView
	 * along with the colour strip and alpha bar, and hides the thumbnail list.
	 */
	OnClickListener maskClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			
			// Example: maskType border and a button id of 7 resolve drawable border7, the
			// full-size partner of thumbnail border_7.
			int maskId = context.getResources().getIdentifier(maskType + view.getId(), "drawable", context.getPackageName());	
			maskBitmap = BitmapFactory.decodeResource(context.getResources(),maskId);
			maskColorScrollView.setVisibility(View.VISIBLE);
			maskAlphaSeekBar.setVisibility(View.VISIBLE);
			// Slider and overlay both start at 190, so the thumb matches the opacity shown.
			maskAlphaSeekBar.setProgress(190);			
			appliedMaskView.setImageAlpha(190);
            appliedMaskView.setVisibility(View.VISIBLE);	            
            appliedMaskView.setImageBitmap(maskBitmap);
            // INVISIBLE keeps the list's space in the layout while the colour strip is in use.
            maskScrollView.setVisibility(View.INVISIBLE);						
		}
	};

	 /**
	  * Toggles the layer panel. Opening it highlights only the add-layer tool and hides every
	  * other panel; closing it resets only its own button and label.
	  */
	 public void addBlurLayes(View v)
		{
			if(layerChangerLayout.getVisibility() == View.INVISIBLE) 
			{
				blurStrengthButton.setColorFilter(Color.WHITE);
				addLayerButton.setColorFilter(Color.parseColor("#00BCD4"));
				framesButton.setColorFilter(Color.WHITE);
				shapesButton.setColorFilter(Color.WHITE);
				
				blurStrengthLabel.setTextColor(Color.WHITE);
				addLayerLabel.setTextColor(Color.parseColor("#00BCD4"));
				framesLabel.setTextColor(Color.WHITE);
				shapesLabel.setTextColor(Color.WHITE);
				
				maskColorScrollView.setVisibility(View.INVISIBLE);
				maskAlphaSeekBar.setVisibility(View.INVISIBLE);

				maskScrollView.setVisibility(View.INVISIBLE);
				shapesLayout.setVisibility(View.INVISIBLE);
				shapeBlurSeekBar.setVisibility(View.INVISIBLE);
				blurStrengthSeekBar.setVisibility(View.INVISIBLE);
				layerChangerLayout.setVisibility(View.VISIBLE);
				
			}
			else
			{
				addLayerButton.setColorFilter(Color.WHITE);
				addLayerLabel.setTextColor(Color.WHITE);
				layerChangerLayout.setVisibility(View.INVISIBLE);
				
			}
		}
	
	/**
	 * Toggles the frame list. Both paths first hide every other tool panel, but leave the colour
	 * strip and alpha bar as they are.
	 */
	public void addframes(View v)
	{
		 blurStrengthSeekBar.setVisibility(View.INVISIBLE);
         layerChangerLayout.setVisibility(View.INVISIBLE);
         shapesLayout.setVisibility(View.INVISIBLE);
		 shapeBlurSeekBar.setVisibility(View.INVISIBLE);

		 if(maskScrollView.getVisibility() == View.INVISIBLE)
		 {
			 
			blurStrengthButton.setColorFilter(Color.WHITE);
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.parseColor("#00BCD4")); 
			shapesButton.setColorFilter(Color.WHITE); 
			
			blurStrengthLabel.setTextColor(Color.WHITE);
			addLayerLabel.setTextColor(Color.WHITE);
			framesLabel.setTextColor(Color.parseColor("#00BCD4")); 
			shapesLabel.setTextColor(Color.WHITE); 
	
			maskScrollView.setVisibility(View.VISIBLE);
			
			// Empties maskIds and the scroll view so the list is rebuilt from scratch. Any
			// exception from it is ignored and the rebuild goes on.
			try
			{
				clearallviewsMask();
			} 
			catch (Exception e) 
			{
			}	
			
			// Frames 1 through 31: the loop below appends firstMaskIndex..maskCount, 31 numbers,
			// to the just-emptied maskIds.
			maskCount =31;
			maskPrefix = "border_";
			maskType = "border";
			
			for (int i = firstMaskIndex; i <= maskCount; i++)
				maskIds.add(i);
						
			MaskScrollButtons();
			// Starts the rebuilt list at its top.
			maskScrollView.scrollTo(0, 0);

	}	
	else
	{
		maskScrollView.setVisibility(View.INVISIBLE);
	
		// The frames highlight stays while the colour strip of an applied frame is still open.
		if(maskColorScrollView.getVisibility() == View.INVISIBLE)
		{
			framesButton.setColorFilter(Color.WHITE);
			framesLabel.setTextColor(Color.WHITE);
		}
		
	}

	}
	/**
	 * Resets the frame list state. Without maskIds.clear, the next addframes would append another
	 * 31 numbers after the old ones; without removeAllViews, the scroll view would receive a
	 * second child.
	 */
	public void clearallviewsMask()
	{
		maskCount=0;
		maskPrefix = null;
		maskType = null;
		maskIds.clear();
		maskScrollView.removeAllViews();
	}
	
	/**
	 * Undo for blur layers. ConstantValues.layerStack is a stack whose last entry is the current
	 * state, so the entry before it becomes the new base. Nothing happens with one or zero entries.
	 */
	public void decreaselayer(View v)
	{
		
		int lsize= ConstantValues.layerStack.size();
		
		if (lsize > 1) 
		{
			// Flashes the button in the accent colour; the posted task restores white 500 ms later
			// on the main thread.
			decreaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));
			new Handler().postDelayed(new Runnable() {
	             @Override
	             public void run() {
	         		decreaseLayerButton.setTextColor(Color.WHITE);
	             }
			 },500);	
			 
			// All three image views are blanked before the previous layer is drawn into them.
			blurImageView.setImageDrawable(null);
			subImageView = (ImageView) findViewById(R.id.subimageview);
			subImageView.setImageDrawable(null);
			subImageLayerView = (ImageView) findViewById(R.id.subimageview_layer);
			subImageLayerView.setImageDrawable(null);

			// Index lsize-2 is the previous layer. Example: with 3 entries, index 1 is taken and
			// the top, index 2, is removed, leaving 2.
			Bitmap previousLayer = ConstantValues.layerStack.get(lsize - 2);
			ConstantValues.layerStack.remove(lsize - 1);
			
			// Crops and blurs again at radius 50; afterwards scaledBitmap is the crop of
			// previousLayer.
			setImageWithBlur(previousLayer);
			
			// Back at a single layer, the stack is reset to just the current base. Example: two
			// entries [first, snapshot] become [first], then [scaledBitmap], the crop of first.
			if (ConstantValues.layerStack.size() == 1) 
			{
				ConstantValues.layerStack.clear();
				ConstantValues.layerStack.add(scaledBitmap);
			}
		}
		
	}
	
	/**
	 * Asks the runtime to run pending finalizers and collect garbage. Both calls are requests, so
	 * memory is not guaranteed to be freed when it returns.
	 */
	public void freeMemory()
	{
		System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
	}

	/**
	 * Adds a layer: the square, with blur, frame overlay and shape view as drawn, is captured,
	 * pushed on ConstantValues.layerStack and made the new base, which is blurred again at 50.
	 * Repeated calls therefore stack effects.
	 */
	public void increaselayer(View v)
	{
		
		// The same 500 ms accent flash as in decreaselayer.
		increaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));

		new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
            	 increaseLayerButton.setTextColor(Color.WHITE);
             }
		 },500);
		
		// Captures baseLayout rather than the whole screen.
		screenshotBitmap =getScreenShot(baseLayout);
		
		// Pushed before the redraw so the top of the stack is this snapshot; decreaselayer pops it
		// to return to the entry below.
		ConstantValues.layerStack.add(screenshotBitmap);
		
		setImageWithBlur(screenshotBitmap);
		
	}
	
	
	/**
	 * Returns true only when the top task's top activity belongs to another package. An empty task
	 * list or any exception gives false, so callers then act as if the app were in front.
	 */
	public boolean isApplicationSentToBackground(final Context context) 
    { 
	    try
	    {
	    	ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
	        // Asks for at most one task, the one at the top.
	        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
	        if(!tasks.isEmpty())
	        {
	            ComponentName topActivity = tasks.get(0).topActivity;
	            // Compares package names, so another activity of this same app on top still counts
	            // as in front.
	            if (!topActivity.getPackageName().equals(context.getPackageName()))
	            	return true;
	        }
	    }
	    catch (Exception e) 
	    {
		}
        return false;
    }

	/**
	 * Interstitial kept here and also in MyApplicationClass.interstitialAd_admob, which
	 * showFullscreenAd reads.
	 */
	InterstitialAd admobFullScreenAd;
	
	/**
	 * Creates an interstitial, starts loading it and publishes it app-wide at once. After each
	 * close the same object loads again, so a later showFullscreenAd can reuse it.
	 */
	public void loadAdmobFullScreenAd() {

		admobFullScreenAd = new com.google.android.gms.ads.InterstitialAd(this);
		
		AdSettings.addTestDevice("f7401540f7ee46a6b57c98fd2708ac59");	
		admobFullScreenAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("4c4095117cf70d2cc154e0feeee8f17b")
				.build();

		// Start loading the ad in the background.
		admobFullScreenAd.loadAd(adRequest);
		admobFullScreenAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();

				AdRequest adRequest = new AdRequest.Builder().addTestDevice("BE99979B6C5336F539DA947A478D815E").build();

				// Start loading the ad in the background.
				admobFullScreenAd.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() 
			{
				super.onAdLoaded();
				
				// A load that finishes while the app is in the background neither publishes the ad
				// again nor broadcasts.
				if(!isApplicationSentToBackground(SquareBlurActivity.this))
				{
					System.out.println("Ad loaded admob !!!!!!!!!!!!!!");	
		
					MyApplicationClass.interstitialAd_admob= admobFullScreenAd; 
					
					// Any receiver registered with LocalBroadcastManager for AdLoadedNotification
					// gets adLoaded set to true.
					Intent intent = new Intent("AdLoadedNotification");
					//send extra data using intent. use putextra for simple data
					intent.putExtra("adLoaded",true);
					//use broadcastmanager to send the broadcast
					LocalBroadcastManager.getInstance(SquareBlurActivity.this).sendBroadcast(intent);					
				}
			}

			@Override
			public void onAdOpened() 
			{
				super.onAdOpened();
			}
		});
		
		// Published before loading finishes, so showFullscreenAd finds a non-null ad and does not
		// start a second one while this one loads.
		MyApplicationClass.interstitialAd_admob= admobFullScreenAd; 
		
	}
	
	
	
	/**
	 * Interstitial shown after a successful save; its close callback opens ShareActivity.
	 */
	InterstitialAd admobExitAd ;
	
	/**
	 * canShareAfterAd is set false on every unclicked close and every failed load. adClicked
	 * carries a click from onAdClicked to the close that follows.
	 */
	boolean canShareAfterAd = true,adClicked=false;
	
	/**
	 * Creates and loads the save-and-share interstitial. A failed load retries at once, and a
	 * close reloads it for the next save.
	 */
	public void loadAdmobFullScreenAd2(){
		admobExitAd = new com.google.android.gms.ads.InterstitialAd(this);
		admobExitAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

		AdSettings.addTestDevice("340745D568C903B57F582FBC4D62CBA1");
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("340745D568C903B57F582FBC4D62CBA1").build();
		
		admobExitAd.loadAd(adRequest);
		
		admobExitAd.setAdListener(new AdListener(){
			@Override
			public void onAdClicked() {
				adClicked = true;
				super.onAdClicked();
			}
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();

				// The reload happens first, so a new ad is on its way whether or not sharing
				// follows.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("8AF1A5FAF85A3E3267EEE4D18ABE103D").build();	
				
				admobExitAd.loadAd(adRequest);
				
				// After a click the user has left for the ad, so sharing is not launched on this
				// close; the next ad starts unclicked.
				if (adClicked)
				{
					adClicked = false;
					return;
				}
				
				canShareAfterAd = false;
				
				// Sharing starts only while the app is in front; otherwise the saved file simply
				// stays where saveBitmap put it.
				if (!isApplicationSentToBackground(SquareBlurActivity.this))
				{
					Intent intent = new Intent(SquareBlurActivity.this,ShareActivity.class);
					// saveBitmap set shareUri just before saveImage showed this ad, and saveImage
					// shows it only when saving succeeded.
					intent.putExtra("imageToShare-uri", shareUri.toString());
					startActivity(intent);	
				}				
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load leaves admobExitAd not loaded, so saveImage falls back to starting
				// ShareActivity itself.
				canShareAfterAd = false;
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("8AF1A5FAF85A3E3267EEE4D18ABE103D").build();
				admobExitAd.loadAd(adRequest);
			}
			
			@Override
			public void onAdLeftApplication() {
				
			}
			
			@Override
			public void onAdLoaded() {
				
				
			}
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}
		});
	}

	
	/**
	 * Creates and loads an interstitial from com.facebook.ads and publishes it to
	 * MyApplicationClass.interstitialAd_facebook right away. It is published again on load while
	 * the app is in front, and loads again after each dismissal.
	 */
	public void loadFacebookFullScreenAd() 
	{
		final com.facebook.ads.InterstitialAd faceBookAd = new com.facebook.ads.InterstitialAd(this,"YOUR_FACEBOOK_PLACEMENT_ID");
		AdSettings.addTestDevice("f7401540f7ee46a6b57c98fd2708ac59");
		
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		
		faceBookAd.loadAd();

		faceBookAd.setAdListener(new InterstitialAdListener()
		{
			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				// In the background a finished load does not publish again; the slot still holds
				// this ad from the assignment below.
				if(!isApplicationSentToBackground(SquareBlurActivity.this))
				{
					System.out.println("ad loaded^^^^^^^^^^^^^^^");					
					MyApplicationClass.interstitialAd_facebook= faceBookAd; 
															
				}
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad)
			{
				System.out.println("Dismissed  ^^^^^^^^^^^^^^^");

				// Reloads the same object so the shared slot soon holds a loaded ad again.
				faceBookAd.loadAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

		});

		MyApplicationClass.interstitialAd_facebook= faceBookAd;

	}
	
	/**
	 * True after showFullscreenAd found a loaded ad, false when none was ready.
	 */
	boolean adShown =false;
	
	/**
	 * Shows one app-wide interstitial, preferring the com.facebook.ads one and falling back to the
	 * Google one. A provider whose slot is empty is created and starts loading, but this call
	 * cannot show that new ad, because the slot was read before loading began.
	 */
	public void showFullscreenAd()
	{

		System.out.println("isadshowvalue" + adShown);
		
		com.facebook.ads.InterstitialAd faceAd = MyApplicationClass.interstitialAd_facebook;
		if (faceAd == null)
		{
			loadFacebookFullScreenAd();
		}

		com.google.android.gms.ads.InterstitialAd admobAd = MyApplicationClass.interstitialAd_admob;
		// The same lazy creation for the Google interstitial when its slot is empty.
		if(admobAd == null )	
			loadAdmobFullScreenAd();
		
		
		if (faceAd != null && faceAd.isAdLoaded())
		{
			// adShown becomes true as soon as a loaded ad is found, even when the app is in the
			// background and show is skipped.
			adShown = true;

			if(!isApplicationSentToBackground(SquareBlurActivity.this))
			{
				faceAd.show();
			}

		}
		else if (admobAd != null && admobAd.isLoaded())
		{
			adShown = true;

			if(!isApplicationSentToBackground(SquareBlurActivity.this))
			{
				admobAd.show();
			}
			
		} else
		{
			adShown = false;
			System.out.println("######################################");
		}

	}
	
	/**
	 * Closes one layer of UI per press, in a fixed order: frame list, colour strip with alpha bar,
	 * blur bar, layer panel, shapes panel. Only when none of these applies, with the tool row
	 * visible and the layer panel hidden, does it ask about exiting. It never calls super, so Back
	 * never closes the activity directly.
	 */
	@Override
	public void onBackPressed() 
	{
		if(maskScrollView.getVisibility() == View.VISIBLE)
		{
			maskScrollView.setVisibility(View.INVISIBLE);
			// Also makes sure the tool row shows again when the list closes.
			buttonLayout.setVisibility(View.VISIBLE);
			
			if(maskColorScrollView.getVisibility() == View.INVISIBLE)
			{
				framesButton.setColorFilter(Color.WHITE);
				framesLabel.setTextColor(Color.WHITE); 
			}
			
		}
		
		else if(maskColorScrollView.getVisibility() == View.VISIBLE)
		{
			maskColorScrollView.setVisibility(View.INVISIBLE);				
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);		
			framesButton.setColorFilter(Color.WHITE);
			framesLabel.setTextColor(Color.WHITE); 
		}
		else if(blurStrengthSeekBar.getVisibility() == View.VISIBLE)
		{				
			blurStrengthSeekBar.setVisibility(View.INVISIBLE);
			blurStrengthButton.setColorFilter(Color.WHITE);
			blurStrengthLabel.setTextColor(Color.WHITE);

		}
	
		else if((buttonLayout.getVisibility() == View.VISIBLE) && (layerChangerLayout.getVisibility() == View.VISIBLE))		
		{				
			layerChangerLayout.setVisibility(View.INVISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);	
			addLayerButton.setColorFilter(Color.WHITE);
			addLayerLabel.setTextColor(Color.WHITE);
								
		}
		else if(shapesLayout.getVisibility() == View.VISIBLE)
		{				
			buttonLayout.setVisibility(View.VISIBLE);
			shapesLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
			shapesButton.setColorFilter(Color.WHITE);
			shapesLabel.setTextColor(Color.WHITE); 

		}
		
		else if((buttonLayout.getVisibility() == View.VISIBLE) && (layerChangerLayout.getVisibility() == View.INVISIBLE))		
		{				
			showdialogbox();
		}
		
	}
	
	/**
	 * Tints the applied frame for the swatch tapped, matched by view id; an unknown id does
	 * nothing.
	 */
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.maskgreen:
			// ImageView.setColorFilter(int) uses SRC_ATOP mode, so the frame's opaque pixels take
			// the colour and its transparent ones stay clear. The alpha set by the seek bar still
			// applies on top.
			appliedMaskView.setColorFilter(Color.GREEN);
			break;

		case R.id.maskblue:
			appliedMaskView.setColorFilter(Color.BLUE);
			break;

		case R.id.maskred:
			appliedMaskView.setColorFilter(Color.RED);
			break;		
		
		case R.id.maskwhite:
			appliedMaskView.setColorFilter(Color.WHITE);
			break;
			
		case R.id.maskblack:
			appliedMaskView.setColorFilter(Color.BLACK);
			break;
		
		case R.id.maskcolor1:
			appliedMaskView.setColorFilter(Color.parseColor("#8E388E"));
			break;
		
		case R.id.maskcolor2:
			appliedMaskView.setColorFilter(Color.parseColor("#7171C6"));
			break;
		
		case R.id.maskcolor3:
			appliedMaskView.setColorFilter(Color.parseColor("#8E8E38"));
			break;
		
		case R.id.maskcolor4:
			appliedMaskView.setColorFilter(Color.parseColor("#C67171"));
			break;
		
		case R.id.maskcolor5:
			appliedMaskView.setColorFilter(Color.parseColor("#FFA500"));
			break;
		
		case R.id.maskcolor6:
			appliedMaskView.setColorFilter(Color.parseColor("#2e9f83"));
			break;
		
		case R.id.maskcolor7:
			appliedMaskView.setColorFilter(Color.parseColor("#666633"));
			break;
			
		case R.id.maskcolor8:
			appliedMaskView.setColorFilter(Color.parseColor("#f9a825"));
			break;
		
		case R.id.maskcolor9:
			appliedMaskView.setColorFilter(Color.parseColor("#006699"));
			break;
		
		case R.id.maskcolor10:
			appliedMaskView.setColorFilter(Color.parseColor("#f58996"));
			break;
		
		case R.id.maskcolor11:
			appliedMaskView.setColorFilter(Color.parseColor("#900c3e"));
			break;
		
		case R.id.maskcolor12:
			appliedMaskView.setColorFilter(Color.parseColor("#FF8000"));
			break;
		
		case R.id.maskcolor13:
			appliedMaskView.setColorFilter(Color.parseColor("#F0E68C"));
			break;
		
		case R.id.maskcolor14:
			appliedMaskView.setColorFilter(Color.parseColor("#97E075"));
			break;
		
		case R.id.maskcolor15:
			appliedMaskView.setColorFilter(Color.parseColor("#FF83FA"));
			break;
		
		case R.id.maskcolor16:
			appliedMaskView.setColorFilter(Color.parseColor("#E6CEA8"));
			break;
			
		case R.id.maskcolor17:
			appliedMaskView.setColorFilter(Color.parseColor("#A56B46"));
			break;
			
		case R.id.maskcolor18:
			appliedMaskView.setColorFilter(Color.parseColor("#B55239"));
			break;
		
		case R.id.maskcolor19:
			appliedMaskView.setColorFilter(Color.parseColor("#FFAEB9"));
			break;
		
		case R.id.maskcolor20:
			appliedMaskView.setColorFilter(Color.parseColor("#8D4A43"));
			break;
		
		case R.id.maskcolor21:
			appliedMaskView.setColorFilter(Color.parseColor("#75E0A3"));
			break;
		
		case R.id.maskcolor22:
			appliedMaskView.setColorFilter(Color.parseColor("#91553D"));
			break;
		
		case R.id.maskcolor23:
			appliedMaskView.setColorFilter(Color.parseColor("#35ABE5"));
			break;		
			
		case R.id.maskcolor24:
			appliedMaskView.setColorFilter(Color.parseColor("#E2BF88"));
			break;
		
		case R.id.maskcolor25:
			appliedMaskView.setColorFilter(Color.parseColor("#0E7C62"));
			break;
			
		case R.id.maskcolor26:
			appliedMaskView.setColorFilter(Color.parseColor("#5ADBED"));
			break;
		
		case R.id.maskcolor27:
			appliedMaskView.setColorFilter(Color.parseColor("#B7B7B7"));
			break;
			
		case R.id.maskcolor28:
			appliedMaskView.setColorFilter(Color.parseColor("#D435E5"));
			break;
			
		case R.id.maskcolor29:
			appliedMaskView.setColorFilter(Color.parseColor("#212121"));
			break;
		
		case R.id.maskcolor30:
			appliedMaskView.setColorFilter(Color.parseColor("#A035E5"));
			break;
			
		case R.id.maskcolor31:
			appliedMaskView.setColorFilter(Color.parseColor("#E5502E"));
			break;
		case R.id.maskcolor32:
			appliedMaskView.setColorFilter(Color.parseColor("#ef9a9a"));
			break;
			
		case R.id.maskcolor33:
			appliedMaskView.setColorFilter(Color.parseColor("#4a148c"));
			break;

		case R.id.maskcolor34:
			appliedMaskView.setColorFilter(Color.parseColor("#f8bbd0"));
			break;
		case R.id.maskcolor35:
			appliedMaskView.setColorFilter(Color.parseColor("#00e5ff"));
			break;
		case R.id.maskcolor36:
			appliedMaskView.setColorFilter(Color.parseColor("#b39ddb"));
			break;
			
		case R.id.maskcolor37:
			appliedMaskView.setColorFilter(Color.parseColor("#ffea00"));
			break;
			
		case R.id.maskcolor38:
			appliedMaskView.setColorFilter(Color.parseColor("#ff9800"));
			break;
			
		case R.id.maskcolor39:
			appliedMaskView.setColorFilter(Color.parseColor("#00c853"));
			break;
			
		case R.id.maskcolor40:
			appliedMaskView.setColorFilter(Color.parseColor("#f50057"));
			break;

		case R.id.maskcolor41:
			appliedMaskView.setColorFilter(Color.parseColor("#80cbc4"));
			break;

		}

	}

	/**
	 * Setup order matters: the content view comes before any findViewById, the layer stack is
	 * cleared before the first image is decoded, and the first layer is pushed only after decoding
	 * succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);

		// Before API 16, fullscreen is requested through window flags before the content view is
		// set; later versions get the same flag added right after it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	    {
	       getWindow().setFlags(
	                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    } 
	    setContentView(R.layout.activity_square_blur);

	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // Only starts the permission request. The return value is not used, and loading continues
	    // without it.
	    checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
	    
		// The first ads are requested before the view fields are bound; showFullscreenAd touches
		// only ad slots, so it does not need them.
		showFullscreenAd();
		loadAdmobFullScreenAd2();

	    rootLayout=(RelativeLayout) findViewById(R.id.rootlayout);
	    
	    blurStrengthButton=(ImageButton) findViewById(R.id.blurstreangth);
	    addLayerButton=(ImageButton) findViewById(R.id.addlayer);
	    framesButton=(ImageButton) findViewById(R.id.frames);
	    shapesButton=(ImageButton) findViewById(R.id.shapes);
		shareButton=(ImageButton) findViewById(R.id.Share);
		
		increaseLayerButton=(Button) findViewById(R.id.increaselayer);
		decreaseLayerButton=(Button) findViewById(R.id.decreaselayer);
		
		blurStrengthLabel=(TextView) findViewById(R.id.textviewblurstreangth);
		addLayerLabel=(TextView) findViewById(R.id.textviewaddlayer);
		framesLabel=(TextView) findViewById(R.id.textviewframes);
		shapesLabel=(TextView) findViewById(R.id.textviewshapes);
		
		blurStrengthSeekBar=(SeekBar) findViewById(R.id.blurstrengthseekbar);
		
		layerChangerLayout=(LinearLayout) findViewById(R.id.layerchanger);
		
		appliedMaskView = (ImageView) findViewById(R.id.appliedmask);
		
		buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout);		
		maskScrollView = (ScrollView) findViewById(R.id.maskscrollview);
		maskColorScrollView = (HorizontalScrollView) findViewById(R.id.maskcolorscrollview);	
		maskAlphaSeekBar = (SeekBar) findViewById(R.id. maskalphaseekbar);
		
		 shapeBlurFrame =(FrameLayout)findViewById(R.id.shapeblurframelayout);
		 shapesLayout=(LinearLayout)findViewById(R.id.shapblurshapeslayout);
		 shapeBlurSeekBar=(SeekBar)findViewById(R.id.shapeblurseekbar);
		 
		 shape1Image=(ImageView)findViewById(R.id.shape1);
		 shape2Image=(ImageView)findViewById(R.id.shape2);
		 shape3Image=(ImageView)findViewById(R.id.shape3);
		 shape4Image=(ImageView)findViewById(R.id.shape4);
		 shape5Image=(ImageView)findViewById(R.id.shape5);
		 shape6Image=(ImageView)findViewById(R.id.shape6);
		 shape7Image=(ImageView)findViewById(R.id.shape7);
		 shape8Image=(ImageView)findViewById(R.id.shape8);
		 shape9Image=(ImageView)findViewById(R.id.shape9);
		 shape10Image=(ImageView)findViewById(R.id.shape10);
		 shape11Image=(ImageView)findViewById(R.id.shape11);
		 shape12Image=(ImageView)findViewById(R.id.shape12);
		 shape13Image=(ImageView)findViewById(R.id.shape13);
		 shape14Image=(ImageView)findViewById(R.id.shape14);
		 shape15Image=(ImageView)findViewById(R.id.shape15);
		 shape16Image=(ImageView)findViewById(R.id.shape16);
		 shape17Image=(ImageView)findViewById(R.id.shape17);
		 shape18Image=(ImageView)findViewById(R.id.shape18);
		 shape19Image=(ImageView)findViewById(R.id.shape19);
		 shape20Image=(ImageView)findViewById(R.id. shape20);
		 shape21Image=(ImageView)findViewById(R.id.shape21);
		 shape22Image=(ImageView)findViewById(R.id.shape22);
		 shape23Image=(ImageView)findViewById(R.id.shape23);
		 shape24Image=(ImageView)findViewById(R.id.shape24);
		 shape25Image=(ImageView)findViewById(R.id.shape25);
		 shape26Image=(ImageView)findViewById(R.id.shape26);
		 shape27Image=(ImageView)findViewById(R.id.shape27);
		 shape28Image=(ImageView)findViewById(R.id.shape28);
		 shape29Image=(ImageView)findViewById(R.id.shape29);
		 shape30Image=(ImageView)findViewById(R.id.shape30);
		 shape31Image=(ImageView)findViewById(R.id.shape31);
		 shape32Image=(ImageView)findViewById(R.id.shape32);
		
		toolsLayout = (LinearLayout) findViewById(R.id.linearlayout);
	
		 tutorialView= new TutorialView(this);
		
		// The launching intent must carry the image Uri as a string extra under image_Uri;
		// Uri.parse throws NullPointerException for a missing extra.
		imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    // This local copy shadows the field; both hold the display width in pixels.
	    int screenWidth = metrics.widthPixels;
			
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		// Example: on a 1080 by 1920 display, maskButtonWidth is 270 and maskButtonHeight is 480.
		maskButtonWidth=this.screenWidth/4;
		maskButtonHeight=this.screenHeight/4;
		
		baseLayout = (RelativeLayout) findViewById(R.id.baselayout);		
        // Width and height both use the screen width, so the area is square and matches the
        // screenWidth by screenWidth crop.
        baseLayout.getLayoutParams().width = screenWidth;
		baseLayout.getLayoutParams().height = screenWidth;				
			    
		// The stack is static and outlives the activity, so entries from an earlier session are
		// dropped before this image becomes the first layer.
		ConstantValues.layerStack.clear();
		
	    setImageWithBlur();
	    // On failure nothing is pushed, leaving the stack empty.
	    if (isFinishing())
	    	return;
	    
	    // This first entry is the cropped base on which every later layer snapshot is stacked.
	    ConstantValues.layerStack.add(scaledBitmap);
	    
		// Shape 1 is the default selection; the two lines below mark it so the UI matches
		// ConstantValues.squareShape.
		ConstantValues.squareShape = 1;
		ConstantValues.shapeFamily = 0;

		selectedshape();
		shape1Image.setImageResource(R.drawable.sic25);

		// The shape view's starting source: the base blurred at 50, independent of blurRadius.
		blurredBitmap = NativeStackBlur.process(scaledBitmap, 50);

	    blurStrengthSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{   
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Released at 0, nothing changes and the previous blur stays. Released at 40,
				// blurRadius becomes 40 and the blur is redrawn.
				if (blurStrengthSeekBar.getProgress() > 0)	
				{
					blurRadius = blurStrengthSeekBar.getProgress();
		    		DisplayBlurredImage(blurRadius);				
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress_levels, boolean action_from_user)
			{
				
			}
		});

		maskAlphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress_levels, boolean action_from_user) 
			{
		    	// Read from the bar itself and applied on every move, not only on release.
		    	appliedMaskView.setImageAlpha(maskAlphaSeekBar.getProgress());
		    }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				
			}
		});
		
		
		shapeBlurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress = shapeBlurSeekBar.getProgress();
				// Blurs again from the sharp base, so moving back to a lower value gives a lighter
				// blur rather than blurring the blur again.
				blurredBitmap = NativeStackBlur.process(scaledBitmap, progress);
				shapeBlurFrame.removeAllViews();

				// With the flags off, the frame stays empty after the removeAllViews above.
				if(isblurimage&&!isoriginalimage)
				{
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
				}
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress_levels, boolean action_from_user)
			{
				
			}
		});

} 
	/**
	 * Recycles every non-null bitmap field and unregisters the shape view's receiver before
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if (screenshot != null)
			screenshot.recycle();
		if (scaledBitmap != null)
			scaledBitmap.recycle();
		if (blurredBitmap != null)
			blurredBitmap.recycle();
		if (maskBitmap != null)
			maskBitmap.recycle();
		if (sourceBitmap != null)
			sourceBitmap.recycle();
		if (blurredLayerBitmap != null)
			blurredLayerBitmap.recycle();
		if (screenshotBitmap != null)
			screenshotBitmap.recycle();
		if (scaledBitmap != null)
			scaledBitmap.recycle();
		// The shape view registers its receiver when it is built in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tutorialView.mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Handles only the storage request code. An empty grantResults array means the request was
	 * cancelled, and a denial gets no further handling.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case CHECK_PERMISSION_REQUEST_WRITE_STORAGE:
			{
				if (grantResults.length > 0)
				{
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						Environment.getExternalStorageDirectory().canWrite();
					}
				}				
			}			
		}
	}

	/**
	 * Writes the bitmap as PNG under BlurPhotoSquare with a random name suffix of 0..999, moved on
	 * to the next free number where a file has it. It registers the path in MediaStore and keeps
	 * its file Uri in shareUri, which the share steps read. A failed write sets shareUri to null. A
	 * null or recycled bitmap leaves shareUri unchanged.
	 */
	public void saveBitmap(Bitmap bitmap)
	{

		if (bitmap != null && !bitmap.isRecycled())
		{

			// If the folder cannot be made, the write below fails and shareUri becomes null.
			File dir = new File(Environment.getExternalStorageDirectory() + "/BlurPhotoSquare");

			dir.mkdirs();
			Random r = new Random();
			// nextInt(1000) gives 0..999; for example 42 produces blurphotosquare_42.png, or
			// blurphotosquare_43.png when that file exists.
			int randomNumber = r.nextInt(1000);

			File file = new File(dir, String.format("%s_%d.png", "blurphotosquare",randomNumber));
			// Counts upward past a taken name, and the number can pass 999: a taken 999 leads to
			// blurphotosquare_1000.png.
			while (file.exists())
				file = new File(dir, String.format("%s_%d.png", "blurphotosquare",++randomNumber));

			// try-with-resources closes the stream on both success and failure.
			try (FileOutputStream fOut = new FileOutputStream(file)) {

				// compress returns false when it cannot encode; turning that into an IOException
				// sends it to the same catch as a failed open.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut))
					throw new IOException("PNG not written");

			} catch (Exception e) {
				shareUri = null;
				return;
			}

			ContentValues values = new ContentValues(3);

			values.put(MediaStore.Images.Media.TITLE, "blurphotosquare");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// DATA stores the absolute file path, so the gallery entry points at this file.
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			shareUri = Uri.fromFile(file.getAbsoluteFile());

			// The insert comes after shareUri is set; the Uri it returns is not kept, so sharing
			// uses the file Uri.
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		}

	}

	/**
	 * Saves the current screen and then shares it, with a progress dialog shown while the work
	 * waits 1000 ms on the main thread.
	 */
	public void saveImage(View v)
	{
		shareButton.setColorFilter(Color.parseColor("#00BCD4"));
		
		savingDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
				
		// The delayed task runs on the main thread after the dialog and the button highlight have
		// had time to draw.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{		
				shareButton.setColorFilter(Color.WHITE);
	
				// Captures rootLayout, the whole screen rather than only the square.
				screenshotBitmap =getScreenShot(rootLayout);
				saveBitmap(screenshotBitmap);				
				if (shareUri == null)
				{
					savingDialog.dismiss();
					Toast.makeText(SquareBlurActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// In front: with the exit ad loaded, sharing waits for its close callback;
				// otherwise ShareActivity starts at once with the file Uri string.
				if(!isApplicationSentToBackground(SquareBlurActivity.this))
				 {
				     if(admobExitAd != null && admobExitAd.isLoaded())
				 	 {
					    admobExitAd.show(); 		
					 }
		    		 else
		    		 {
		    			Intent intent = new Intent(SquareBlurActivity.this,ShareActivity.class);
					    intent.putExtra("imageToShare-uri", shareUri.toString());
					    startActivity(intent);
		    		 }
				 } 
				 else
		          {
						// In the background, the just-saved file is deleted off the main thread
						// and its path scanned again, so the media store can drop the entry
						// saveBitmap inserted.
						final File file = new File(shareUri.getPath());
						new AsyncTask<Void, Void, Void>() 
						{
							
							@Override
							protected Void doInBackground(Void... params) 
							{
								String filePath = shareUri.getPath();
								file.delete();
								if (file.exists())
								{
									file.delete();
								}
								
								MediaScannerConnection.scanFile(getApplicationContext(), new String[] { filePath }, null,null);
								return null;
							}
						}.execute();
				    }
							
					// Dismissed on every path past the failure check, including the background
					// one, possibly before the deletion task has finished.
					savingDialog.dismiss();
				}
			},1000);
	}
	
	/**
	 * Scales source up or down so it covers a newHeight by newWidth bitmap, centres it and cuts
	 * off whatever overflows. In the argument order, height comes before width.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {  
	    int sourceWidth = source.getWidth();  
	    int sourceHeight = source.getHeight();  

	    // Compute the scaling factors to fit the new height and width, respectively.  
	    // To cover the final image, the final scaling will be the bigger   
	    // of these two.  
	    float xScale = (float) newWidth / sourceWidth;  
	    float yScale = (float) newHeight / sourceHeight;  
	    // Example: a 1000 by 500 source going into 720 by 720 gives xScale 0.72 and yScale 1.44.
	    // The larger, 1.44, makes it 1440 by 720, so both sides are covered.
	    float scale = Math.max(xScale, yScale);  

	    // Now get the size of the source bitmap when scaled  
	    float scaledWidth = scale * sourceWidth;  
	    float scaledHeight = scale * sourceHeight;  

	    // Let's find out the upper left coordinates if the scaled bitmap  
	    // should be centered in the new size give by the parameters  
	    float left = (newWidth - scaledWidth) / 2;  
	    // Continuing the example, left is (720 - 1440) / 2 = -360 and top is 0, so 360 px are cut
	    // from each side.
	    float top = (newHeight - scaledHeight) / 2;  

	    // The target rectangle for the new, scaled version of the source bitmap  
	    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);  

	    // Finally, we create a new bitmap of the specified size and draw our new,  
	    // scaled bitmap onto it.  
	    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());  
	    Canvas canvas = new Canvas(dest);  
	    // Drawing into targetRect scales the whole source, and the canvas clips anything outside
	    // dest.
	    canvas.drawBitmap(source, null, targetRect, null);  

	    return dest;  
	} 
	
	/**
	 * Removes the selection marker from all 32 shape thumbnails; resource id 0 leaves a view with
	 * no drawable. Callers then set the marker on the chosen one.
	 */
	public void selectedshape()
	{
		shape1Image.setImageResource(0);
		shape2Image.setImageResource(0);
		shape3Image.setImageResource(0);
		shape4Image.setImageResource(0);
		shape5Image.setImageResource(0);
		shape6Image.setImageResource(0);
		shape7Image.setImageResource(0);
		shape8Image.setImageResource(0);
		shape9Image.setImageResource(0);
		shape10Image.setImageResource(0);
		shape11Image.setImageResource(0);
		shape12Image.setImageResource(0);
		shape13Image.setImageResource(0);
		shape14Image.setImageResource(0);
		shape15Image.setImageResource(0);
		shape16Image.setImageResource(0);
		shape17Image.setImageResource(0);
		shape18Image.setImageResource(0);
		shape19Image.setImageResource(0);
		shape20Image.setImageResource(0);
		shape21Image.setImageResource(0);
		shape22Image.setImageResource(0);
		shape23Image.setImageResource(0);
		shape24Image.setImageResource(0);
		shape25Image.setImageResource(0);
		shape26Image.setImageResource(0);
		shape27Image.setImageResource(0);
		shape28Image.setImageResource(0);
		shape29Image.setImageResource(0);
		shape30Image.setImageResource(0);
		shape31Image.setImageResource(0);
		shape32Image.setImageResource(0);
		
	}

	
	/**
	 * Loads the image from imageUri and centre-crops it to a screenWidth square. It shows that
	 * square in the main and sub views, then overlays the blurred version at blurRadius. On a null
	 * or under 10 px decode, it shows a toast, calls finish and returns; onCreate then stops too.
	 */
	public void setImageWithBlur()
	{

		// Reset so that a failed decode shows up as null below.
		sourceBitmap = null;	

		try 
		{
			InputStream inputStream = getContentResolver().openInputStream(imageUri);
			// decodeStream returns null for data it cannot decode, which the check below handles.
			sourceBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} 
		catch (IOException e)
		{e.printStackTrace();} 
		
		if(sourceBitmap == null)
		{
			Toast.makeText(this, "Image is Empty. Please Select another Image",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// Images under 10 px on either side are refused, for example 9 by 500.
		if (sourceBitmap.getWidth() < 10 || sourceBitmap.getHeight() < 10)
		{
			Toast.makeText(this, "Image is Empty. Please Select another Image",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int screenWidth = metrics.widthPixels;
	    
	    // A square of the screen width, for example 1080 by 1080 on a screen 1080 px wide.
	    scaledBitmap= scaleCenterCrop(sourceBitmap,screenWidth,screenWidth);
	    
		blurImageView = (ImageView) findViewById(R.id.imageviewblur);
		blurImageView.setImageBitmap(scaledBitmap);
		
		System.out.println("#####################imageBitmap: width = "
				+ scaledBitmap.getWidth() + " height = " + scaledBitmap.getHeight());
		
		subImageView = (ImageView) findViewById(R.id.subimageview);
		subImageView.setImageBitmap(scaledBitmap);
		
		// Blurs the new base at the current blurRadius and shows it in blurImageView, replacing
		// the sharp copy set above.
		DisplayBlurredImage(blurRadius);
		
	}
	
	/**
	 * Makes bitmap the new base for a layer: crops it to the screen-width square, then shows it
	 * sharp in subimageview_layer and blurred at a fixed 50 in blurImageView. blurRadius and the
	 * seek bar keep their values.
	 */
	public void setImageWithBlur(Bitmap bitmap)
	{
	
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int screenWidth = metrics.widthPixels;
		
	    scaledBitmap= scaleCenterCrop(bitmap,screenWidth,screenWidth);
	    
		blurImageView.setImageBitmap(scaledBitmap);
		
		subImageView = (ImageView) findViewById(R.id.subimageview_layer);
		subImageView.setImageBitmap(scaledBitmap);
		
		DisplayBlurredImage(50);
		
	}
	
	/**
	 * Toggles the shapes panel. Opening it also rebuilds the shape view over blurredBitmap,
	 * whatever shapeMode is, then asks for garbage collection.
	 */
	public void shapeblur(View v)
	{
		if(shapesLayout.getVisibility() == View.INVISIBLE)
		{
			blurStrengthButton.setColorFilter(Color.WHITE);
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.WHITE); 
			shapesButton.setColorFilter(Color.parseColor("#00BCD4")); 
			
			blurStrengthLabel.setTextColor(Color.WHITE);
			addLayerLabel.setTextColor(Color.WHITE);
			framesLabel.setTextColor(Color.WHITE); 
			shapesLabel.setTextColor(Color.parseColor("#00BCD4")); 
					
			maskColorScrollView.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);

			maskScrollView.setVisibility(View.INVISIBLE);
			
			shapesLayout.setVisibility(View.VISIBLE);
			shapeBlurSeekBar.setVisibility(View.VISIBLE);
			
			// addView throws IllegalStateException for a view that still has a parent, so the
			// frame is emptied before tutorialView is added again.
			shapeBlurFrame.removeAllViews();
			tutorialView.init(blurredBitmap);
			shapeBlurFrame.addView(tutorialView);
            freeMemory();			
		}
		
		else 
		{
			shapesButton.setColorFilter(Color.WHITE);
			shapesLabel.setTextColor(Color.WHITE);
			shapesLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Selects shape n: ConstantValues.squareShape records n, all highlights are cleared, and the
	 * tapped one gets the marker. The shape view is then rebuilt over the unblurred image
	 * (shapeMode 0) or the blurred one (shapeMode 1). Removing the view before init and re-adding
	 * it forces a fresh attach with the new bitmap.
	 */
	public void shapeclick(View v)
	{
		// Ids other than the 32 shape thumbnails fall through with no change. The cases differ
		// only in the number stored and the thumbnail that gets the marker.
		switch (v.getId())
		{
			case R.id.shape1:
				ConstantValues.squareShape = 1;
				selectedshape();
				shape1Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					// removeAllViews must come before addView in every branch, since tutorialView
					// may still sit in this frame from the previous selection.
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory(); 
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();                     
				}
				
				break;
				
			case R.id.shape2:
				ConstantValues.squareShape = 2;
				selectedshape();
				shape2Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
				shapeBlurFrame.removeAllViews();
				tutorialView.init(scaledBitmap);
				shapeBlurFrame.addView(tutorialView);
                freeMemory();
				}
				else if(shapeMode==1)
				{
				shapeBlurFrame.removeAllViews();
				tutorialView.init(blurredBitmap);
				shapeBlurFrame.addView(tutorialView);
                freeMemory();
				}
				
			break;
			
			case R.id.shape3:
				ConstantValues.squareShape = 3;
				selectedshape();
				shape3Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
				shapeBlurFrame.removeAllViews();
				tutorialView.init(scaledBitmap);
				shapeBlurFrame.addView(tutorialView);
                freeMemory();
				}
				
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
	
		    break;
		    
			case R.id.shape4:
				ConstantValues.squareShape = 4;
				selectedshape();
				shape4Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
			break;
			
			case R.id.shape5:
				ConstantValues.squareShape = 5;
				selectedshape();
				shape5Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
					freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
			
			case R.id.shape6:
				ConstantValues.squareShape = 6;
				selectedshape();
				shape6Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
			break;
		    	
			case R.id.shape7:
				ConstantValues.squareShape = 7;
				selectedshape();
				shape7Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
							
			break;
			case R.id.shape8:
				ConstantValues.squareShape = 8;
				selectedshape();
				shape8Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
			break;
		    case R.id.shape9:
		    	ConstantValues.squareShape = 9;
				selectedshape();
				shape9Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
		    break;
                 
		    case R.id.shape10:
		    	ConstantValues.squareShape = 10;
				selectedshape();
				shape10Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
		    break;
                     
		    case R.id.shape11:
		    	ConstantValues.squareShape = 11;
				selectedshape();
				shape11Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
		    break;
		    	
		    case R.id.shape12:
		    	ConstantValues.squareShape = 12;
				selectedshape();
				shape12Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape13:
		    	ConstantValues.squareShape = 13;
				selectedshape();
				shape13Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape14:
		    	ConstantValues.squareShape = 14;
				selectedshape();
				shape14Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    case R.id.shape15:
		    	ConstantValues.squareShape = 15;
				selectedshape();
				shape15Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape16:
		    	ConstantValues.squareShape = 16;
				selectedshape();
				shape16Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    case R.id.shape17:
		    	ConstantValues.squareShape = 17;
				selectedshape();
				shape17Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape18:
		    	ConstantValues.squareShape = 18;
				selectedshape();
				shape18Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape19:
		    	ConstantValues.squareShape = 19;
				selectedshape();
				shape19Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape20:
		    	ConstantValues.squareShape = 20;
				selectedshape();
				shape20Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape21:
		    	ConstantValues.squareShape = 21;
				selectedshape();
				shape21Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    case R.id.shape22:
		    	ConstantValues.squareShape = 22;
				selectedshape();
				shape22Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape23:
		    	ConstantValues.squareShape = 23;
				selectedshape();
				shape23Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape24:
		    	ConstantValues.squareShape = 24;
				selectedshape();
				shape24Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape25:
		    	ConstantValues.squareShape = 25;
				selectedshape();
				shape25Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
		    break;

		    case R.id.shape26:
		    	ConstantValues.squareShape = 26;
				selectedshape();
				shape26Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;

		    case R.id.shape27:
		    	ConstantValues.squareShape = 27;
				selectedshape();
				shape27Image.setImageResource(R.drawable.sic25);
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				
		    break;

		    case R.id.shape28:
		    	ConstantValues.squareShape = 28;
				selectedshape();
				shape28Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;
		    
		    case R.id.shape29:
		    	ConstantValues.squareShape = 29;
				selectedshape();
				shape29Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();					
				}
				
		    break;
		    
		    case R.id.shape30:
		    	ConstantValues.squareShape = 30;
				selectedshape();
				shape30Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();
				}
				
		    break;

		    case R.id.shape31:
		    	ConstantValues.squareShape = 31;
				selectedshape();
				shape31Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
	                freeMemory();					
				}
				
		    break;

		    // Last shape: the shapeNImage fields and the squareShape values run from 1 to 32 in
		    // step.
		    case R.id.shape32:
		    	ConstantValues.squareShape = 32;
				selectedshape();
				shape32Image.setImageResource(R.drawable.sic25);	
				
				if(shapeMode==0)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(scaledBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				else if(shapeMode==1)
				{
					shapeBlurFrame.removeAllViews();
					tutorialView.init(blurredBitmap);
					shapeBlurFrame.addView(tutorialView);
                    freeMemory();
				}
				
		    break;
			
		}
	}
	
	
	/**
	 * Toggles the blur strength bar. Opening it hides every other panel and highlights only this
	 * tool.
	 */
	public void showOrHideSeekBar(View v)
	{	
		if(blurStrengthSeekBar.getVisibility() == View.INVISIBLE) 
		{
			blurStrengthButton.setColorFilter(Color.parseColor("#00BCD4"));
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.WHITE);
			shapesButton.setColorFilter(Color.WHITE);
			blurStrengthLabel.setTextColor(Color.parseColor("#00BCD4"));
			addLayerLabel.setTextColor(Color.WHITE);
			framesLabel.setTextColor(Color.WHITE);
			shapesLabel.setTextColor(Color.WHITE);

			maskColorScrollView.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);
			maskScrollView.setVisibility(View.INVISIBLE);
			shapesLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
			layerChangerLayout.setVisibility(View.INVISIBLE);

			blurStrengthSeekBar.setVisibility(View.VISIBLE);			
			// Moves the thumb back to 25 without changing the image. onProgressChanged is empty
			// and the blur updates only on release, so the picture keeps its current radius until
			// the user lets go.
			blurStrengthSeekBar.setProgress(25);

		}
		else
		{
			blurStrengthButton.setColorFilter(Color.WHITE);
			blurStrengthLabel.setTextColor(Color.WHITE);
			blurStrengthSeekBar.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Asks before leaving. YES finishes the activity, which leads to onDestroy recycling the
	 * bitmaps; NO only closes the dialog.
	 */
	public void showdialogbox()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Do you want to exit?");
		builder.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
		
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						
						finish();
						dialog.dismiss();
					}
				});
		
		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
		
		
	}
	
	
	}
