/*
 * Produces a blurred, downscaled copy of the bitmap shown in an ImageView, using RenderScript's
 * intrinsic Gaussian blur.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;


public class BlurImageViewUtil {

    private static final float BITMAP_SCALE = 0.4f;

    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(ImageView v, Context c) {
        // Shrinks to 40% first, so a 500x300 view gives a 200x120 bitmap; this makes the blur
        // cheaper and widens it relative to the image.
        int width = Math.round(v.getWidth() * BITMAP_SCALE);
        int height = Math.round(v.getHeight() * BITMAP_SCALE);
        // The cast requires the view's drawable to be a BitmapDrawable, and the target size comes
        // from the view's size, not the image's.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) v.getDrawable()).getBitmap(), width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(c);
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }
}
