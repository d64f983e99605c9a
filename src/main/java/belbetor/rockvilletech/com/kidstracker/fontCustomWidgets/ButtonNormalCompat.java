/*
 * Button that applies the normal asset typeface and then re-applies bold on top of it, from every
 * constructor.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonNormalCompat extends AppCompatButton {

    public ButtonNormalCompat(Context context) {
        super(context);
        setCustomFont(context);
    }

    public ButtonNormalCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setCustomFont(context);
    }

    public ButtonNormalCompat(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        if (context == null) {
            return;
        }

        // force the style to remember bold
        Typeface tf = CustomFontUtil.setCustomFontNormal(this,context);
        // Setting the asset typeface drops any bold style, so bold is re-derived from the current
        // face; this runs only when a typeface was returned.
        if (tf != null) {
            this.setTypeface(this.getTypeface(),Typeface.BOLD);
        }
    }
}
