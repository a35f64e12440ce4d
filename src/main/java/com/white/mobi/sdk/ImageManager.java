/*
 * Makes each image as a new ARGB_8888 bitmap filled with one colour, so every call allocates a
 * fresh bitmap that the caller owns.
 */
package com.white.mobi.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The wall's images: plain placeholders of one solid colour each, made in code.
 */
public class ImageManager {

    public static Bitmap getHeaderLogo() {
        return solid(300, 100, Color.parseColor("#FF6E05"));
    }

    public static Bitmap getFooterLogo() {
        return solid(300, 80, Color.parseColor("#C35709"));
    }

    public static Bitmap getCloseIcon() {
        return solid(40, 40, Color.WHITE);
    }

    public static Bitmap getDefaultIcon() {
        return solid(120, 120, Color.LTGRAY);
    }

    public static Bitmap getPointerIcon() {
        return solid(36, 36, Color.parseColor("#4D4D4D"));
    }

    /**
     * Example: getCloseIcon gives a 40 by 40 white bitmap; at four bytes per pixel that is 6,400
     * bytes.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
