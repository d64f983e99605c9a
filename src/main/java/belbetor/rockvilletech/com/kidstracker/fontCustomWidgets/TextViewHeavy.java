/*
 * Text view that applies the heavy typeface loaded from fonts/Arca-Heavy.ttf in each constructor,
 * sharing its cache with ButtonHeavy; onDraw just delegates.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * this class is used to set Arca font to all the textviews in application
 */
public class TextViewHeavy extends AppCompatTextView {

    private Context context;

    public TextViewHeavy(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public TextViewHeavy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A null context leaves the view with its default face; otherwise CustomFontUtil loads the
     * asset once and sets it on this view.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
       CustomFontUtil.setCustomFontHeavy(this,context);
    }
}
