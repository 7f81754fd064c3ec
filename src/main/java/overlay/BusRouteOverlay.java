/*
 * Draws a bus route on the map one step at a time. For each step it draws every walking sub-step
 * as a walk line, then every bus line of that step as a ride line. A step may lack either part.
 * Start and end markers are added last.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * 公交路线图层：步行段和乘车段
 */
public class BusRouteOverlay extends RouteOverlay {

    private BusPath busPath;

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.busPath = path;
    }

    @Override
    public void addToMap() {
        for (BusStep step : busPath.getSteps()) {
            // A step can be pure riding with no walk, or the walk can have no sub-steps, so both
            // are checked.
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    addLine(walkStep.getPolyline(), true);
                }
            }
            if (step.getBusLines() != null) {
                for (RouteBusLineItem line : step.getBusLines()) {
                    addLine(line.getPolyline(), false);
                }
            }
        }
        // Run after all lines so their points are already in the shared point list that zoomToSpan
        // reads.
        addStartAndEndMarker();
    }
}
