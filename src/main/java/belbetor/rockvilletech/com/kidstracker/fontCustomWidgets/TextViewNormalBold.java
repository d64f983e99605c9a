/*
 * Text view that ends up with a bold variant of the Geogtq-Lg asset face, applied from every
 * constructor.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * this class is used to set Geogrotesque font to all the textviews in application
 */
public class TextViewNormalBold extends AppCompatTextView {

    private Context context;

    public TextViewNormalBold(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }

    public TextViewNormalBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewNormalBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        // setCustomFontNormalBold sets the plain face, then recognises this class by instanceof
        // and adds bold itself, so the bold step lives in the utility rather than here.
        CustomFontUtil.setCustomFontNormalBold(this,context);
    }
}
