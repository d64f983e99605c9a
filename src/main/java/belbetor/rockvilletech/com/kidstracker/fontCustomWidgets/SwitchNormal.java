/*
 * Switch widget that applies the shared normal typeface in each constructor; the overridden onDraw
 * only defers to SwitchCompat.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchNormal extends SwitchCompat {

    private Context context;

    public SwitchNormal(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public SwitchNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public SwitchNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * setTextStyle matches a SwitchCompat through its TextView and Button checks, so the face goes
     * to the switch's own text; a null context skips styling.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this, context);
    }
}
