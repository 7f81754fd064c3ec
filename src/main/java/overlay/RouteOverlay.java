/*
 * Base for map route overlays. The constructor converts the start and end to map coordinates.
 * Subclasses implement addToMap by calling addLine and addMarker and then addStartAndEndMarker.
 * Every marker and polyline added is kept, so removeFromMap can take them off the map again. Every
 * drawn coordinate is collected, so zoomToSpan can fit the camera to the whole route.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：起点、终点标记和各段路线的折线。子类在 addToMap 前用 addLine 加入路线段。
 */
public abstract class RouteOverlay {

    protected Context context;
    protected AMap aMap;
    protected LatLng startPoint, endPoint;
    /**
     * Markers and polylines are owned here only for removal; the map itself draws them.
     */
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    /**
     * Every coordinate of each line plus start and end, for camera bounds only. Markers added with
     * addMarker are not included.
     */
    private final List<LatLng> allPoints = new ArrayList<LatLng>();

    public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 画出路线
     */
    public abstract void addToMap();

    protected void addStartAndEndMarker() {
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        // These two are also added to allPoints, so zoomToSpan includes them even if the route has
        // no lines.
        allPoints.add(startPoint);
        allPoints.add(endPoint);
    }

    protected void addMarker(LatLonPoint point, String title) {
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title(title)));
    }

    /**
     * 一段路线，walk 为步行段（颜色、线宽与乘车段不同）
     */
    protected void addLine(List<LatLonPoint> points, boolean walk) {
        // A null or empty polyline draws nothing and adds no points to the bounds.
        if (points == null || points.isEmpty()) {
            return;
        }
        // Walk segments are thinner (12) than ride segments (18) and use a different colour.
        PolylineOptions options = new PolylineOptions().width(walk ? 12 : 18)
                .color(walk ? Color.parseColor("#6db74d") : Color.parseColor("#537edc"));
        for (LatLonPoint point : points) {
            LatLng latLng = toLatLng(point);
            options.add(latLng);
            allPoints.add(latLng);
        }
        polylines.add(aMap.addPolyline(options));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Lists are cleared after removal, so a second call does nothing and addToMap can run
        // again without duplicates.
        markers.clear();
        polylines.clear();
        allPoints.clear();
    }

    /**
     * 移动镜头，使整条路线可见
     */
    public void zoomToSpan() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng latLng : allPoints) {
            builder.include(latLng);
        }
        // Call after addToMap, otherwise the bounds cover only start and end. The 50 is the
        // padding kept around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
