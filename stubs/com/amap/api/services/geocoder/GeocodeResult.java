// Stand-in for the AMap search SDK's GeocodeResult (address to position). The code only names it
// in GeocodeSearch.OnGeocodeSearchListener and never asks for a forward geocode, so the stand-in
// never produces one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
