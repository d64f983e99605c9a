/*
 * Checked text view that applies the normal typeface when constructed; onDraw only delegates to
 * the superclass, so drawing is unchanged.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class CheckedTextViewNormal extends AppCompatCheckedTextView {

    private Context context;

    public CheckedTextViewNormal(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public CheckedTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public CheckedTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Passes this view to CustomFontUtil, whose setTextStyle matches it both as a TextView and as
     * an AppCompatCheckedTextView and sets the same face each time.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this, context);
    }
}
