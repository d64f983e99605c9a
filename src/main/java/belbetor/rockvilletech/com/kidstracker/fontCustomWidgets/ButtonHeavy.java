/*
 * Button that applies the heavy typeface cached by CustomFontUtil from every constructor, whether
 * created in code or inflated from XML.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * this class is used to set Arca font to all the Buttons in application
 */
public class ButtonHeavy extends AppCompatButton {

    public ButtonHeavy(Context context) {
        super(context);
        setCustomFont(context);
    }

    public ButtonHeavy(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setCustomFont(context);
    }

    public ButtonHeavy(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setCustomFont(context);
    }

    /**
     * Returns early on a null context because the first load of the asset font calls
     * context.getAssets().
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
       CustomFontUtil.setCustomFontHeavy(this,context);
    }
}
