// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps its markers, its camera and its listeners. Camera moves take
 * effect at once; the camera-change listener and the move's callback hear of them on the main
 * looper, posted.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    /** The size in pixels of the view the camera's visible region is worked out for. */
    private static final int VIEW_WIDTH = 360;
    private static final int VIEW_HEIGHT = 640;
    /** Web-Mercator: the whole world is this many pixels wide at zoom 0. */
    private static final int WORLD_SIZE_AT_ZOOM_0 = 256;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double MAX_LATITUDE = 85.05112878;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    /** The bounds of the last bounds move, or null to work them out from the camera. */
    private LatLngBounds mCameraBounds;

    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * The adapter markers ask for their info window (a stand-in hook for {@link Marker}).
     */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        final CameraPosition position = mCameraPosition;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Projection getProjection() {
        final LatLngBounds bounds = mCameraBounds != null
                ? mCameraBounds : boundsAround(mCameraPosition.target, mCameraPosition.zoom);
        return new Projection(new VisibleRegion(bounds));
    }

    private void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            final int width = update.mWidth > 0 ? update.mWidth : VIEW_WIDTH;
            final int height = update.mHeight > 0 ? update.mHeight : VIEW_HEIGHT;
            final float zoom = zoomToFit(update.mBounds,
                    Math.max(1, width - 2 * update.mPadding), Math.max(1, height - 2 * update.mPadding));
            mCameraPosition = new CameraPosition(update.mBounds.getCenter(), zoom);
            mCameraBounds = update.mBounds;
        } else {
            final float zoom = Float.isNaN(update.mZoom) ? mCameraPosition.zoom : clampZoom(update.mZoom);
            mCameraPosition = new CameraPosition(update.mTarget, zoom);
            mCameraBounds = null;
        }
    }

    /**
     * The largest zoom at which bounds fit in a view of width by height pixels.
     */
    private static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360;
        }
        final double ySpan = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        final double zoomX = longitudeSpan > 0
                ? log2(width * 360.0 / (WORLD_SIZE_AT_ZOOM_0 * longitudeSpan)) : MAX_ZOOM;
        final double zoomY = ySpan > 0
                ? log2(height / (WORLD_SIZE_AT_ZOOM_0 * ySpan)) : MAX_ZOOM;
        return clampZoom((float) Math.min(zoomX, zoomY));
    }

    /**
     * The box a VIEW_WIDTH by VIEW_HEIGHT view shows around target at zoom.
     */
    private static LatLngBounds boundsAround(LatLng target, float zoom) {
        final double worldSize = WORLD_SIZE_AT_ZOOM_0 * Math.pow(2, zoom);
        final double halfLongitudeSpan = VIEW_WIDTH / worldSize * 180;
        final double halfYSpan = VIEW_HEIGHT / worldSize / 2;
        final double centreY = mercatorY(target.latitude);
        final double north = latitudeAt(Math.max(0, centreY - halfYSpan));
        final double south = latitudeAt(Math.min(1, centreY + halfYSpan));
        return new LatLngBounds(new LatLng(south, target.longitude - halfLongitudeSpan),
                new LatLng(north, target.longitude + halfLongitudeSpan));
    }

    /**
     * Web-Mercator y of a latitude, as a fraction of the world's height: 0 at the top, 1 at the
     * bottom.
     */
    private static double mercatorY(double latitude) {
        final double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        final double radians = Math.toRadians(clamped);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + radians / 2)) / (2 * Math.PI);
    }

    private static double latitudeAt(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - mercatorY) * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
