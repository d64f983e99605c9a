/*
 * Loads typefaces from app assets or the platform on first use, caches them in static fields, and
 * applies them to views. Widget constructors call one setter each; the setter fills its cache if
 * empty, passes the view to setTextStyle, and returns the typeface so callers can layer a style on
 * top. Only the first call for a given face needs a context that can reach assets.
 */
package belbetor.rockvilletech.com.kidstracker.fontCustomWidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;

/**
 * This handles all the font change code.
 */
public class CustomFontUtil {
    /**
     * Each cache starts null and is filled by its own setter; separate fields can hold faces read
     * from the same asset.
     */
    private static Typeface fontNormal;
    private static Typeface fontToolbar;
    private static Typeface fontGeogSb;
    private static Typeface fontGeogLg;

    private static Typeface fontNormalBold;

    private static Typeface fontGeogRgIt;
    private static Typeface fontSamiBold;


    private static Typeface fontHeavy;
    private static Typeface fontGeogMd;

    /**
     * TextViewToolbar passes this value to setTextSize before applying the toolbar face.
     */
    public static final int toolbarFontSize = 18;

    /**
     * Loads fonts/Geogtq-Lg.otf once; a null appTextView just returns the typeface without styling
     * anything.
     */
    public static Typeface setCustomFontNormal(Object appTextView, Context context) {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (fontNormal == null) {
            fontNormal = Typeface.createFromAsset(context.getAssets(), "fonts/Geogtq-Lg.otf");
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontNormal);
        }
        return fontNormal;
    }

    /**
     * Loads the same asset as setCustomFontNormal into its own cache, then derives a bold variant
     * from the face just set, but only for a TextViewNormalBold.
     */
    public static Typeface setCustomFontNormalBold(Object appTextView, Context context) {
        if (fontNormalBold == null) {
            fontNormalBold = Typeface.createFromAsset(context.getAssets(), "fonts/Geogtq-Lg.otf");
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontNormalBold);
        }
        if(appTextView instanceof TextViewNormalBold){
            TextViewNormalBold tv=((TextViewNormalBold) appTextView);
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return fontNormalBold;
    }

    public static Typeface setGeogroMdFont(Object appTextView, Context context) {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (fontGeogMd == null) {
            fontGeogMd = Typeface.createFromAsset(context.getAssets(), "fonts/Geogtq-Md.otf");
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontGeogMd);
        }
        return fontGeogMd;
    }


    /**
     * The heavy and toolbar setters read the same Arca asset but fill separate caches, so each is
     * loaded once, on its own first call.
     */
    public static Typeface setCustomFontHeavy(Object appTextView, Context context) {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (fontHeavy == null) {
            fontHeavy = Typeface.createFromAsset(context.getAssets(), "fonts/Arca-Heavy.ttf");
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontHeavy);
        }
        return fontHeavy;
    }

    public static Typeface setCustomToolbar(Object appTextView, Context context) {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (fontToolbar == null) {
            fontToolbar = Typeface.createFromAsset(context.getAssets(), "fonts/Arca-Heavy.ttf");
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontToolbar);
        }
        return fontToolbar;
    }

    /**
     * Unlike the other setters, this ignores the context and uses the platform default face in
     * bold, so it works with a null context.
     */
    public static Typeface setCustomFontSemiBold(Object appTextView, Context context) {
        if (fontSamiBold == null) {
            fontSamiBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        if (appTextView != null) {
            setTextStyle(appTextView, fontSamiBold);
        }
        return fontSamiBold;
    }

    /**
     * The checks are not exclusive: a TextViewNormal also passes the TextView and
     * AppCompatTextView checks, so it receives the same typeface three times with the same end
     * state. Non-TextView objects are left untouched.
     */
    private static void setTextStyle(Object appTextView, Typeface typeface) {
        if (appTextView instanceof TextView) {
            ((TextView) appTextView).setTypeface(typeface);
        }
        if (appTextView instanceof TextViewNormal) {
            ((TextView) appTextView).setTypeface(typeface);
        }
        if (appTextView instanceof TextViewNormalBold) {
            ((TextView) appTextView).setTypeface(typeface);
        }
        if (appTextView instanceof AppCompatCheckedTextView) {
            ((AppCompatCheckedTextView) appTextView).setTypeface(typeface);
        }
        if (appTextView instanceof AppCompatTextView) {
            ((TextView) appTextView).setTypeface(typeface);
        }
        if (appTextView instanceof Button) {
            ((Button) appTextView).setTypeface(typeface);
        }
    }

    /**
     * Wraps the whole title, from 0 to its length, in a CustomTypefaceSpan built with the cached
     * toolbar face, which is fetched with a null view so nothing else is styled. A null action bar
     * is ignored.
     */
    public static void setActionBarTitle(ActionBar actionBar, String title, Context context) {
        if (actionBar == null) {
            return;
        }
        SpannableString s = new SpannableString(title);
        s.setSpan(new CustomTypefaceSpan("", CustomFontUtil.setCustomToolbar(null, context)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }
}
