/*
 * Button whose three constructors all route through setCustomFont to apply CustomFontUtil's shared
 * normal typeface, the same cached face used by the normal text views.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * this class is used to set Geogrotesque font to all the Buttons in application
 */
public class ButtonNormal extends AppCompatButton {

    public ButtonNormal(Context context) {
        super(context);
        setCustomFont(context);
    }

    public ButtonNormal(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setCustomFont(context);
    }

    public ButtonNormal(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setCustomFont(context);
    }

    /**
     * The null check guards the first asset load; after that the cached typeface is reused for
     * every button.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this,context);
    }
}
