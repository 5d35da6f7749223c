package com.dalladex.blurframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture that an editor saved, whose URI comes in the extra "imageToShare-uri", and
 * shares it through the system share sheet.
 */
public class ShareActivity extends Activity {

    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Every caller must pass "imageToShare-uri", because Uri.parse throws on a null string.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.sharedimage)).setImageURI(imageUri);
    }

    public void shareImage(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The type is fixed to PNG because the editors save PNG files.
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Share image"));
    }
}
