/*
 * Editable text field that applies the shared normal typeface from CustomFontUtil in every
 * constructor; the onDraw override only calls through to the superclass.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextCustom extends AppCompatEditText {

    private Context context;

    public EditTextCustom(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }


    public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Returns early on a null context, since the first asset load needs it; later fields reuse the
     * cached face.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this, context);
    }
}
