package com.dalladex.blurframe;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * State shared by the editors and TutorialView: the square editor's layer stack, the square
 * editor's shape, the PIP editor's shape, and the shape family that TutorialView.init loads (0 for
 * squareShape, 1 for pipShape).
 */
public class ConstantValues {
    /**
     * Static, so the stack outlives each editor. Opening the square editor leaves one bitmap on
     * it, and removing a layer with one bitmap left keeps it.
     */
    public static ArrayList<Bitmap> layerStack = new ArrayList<Bitmap>();
    public static int squareShape;
    public static int pipShape;
    public static int shapeFamily;
}
