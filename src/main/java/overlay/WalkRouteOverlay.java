/*
 * Draws a walking route on the map: each walk step's polyline is drawn in walk style, then the
 * start and end markers are added.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * 步行路线图层
 */
public class WalkRouteOverlay extends RouteOverlay {

    private WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.walkPath = path;
    }

    @Override
    public void addToMap() {
        for (WalkStep step : walkPath.getSteps()) {
            addLine(step.getPolyline(), true);
        }
        addStartAndEndMarker();
    }
}
