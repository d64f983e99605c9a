/*
 * Auto-complete text field that applies the shared normal typeface from CustomFontUtil in every
 * constructor, so instances built in code or inflated from layout XML get the same face.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class AutoCompleteTextViewNormal extends AppCompatAutoCompleteTextView {

    private Context context;

    public AutoCompleteTextViewNormal(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public AutoCompleteTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public AutoCompleteTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Skips styling when the context is null, since the first font load reads assets through the
     * context.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this, context);
    }
}
