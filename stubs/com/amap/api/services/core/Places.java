// Stand-in internals (no AMap SDK class of this name): the small list of real places that the
// location and search stand-ins answer from (reverse geocoding, the city of a location fix).
// Read once, with Gson, from the classpath resource /amap-places.json (stubs/amap-places.json).
// Also the result codes the search stand-ins (geocoder, POI and route search) report.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** The search SDK's result code for success. */
    public static final int CODE_SUCCESS = 1000;
    /** The search SDK's result code for an invalid parameter. */
    public static final int CODE_INVALID_PARAMETER = 1901;

    private static final String RESOURCE = "/amap-places.json";

    /** One entry of the place file. */
    public static final class Place {
        public String name;
        public String city;
        public String cityCode;
        public String district;
        public String address;
        public double lat;
        public double lon;

        /** Metres from this place to the position. */
        public float distanceTo(double latitude, double longitude) {
            return AMapUtils.calculateLineDistance(new LatLng(lat, lon), new LatLng(latitude, longitude));
        }

        /** This place as a search result. */
        public PoiItem toPoiItem() {
            return new PoiItem(new LatLonPoint(lat, lon), name, address, city, cityCode, district);
        }
    }

    private static List<Place> sPlaces;

    private Places() {
    }

    /** All places, nearest to the position first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> places = new ArrayList<>(all());
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(a.distanceTo(latitude, longitude), b.distanceTo(latitude, longitude));
            }
        });
        return places;
    }

    /** All places, in the order of the file. */
    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            InputStream in = Places.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                List<Place> places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {
                }.getType());
                sPlaces = Collections.unmodifiableList(places);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return sPlaces;
    }
}
