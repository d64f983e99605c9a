/*
 * Text view that swaps in the shared normal asset typeface in every constructor while keeping an
 * italic style set before the swap.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * this class is used to set Geogrotesque font to all the textviews in application
 */
public class TextViewNormal extends AppCompatTextView {
    private Context context;

    public TextViewNormal(Context context) {
        super(context);
        this.context = context;
        setCustomFont(context);
    }

    public TextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewNormal(Context context, AttributeSet attrs) {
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
        // Read before replacing the face, because setting the asset typeface discards an italic
        // style such as android:textStyle="italic" from XML; the style is re-applied afterwards on
        // the new face.
        boolean ifItalic=this.getTypeface().isItalic();
        CustomFontUtil.setCustomFontNormal(this, context);
        if(ifItalic) {
            this.setTypeface(this.getTypeface(), Typeface.ITALIC);
        }
    }
}
