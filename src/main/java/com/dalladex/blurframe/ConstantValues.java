package com.dalladex.blurframe;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * State shared by the editors and TutorialView: b is the square editor's layer stack, c the
 * square editor's shape, d the PIP editor's shape, and e the shape family that TutorialView.init
 * loads (0 for c, 1 for d).
 */
public class ConstantValues {
    public static ArrayList<Bitmap> b = new ArrayList<Bitmap>();
    public static int c;
    public static int d;
    public static int e;
}
