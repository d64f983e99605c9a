/*
 * Holds a track's feed points; getFeeds returns the field itself, which is null until it has been
 * assigned.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import java.util.ArrayList;

public class TrackData {
    private ArrayList<FeedsModel> feeds;

    public ArrayList<FeedsModel> getFeeds() {
        return feeds;
    }
}
