// Stand-in helper (not part of the Baidu SDKs): the small place book (/places.tsv on the class path)
// that the nearby search, the reverse geocoder and the location client stand-ins work over.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceBook {

    /** One row of places.tsv. */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String city;
        public final String district;
        public final String keyword;
        public final double latitude;
        public final double longitude;

        Place(String[] f) {
            uid = f[0];
            name = f[1];
            address = f[2];
            city = f[3];
            district = f[4];
            keyword = f[5];
            latitude = Double.parseDouble(f[6]);
            longitude = Double.parseDouble(f[7]);
        }

        public LatLng location() {
            return new LatLng(latitude, longitude);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location();
            return info;
        }
    }

    private static List<Place> places;

    private PlaceBook() {
    }

    /** All places, in file order. */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    public static Place byUid(String uid) {
        for (Place p : all()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    /** The place nearest to (lat, lng) no farther than maxMetres, or null. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : all()) {
            double d = distance(lat, lng, p.latitude, p.longitude);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<Place>();
        InputStream in = PlaceBook.class.getResourceAsStream("/places.tsv");
        if (in == null) {
            throw new IllegalStateException("places.tsv is not on the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            boolean header = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header) {
                    header = false;
                    continue;
                }
                list.add(new Place(line.split("\t")));
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read places.tsv", e);
        }
        return list;
    }
}
