/*
 * Editable text field that applies the face loaded from fonts/Geogtq-Md.otf through
 * CustomFontUtil.setGeogroMdFont, in every constructor.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextGeogroFont extends AppCompatEditText {

    private Context context;

    public EditTextGeogroFont(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public EditTextGeogroFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public EditTextGeogroFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * That face has its own static cache, so it is read from assets only once, however many fields
     * are created.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setGeogroMdFont(this, context);
    }
}
