/*
 * Text span that forces a given Typeface onto the paint both when its text is measured and when it
 * is drawn, so a loaded font can style part of a string. The family name goes only to the
 * superclass; the stored typeface is what takes effect.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws and measures its text with the given typeface.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
