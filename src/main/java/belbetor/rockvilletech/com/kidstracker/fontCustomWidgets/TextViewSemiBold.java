/*
 * Text view that uses the platform default face in bold, set from every constructor via
 * CustomFontUtil.setCustomFontSemiBold; no asset is loaded.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewSemiBold extends AppCompatTextView {


    private Context context;
    public TextViewSemiBold(Context context) {
        super(context);
        this.context=context;
        setCustomFont(context);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setCustomFont(Context context)
    {
        // The semi-bold setter never reads the context, so this check only decides whether bold is
        // applied at all.
        if(context==null){ return;}
        CustomFontUtil.setCustomFontSemiBold(this,context);
    }
}
