/*
 * Text view that, in every constructor, sets the text size to CustomFontUtil.toolbarFontSize and
 * applies the toolbar typeface.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewToolbar extends AppCompatTextView {


    private Context context;
    public TextViewToolbar(Context context) {
        super(context);
        this.context=context;
        setCustomFont(context);
    }

    public TextViewToolbar(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setCustomFont(Context context)
    {
        if(context==null){ return;}
        // setTextSize(float) takes scaled pixels, so the value 18 gives 18 sp. It overrides any
        // size from layout XML because it runs after the superclass has read the attributes.
        this.setTextSize(CustomFontUtil.toolbarFontSize);
        CustomFontUtil.setCustomToolbar(this,context);
    }

}
