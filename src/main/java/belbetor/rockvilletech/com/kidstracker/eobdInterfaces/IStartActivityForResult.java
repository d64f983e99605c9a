/*
 * Callback interface that passes a clicked TrackDataModel and its date string to a listener.
 */
package belbetor.rockvilletech.com.kidstracker.eobdInterfaces;

import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataModel;

public interface IStartActivityForResult {
    void onClickItem(TrackDataModel data, String date);
}
