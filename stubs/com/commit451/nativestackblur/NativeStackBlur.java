/*
 * Stand-in for the native stack blur library, which no reachable registry serves: a small
 * replacement written for this project, in plain Java.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /**
     * Returns a new bitmap blurred with a stack (triangle) kernel of the given radius: a pixel at
     * distance i from the centre weighs radius + 1 - i, and edges repeat the border pixel. The
     * input stays unchanged; a radius under 1 gives an unblurred copy.
     */
    public static Bitmap process(Bitmap original, int radius) {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        blurLines(pixels, pass, w, h, 1, w, radius);
        blurLines(pass, pixels, h, w, w, 1, radius);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of the given length; step moves along a line and lineStep from one line to the
     * next.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep,
                                  int radius) {
        long total = (long) (radius + 1) * (radius + 1);
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int x = 0; x < length; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    int pos = Math.min(length - 1, Math.max(0, x + i));
                    int weight = radius + 1 - Math.abs(i);
                    int c = in[start + pos * step];
                    a += weight * (c >>> 24);
                    r += weight * ((c >> 16) & 0xff);
                    g += weight * ((c >> 8) & 0xff);
                    b += weight * (c & 0xff);
                }
                out[start + x * step] = (int) (a / total) << 24 | (int) (r / total) << 16
                        | (int) (g / total) << 8 | (int) (b / total);
            }
        }
    }
}
