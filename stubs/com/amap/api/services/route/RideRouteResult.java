// Stand-in for the AMap search SDK's RideRouteResult. The code only names it in
// RouteSearch.OnRouteSearchListener and asks for drive routes alone, so the stand-in never produces one.
package com.amap.api.services.route;

public class RideRouteResult {
}
