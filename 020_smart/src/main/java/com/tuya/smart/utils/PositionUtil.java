/*
 * Converts coordinates between the GPS datum and China's offset datum. gps84_To_Gcj02 computes
 * latitude and longitude offsets with two polynomial-plus-sine series centred on 105°E, 35°N, then
 * turns them into degrees; gcj_To_Gps84 reuses it to undo the offset approximately. Points outside
 * a latitude/longitude box pass through unchanged.
 */
package com.tuya.smart.utils;

/**
 * Coordinate conversion between GCJ-02 (China's offset map datum) and WGS-84 (GPS), by the
 * published GCJ-02 offset formula; outside China the two are the same.
 */
public class PositionUtil {
    /**
     * Semi-major axis and eccentricity squared of the ellipsoid; together they give the radii of
     * curvature that turn the series' offsets into degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static class Gps {
        private final double wgLat;
        private final double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }

    static boolean outOfChina(double lat, double lon) {
        // A plain rectangle in degrees, not a border test; anything outside it is treated as
        // unshifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** The GCJ-02 position of a WGS-84 one. */
    static Gps gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides each offset by the meridian or prime-vertical radius at this latitude, times
        // π/180, turning arc lengths into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    /** The WGS-84 position of a GCJ-02 one (inverting the offset once). */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        Gps gps = gps84_To_Gcj02(lat, lon);
        // Applies the forward offset at the given point and subtracts it: if latitude 30.000 would
        // be shifted to 30.003, the result is 29.997.
        return new Gps(lat * 2 - gps.getWgLat(), lon * 2 - gps.getWgLon());
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
