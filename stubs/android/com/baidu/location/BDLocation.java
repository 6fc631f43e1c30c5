// Stand-in for the Baidu Location SDK's BDLocation: one location report (position, type, address).
package com.baidu.location;

/**
 * Holds one location report as plain fields that the getters return unchanged. The address fields
 * can be set only together, through a package-private method.
 */
public class BDLocation {
    /** Position from GPS. */
    public static final int TypeGpsLocation = 61;
    /** No position could be had (no provider fix / no permission). */
    public static final int TypeCriteriaException = 62;
    /** Position from the network. */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;
    private String city;
    private String district;
    private String street;
    private String addrStr;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddress(String city, String district, String street, String addrStr) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }
}
