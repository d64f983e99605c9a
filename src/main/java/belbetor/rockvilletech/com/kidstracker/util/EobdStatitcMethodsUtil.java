/*
 * Draws vehicle tracks on a GoogleMap from position feeds. showSelectedTrackOnMap draws a stored
 * list of feeds as one polyline, with optional markers. showActiveTrack resets the polyline stored
 * for a device in a caller-owned map keyed by device id, then draws the whole list.
 * showCarSocketDataOnMap appends each live location to that same map entry and redraws only the
 * selected device. The map is therefore shared state across calls: showActiveTrack starts a
 * device's line, and each live update adds one point to it.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap.FeedsModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.LastLocationModel;

public class EobdStatitcMethodsUtil {
    /**
     * An empty list draws nothing. For each feed, a warning with isShowWarning set gets an alert
     * marker rotated to the feed's direction. Otherwise, every fifth feed with nonzero speed gets
     * a speed marker, so feeds 5, 10 and 15 are candidates, and a warning at feed 10 gets the
     * alert marker instead. With isShowWarning false, no markers appear, but the line is still
     * drawn.
     */
    public static void showSelectedTrackOnMap(ArrayList<FeedsModel> selectedFeeds, boolean shoudMoveCamera, boolean isShowWarning, Context context, GoogleMap googleMap, String title) {
        if (selectedFeeds.size() > 0) {
            ArrayList<LatLng> polyLines = new ArrayList<>();
            PolylineOptions polylineOptions = new PolylineOptions();
            // Starting at 1 makes the fifth feed, not the first, the first candidate for a speed
            // marker.
            int count = 1;


            for (FeedsModel feedsModel : selectedFeeds) {
                LatLng latLng = new LatLng(feedsModel.getLatitude(), feedsModel.getLongitude());
                polyLines.add(latLng);
                if (feedsModel.isWarning() && isShowWarning) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(title)
                            .snippet("Warning: " + feedsModel.getWarningReason())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alert))
                            .flat(true)
                            .rotation(feedsModel.getDirection()));

                } else if (count % 5 == 0 && feedsModel.getSpeed() != 0 && isShowWarning) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(title)
                            .snippet("Speed: " + feedsModel.getSpeed() + " Meter: " + feedsModel.getMeterReading())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_pink))
                            .flat(true));
                }
                // The counter advances for every feed, including warnings, so speed markers stay
                // tied to every fifth position in the list.
                count++;
            }
            polylineOptions.addAll(polyLines);
            polylineOptions.color(Utils.getRdbColor());

            polylineOptions.geodesic(true);
            polylineOptions.width(context.getResources().getInteger(R.integer.poline_width));
            polylineOptions.zIndex(1);
            LatLng latLng = null;
            if (selectedFeeds.size() > 0)
                latLng = new LatLng(selectedFeeds.get(0).getLatitude(), selectedFeeds.get(0).getLongitude());
            googleMap.addPolyline(polylineOptions);
            if (shoudMoveCamera && latLng != null) {
                // The camera jumps to the first feed, then zooms to level 16 over 2000 ms.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
            }
        }
    }

    /**
     * lastLocationModel is not covered by the null guard. Its latitude and longitude are strings,
     * so non-numeric text makes Double.parseDouble throw, and the exception reaches the caller.
     */
    public static void showCarSocketDataOnMap(Map<String, PolylineOptions> polyLineMap, GoogleMap mGoogleMap, DeviceModel deviceModel, LastLocationModel lastLocationModel, Context context, MapCustomMarker mapCustomMarker, boolean isClicked) throws Exception {
        if (mGoogleMap != null && polyLineMap != null && context != null && deviceModel != null) {
            if (mapCustomMarker != null) {
                mapCustomMarker.update(lastLocationModel.getMeterReading(), lastLocationModel.getSpeed(), lastLocationModel.getSpeed());
            }
            LatLng latLng = new LatLng(Double.parseDouble(lastLocationModel.getLatitude()), Double.parseDouble(lastLocationModel.getLongitude()));
            // A device's first update creates its styled polyline; later updates reuse it, so the
            // line grows by one point per call.
            if (!polyLineMap.containsKey(lastLocationModel.getDeviceId())) {
                polyLineMap.put(lastLocationModel.getDeviceId(), initializePolyLineOptions(context));
            }
            PolylineOptions polylineOptions = polyLineMap.get(lastLocationModel.getDeviceId());
            if (polylineOptions != null) {
                // The new point is appended before drawing, so for the updating device it becomes
                // the last point, where the marker is placed.
                polylineOptions.add(latLng);
                Set<String> polyKeys = polyLineMap.keySet();
                // Every stored line is checked, but only the one keyed by deviceModel's id is
                // drawn. That id may differ from the device that sent this update. clear() removes
                // everything already on the map, so only the selected device's line and marker
                // remain visible.
                for (String key : polyKeys) {
                    PolylineOptions options = polyLineMap.get(key);
                    List<LatLng> latLngs = options.getPoints();
                    if (latLngs.size() > 0) {
                        LatLng latLng1 = latLngs.get(latLngs.size() - 1);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng1);
                        if (deviceModel.get_id().equals(key)) {
                            mGoogleMap.clear();
                            String title = deviceModel.getAlias() + " ( Moving )";
                            // The moving or stopped label comes from deviceModel's speed, while
                            // the snippet shows lastLocationModel's speed.
                            if (deviceModel.getSpeed() == 0) {
                                title = deviceModel.getAlias() + " ( stopped )";
                            }
                            markerOptions
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_pink))
                                    .title(title)
                                    .snippet("Speed: " + lastLocationModel.getSpeed() + "\n Meter: " + lastLocationModel.getMeterReading());
                            mGoogleMap.addMarker(markerOptions);
                            mGoogleMap.addPolyline(options);
                            // When isClicked is true, the camera is left where the user put it
                            // instead of following the newest point.
                            if (!isClicked)
                                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng1), 500, null);
                        }
                    }


                }
            }
        }
    }

    /**
     * Styles a live line with Utils.getRdbColor, the poline_width integer resource, geodesic
     * segments and zIndex 1. No points are added here.
     */
    private static PolylineOptions initializePolyLineOptions(Context context) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Utils.getRdbColor());
        polylineOptions.geodesic(true);
        polylineOptions.width(context.getResources().getInteger(R.integer.poline_width));
        polylineOptions.zIndex(1);
        return polylineOptions;
    }

    /**
     * Replaces any points already stored for this device, so later showCarSocketDataOnMap updates
     * continue from this track. A null or empty list, map or device does nothing. Any exception,
     * including a null polyLineMap, is caught and printed instead of being thrown.
     */
    public static void showActiveTrack(ArrayList<FeedsModel> driveSafeTracks, Map<String, PolylineOptions> polyLineMap, GoogleMap googleMap, DeviceModel device, Context context) {
        try {
            if (googleMap != null && device != null && driveSafeTracks != null && driveSafeTracks.size() > 0) {
                polyLineMap.put(device.get_id(), new PolylineOptions());
                ArrayList<LatLng> polyLines = new ArrayList<>();
                for (FeedsModel feedsModel : driveSafeTracks) {
                    LatLng latLng = new LatLng(feedsModel.getLatitude(), feedsModel.getLongitude());
                    polyLines.add(latLng);
                }
                PolylineOptions polylineOptions = polyLineMap.get(device.get_id());
                polylineOptions.addAll(polyLines);
                polylineOptions.color(Utils.getRdbColorForLiveTrack());
                polylineOptions.geodesic(true);
                polylineOptions.width(context.getResources().getInteger(R.integer.poline_width));
                polylineOptions.zIndex(1);
                googleMap.addPolyline(polylineOptions);
                // The camera centres on the last element of the list, then zooms to level 13 over
                // 2000 ms.
                FeedsModel lastLoc = driveSafeTracks.get(driveSafeTracks.size() - 1);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
