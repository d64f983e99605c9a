// Stand-in for Google Maps' GoogleMap: keeps what the app adds so a run can read it back, and shows
// its markers as small labelled views on a plain map-coloured view (no tiles are drawn).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** The view the map fragments show. */
    final FrameLayout view;
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private int mapType;
    private boolean trafficEnabled;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLongClickListener mapLongClickListener;
    private MapMarker infoMarker;
    private View infoWindow;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeMarkers();
            }
        };
        view.setOnClickListener(v -> hideInfoWindow());
        view.setOnLongClickListener(v -> {
            if (mapLongClickListener != null) {
                // A long press reports the camera target, not the pressed point as Google Maps
                // does.
                mapLongClickListener.onMapLongClick(camera.target);
            }
            return mapLongClickListener != null;
        });
        setMapType(MAP_TYPE_NORMAL);
    }

    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        view.addView(marker.label, wrap());
        return marker;
    }

    /**
     * Polylines are only kept for getPolylines; none is drawn, unlike Google Maps.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options) {
            @Override
            public void remove() {
                polylines.remove(this);
            }
        };
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Circles are kept for getCircles but never drawn.
     */
    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options) {
        };
        circles.add(circle);
        return circle;
    }

    /** Removes every marker, polyline and circle. */
    public void clear() {
        hideInfoWindow();
        for (MapMarker marker : markers) {
            view.removeView(marker.label);
        }
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition.Builder()
                .target(update.target != null ? update.target : camera.target)
                .zoom(Float.isNaN(update.zoom) ? camera.zoom : update.zoom)
                .build();
        view.requestLayout();
    }

    /** Moves at once; there is no animation here. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onFinish runs before this returns, where Google Maps calls it when the animation
            // ends.
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Satellite shows a darker plain colour than the normal map. */
    public void setMapType(int type) {
        mapType = type;
        view.setBackgroundColor(type == MAP_TYPE_SATELLITE ? 0xFF55694A : 0xFFD5EAD2);
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored; no traffic layer is drawn.
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return Collections.<Marker>unmodifiableList(markers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    private static FrameLayout.LayoutParams wrap() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the marker's info window: the adapter's view, else its title; nothing when neither is there. */
    private void showInfoWindow(final MapMarker marker) {
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(12, 8, 12, 8);
            window = text;
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoMarker = marker;
        infoWindow = window;
        view.addView(window, wrap());
    }

    private void hideInfoWindow() {
        if (infoMarker == null) {
            return;
        }
        Marker marker = infoMarker;
        view.removeView(infoWindow);
        infoMarker = null;
        infoWindow = null;
        if (infoWindowCloseListener != null) {
            infoWindowCloseListener.onInfoWindowClose(marker);
        }
    }

    /** Puts each marker (and the info window above its marker) where its position falls on a Mercator map around the camera. */
    private void placeMarkers() {
        // Positions follow Mercator at 256 dp times 2^zoom per world width, with no rotation or
        // tilt applied, unlike Google Maps.
        double scale = 256 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density / (2 * Math.PI);
        for (MapMarker marker : markers) {
            View label = marker.label;
            double x = view.getWidth() / 2.0 + Math.toRadians(marker.getPosition().longitude - camera.target.longitude) * scale;
            double y = view.getHeight() / 2.0 + (mercator(camera.target.latitude) - mercator(marker.getPosition().latitude)) * scale;
            int left = (int) (x - label.getMeasuredWidth() * marker.anchorU);
            int top = (int) (y - label.getMeasuredHeight() * marker.anchorV);
            label.layout(left, top, left + label.getMeasuredWidth(), top + label.getMeasuredHeight());
            if (marker == infoMarker) {
                // The info window is centred over the label's top, not placed by a separate
                // info-window anchor as in Google Maps.
                int windowLeft = (int) (x - infoWindow.getMeasuredWidth() / 2.0);
                infoWindow.layout(windowLeft, top - infoWindow.getMeasuredHeight(), windowLeft + infoWindow.getMeasuredWidth(), top);
            }
        }
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** A marker shown as a small red label with its title; tapping a titled one shows its info window. */
    private final class MapMarker extends Marker {
        final TextView label;
        final float anchorU;
        final float anchorV;

        MapMarker(MarkerOptions options) {
            super(options);
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
            label = new TextView(view.getContext());
            label.setText(getTitle());
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0xFFD32F2F);
            label.setTextSize(10);
            label.setMinWidth(24);
            label.setMinHeight(24);
            label.setPadding(4, 2, 4, 2);
            // Opens the info window but leaves the camera still, where Google Maps also centres on
            // the marker.
            label.setOnClickListener(v -> {
                if (getTitle() != null) {
                    showInfoWindow();
                }
            });
        }

        @Override
        public void remove() {
            if (infoMarker == this) {
                hideInfoWindow();
            }
            markers.remove(this);
            view.removeView(label);
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoMarker == this;
        }
    }
}
