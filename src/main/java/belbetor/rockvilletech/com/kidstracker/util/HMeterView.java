/*
 * Draws a circular gauge in which a wedge proportional to the current value reveals a glow image
 * through an opaque cover. init reads a square size in dp, converts it to pixels and prepares a
 * paint that erases pixels. onDraw picks the image pair and full-scale value for the meter type,
 * paints the glow, then paints the plain image onto a cached cover bitmap, cuts a wedge out of it
 * and lays the cover on top. setSpeed and setMeterType trigger a redraw; setMaxValue does not, and
 * any of the six listed types overwrites maxValue on the next draw.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import belbetor.rockvilletech.com.kidstracker.R;

public class HMeterView extends View {

    public static final int METER_TYPE_FUEL = 1;
    public static final int METER_TYPE_MILEAGE = 2;
    public static final int METER_TYPE_BREAKS = 3;
    public static final int METER_TYPE_TEMPERATURE = 4;
    public static final int METER_TYPE_RPM = 5;
    public static final int METER_TYPE_SPEED = 6;
    Paint paint;
    public static int speed_max_value = 300;
    Path path;
    private Context context;
    private float speed = 0.0f;
    private float maxValue = 290.0f;
    private int meterType = METER_TYPE_SPEED;
    int height = 120;
    int width = 120;
    /**
     * Screen density factor, used here only to size the paint's text.
     */
    float scale = 0;
    private int background_color = Color.BLACK;
    /**
     * Cover bitmap built once by blackBitmap and reused by every later draw.
     */
    Bitmap myBitmap = null;

    public HMeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public HMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HMeterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setMeterType(int _type) {
        this.meterType = _type;
        invalidate();
    }

    public float getSpeed() {

        return speed;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Negative values are ignored without a redraw, so the previous reading stays on screen.
     */
    public void setSpeed(float speed) {
        if (speed >= 0) {
            this.speed = speed;
            invalidate();
        }
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes anything drawn with this paint erase pixels to transparent instead of
        // painting red, which is how the wedge is cut out of the cover.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Width and height come from the same integer resource, so the gauge is always square; the
        // resource value is in dp and is converted to pixels.
        height = getSize(context.getResources().getInteger(R.integer.share_meters_height_width_int));
        width = getSize(context.getResources().getInteger(R.integer.share_meters_height_width_int));
        // Cover color: both the view background and every pixel of the cover bitmap use it.
        background_color = context.getResources().getColor(R.color.white_color);
        scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(background_color);
        int iconId = R.drawable.speedmeter;
        int glowId = R.drawable.speedmeter_glow;
        // Each listed type sets its own image pair and full-scale value; any other type keeps the
        // speedometer images and the current maxValue.
        switch (meterType) {
            case METER_TYPE_FUEL:
                iconId = R.drawable.fuel_meter;
                glowId = R.drawable.fuel_meter_glow;
                maxValue = 50;
                break;
            case METER_TYPE_MILEAGE:
                iconId = R.drawable.mileage_meter;
                glowId = R.drawable.mileage_meter_glow;
                maxValue = 180;
                break;
            case METER_TYPE_BREAKS:
                iconId = R.drawable.harsh_break_meter;
                glowId = R.drawable.harsh_break_meter_glow;
                maxValue = 100;
                break;
            case METER_TYPE_TEMPERATURE:
                iconId = R.drawable.engine_temp_meter;
                glowId = R.drawable.engine_temp_meter_glow;
                maxValue = 121;
                break;
            case METER_TYPE_RPM:
                iconId = R.drawable.rpm_meter;
                glowId = R.drawable.rpm_meter_glow;
                maxValue = 10;
                break;
            case METER_TYPE_SPEED:
                maxValue = 300;
                break;
        }
        // Full scale is a 290-degree sweep. For speed, maxValue 300 and a reading of 150 give 145
        // degrees; for fuel, maxValue 50 and a reading of 25 give the same. Readings above
        // maxValue sweep past 290 degrees.
        float speedAngle = (290 / maxValue) * speed;
        Bitmap icon_glow = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), glowId)), width, height, false);
        Bitmap icon = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), iconId)), width, height, false);

        // The glow goes straight onto the view, and the cover drawn at the end hides it everywhere
        // except the cleared wedge.
        canvas.drawBitmap(icon_glow, 0, 0, null);

        // The cover is cached after the first call, and each draw paints the plain image over it
        // again before the wedge is cut.
        Bitmap mask = blackBitmap(width, height);
        paint.setFilterBitmap(true);
        RectF oval2 = new RectF(0, 0, width, width);
        Canvas mCanvas = new Canvas(mask);
        paint.setAlpha(255);
        mCanvas.drawBitmap(icon, new Matrix(), null);
        Path path = new Path();

        // Android angles run clockwise from three o'clock, so 137 degrees starts at the lower left
        // and a full 290-degree sweep ends at 67 degrees, at the lower right.
        int startingPoint = 180 - 43;

        path.addArc(oval2, startingPoint, speedAngle);
        path.close();

        // Clipping to the closed arc path limits the erase to the area bounded by the arc and its
        // chord.
        mCanvas.clipPath(path, Region.Op.INTERSECT);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize((int) (12 * scale));
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
        // Drawing the pie slice with the CLEAR paint makes that part of the cover transparent, so
        // the glow underneath shows.
        mCanvas.drawArc(oval2, startingPoint, speedAngle, true, paint);

        canvas.drawBitmap(mask, 0, 0, null);
    }

    private float degreeToRadians(float angle) {
        return (float) (angle * (Math.PI / 180.0));
    }

    private int getSize(int value) {
        return (int) convertDpToPixel(value, context);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so at 480 dpi, 100 dp becomes 300 px. A null
     * context yields 0.
     */
    public static float convertDpToPixel(float dp, Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return dp * (metrics.densityDpi / 160f);
        }
        return 0;
    }


    /**
     * Builds the cover once as a w by h ARGB bitmap with every pixel set to background_color;
     * later calls return the same bitmap and ignore their arguments.
     */
    private Bitmap blackBitmap(int w, int h) {
        if (myBitmap == null) {
            myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            int[] pixels = new int[myBitmap.getHeight() * myBitmap.getWidth()];

            myBitmap.getPixels(pixels, 0, myBitmap.getWidth(), 0, 0,
                    myBitmap.getWidth(), myBitmap.getHeight());

            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = background_color;
            }

            myBitmap.setPixels(pixels, 0, myBitmap.getWidth(), 0, 0,
                    myBitmap.getWidth(), myBitmap.getHeight());

        }
        return myBitmap;

    }
}
