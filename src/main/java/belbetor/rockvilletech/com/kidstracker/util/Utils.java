package belbetor.rockvilletech.com.kidstracker.util;

import android.graphics.Color;

/**
 * Static helpers: ARGB colours for the map polylines and first-word capitalisation.
 */
public class Utils {

    /**
     * Colour of a drawn track.
     */
    public static int getRdbColor() {
        return Color.rgb(233, 30, 99);
    }

    /**
     * Colour of the live track that grows with each socket update.
     */
    public static int getRdbColorForLiveTrack() {
        return Color.rgb(33, 150, 243);
    }

    /**
     * Colour of the part of a track already replayed.
     */
    public static int getRdbTrackColorCyan() {
        return Color.CYAN;
    }

    /**
     * Returns the text with its first letter in upper case; null and empty text come back as they
     * are.
     */
    public static String capitalizeFirstWord(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
