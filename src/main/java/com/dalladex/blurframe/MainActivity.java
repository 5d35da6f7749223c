package com.dalladex.blurframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * The launcher: the user picks a picture from the gallery and opens it in the square editor or
 * in the PIP editor, which read its URI string from the extra "image_Uri".
 */
public class MainActivity extends Activity {

    private static final int PICK_FOR_SQUARE = 1;
    private static final int PICK_FOR_PIP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openSquareEditor(View v) {
        pickImage(PICK_FOR_SQUARE);
    }

    public void openPipEditor(View v) {
        pickImage(PICK_FOR_PIP);
    }

    private void pickImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, starts no editor and the launcher stays
        // open.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Any request code other than PICK_FOR_SQUARE opens the PIP editor.
        Intent editor = new Intent(this, requestCode == PICK_FOR_SQUARE ? SquareBlurActivity.class : PipBlurActivity.class);
        // Sent as a string rather than a Uri because the editors read the extra as a URI string.
        editor.putExtra("image_Uri", data.getData().toString());
        startActivity(editor);
    }
}
