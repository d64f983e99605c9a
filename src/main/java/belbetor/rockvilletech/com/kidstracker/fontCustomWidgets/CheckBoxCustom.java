/*
 * Check box that sets the shared normal typeface from CustomFontUtil in each of its three
 * constructors.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CheckBoxCustom extends AppCompatCheckBox {

    public CheckBoxCustom(Context context) {
        super(context);
        setCustomFont(context);
    }

    public CheckBoxCustom(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setCustomFont(context);
    }

    public CheckBoxCustom(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setCustomFont(context);
    }

    /**
     * A null context means no styling at all, leaving the platform default face, because loading
     * the asset font needs the context.
     */
    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }
        CustomFontUtil.setCustomFontNormal(this,context);
    }
}
