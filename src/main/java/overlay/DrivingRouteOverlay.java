/*
 * Draws a driving route on the map. Each drive step becomes a ride-style line, each through point
 * becomes a marker titled as a waypoint, and the start and end markers come last.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * 驾车路线图层，throughPointList 为途经点（可为 null）
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivePath drivePath;
    private List<LatLonPoint> throughPointList;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, aMap, start, end);
        this.drivePath = path;
        this.throughPointList = throughPointList;
    }

    @Override
    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            addLine(step.getPolyline(), false);
        }
        // A null list means no waypoints; an empty list also adds nothing.
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(point, "途经点");
            }
        }
        addStartAndEndMarker();
    }
}
