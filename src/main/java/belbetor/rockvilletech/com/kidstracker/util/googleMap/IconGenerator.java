/*
 * Renders a label into a bitmap whose size is the measured text width and the font's
 * ascent-to-descent height, each plus 10 pixels of padding on both sides, filled white with the
 * text drawn in black at size 32 by the paint set up in the constructor.
 */
package belbetor.rockvilletech.com.kidstracker.util.googleMap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a text label on a white bitmap for use as a map marker icon, anchored at its bottom
 * centre.
 */
public class IconGenerator {

    private static final int PADDING = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconGenerator() {
        paint.setTextSize(32);
        paint.setColor(Color.BLACK);
    }

    public Bitmap makeIcon(CharSequence text) {
        String label = text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(label)) + 2 * PADDING;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * PADDING;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Ascent is negative, so a baseline at PADDING minus ascent puts the top of the tallest
        // glyph exactly PADDING pixels below the top edge.
        canvas.drawText(label, PADDING, PADDING - metrics.ascent, paint);
        return bitmap;
    }

    public float getAnchorU() {
        return 0.5f;
    }

    public float getAnchorV() {
        return 1f;
    }
}
