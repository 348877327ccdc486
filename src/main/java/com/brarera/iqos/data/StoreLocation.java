/*
 * Holds one store or point of sale read from JSON through the SerializedName keys, with
 * coordinates, a distance value, typed attributes, address parts and contact numbers. Instances
 * come from Gson, from the guid-only constructor or from the full constructor, and are then read
 * through getters. equals and hashCode let them serve as keys in sets and maps, and getFullAddress
 * joins the address parts into one display line.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreLocation implements Serializable {

    @SerializedName("SystemName")
    private String systemName;

    @SerializedName("LocationGuid")
    private String guid;

    @SerializedName("LocationTypeCode")
    private String typeCode;

    @SerializedName("Address")
    private String address;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    /**
     * Starts at 0 under the guid-only constructor, while the full constructor sets 500; either way
     * it takes part in equals and hashCode.
     */
    @SerializedName("Distance")
    private double distance = 0d;

    /**
     * The full constructor replaces this empty list with the list it is given, which may be null.
     */
    @SerializedName("LocationAttributes")
    private List<LocationAttribute> attributes = new ArrayList<>();

    @SerializedName("Zip")
    private String zip;

    @SerializedName("City")
    private String city;

    @SerializedName("Province")
    private String province;

    @SerializedName("Country")
    private String country;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Mobile")
    private String mobile;

    /**
     * Creates a location that knows only its guid; every other field keeps its default, so
     * getFullAddress returns an empty string.
     */
    public StoreLocation(String guid) {
        this.guid = guid;
    }

    /**
     * Leaves guid, zip, city, province, country and the contact fields null and fixes distance at
     * 500, so two locations built from the same arguments are equal.
     */
    public StoreLocation(String systemName, String typeCode, String address, double latitude, double longitude, List<LocationAttribute> attributes) {
        this.systemName = systemName;
        this.typeCode = typeCode;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = 500;
        this.attributes = attributes;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * distance feeds equals and hashCode, so changing it while the instance sits in a hash-based
     * set or map stops lookups from finding it.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSystemName(String name) {
        this.systemName = name;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Mixes the same fields equals compares, each step multiplying by 31; each double is folded
     * from its 64-bit pattern by XOR of its high and low halves. attributes, phone, mobile and
     * workingHours are left out of both methods.
     */
    @Override
    public int hashCode() {
        int result = systemName != null ? systemName.hashCode() : 0;
        result = 31 * result + (typeCode != null ? typeCode.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (guid != null ? guid.hashCode() : 0);
        long temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreLocation that = (StoreLocation) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the bit-based hashing in hashCode.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Double.compare(that.distance, distance) != 0) return false;
        if (systemName != null ? !systemName.equals(that.systemName) : that.systemName != null)
            return false;
        if (typeCode != null ? !typeCode.equals(that.typeCode) : that.typeCode != null)
            return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (guid != null ? !guid.equals(that.guid) : that.guid != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (province != null ? !province.equals(that.province) : that.province != null)
            return false;
        if (country != null ? !country.equals(that.country) : that.country != null)
            return false;
        return zip != null ? zip.equals(that.zip) : that.zip == null;

    }

    public List<LocationAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Joins address, zip, city, province and country in that order, skipping any part that is null
     * or empty, with ", " before a part once the builder already holds text. For example address
     * "Street 5", zip "1000", city "Town" and country "Land" give "Street 5, 1000 Town, Land".
     */
    public String getFullAddress() {
        StringBuilder fullAddress = new StringBuilder("");
        if (address != null && !"".equalsIgnoreCase(address)) {
            fullAddress.append(address);
        }
        if (zip != null && !"".equalsIgnoreCase(zip)) {
            if (!"".equalsIgnoreCase(fullAddress.toString())) {
                fullAddress.append(", ");
            }
            fullAddress.append(zip);
        }

        if (city != null && !"".equalsIgnoreCase(city)) {
            if (!"".equalsIgnoreCase(fullAddress.toString())) {
                // City follows with a single space whenever zip is non-null, otherwise after a
                // comma; so address "A", an empty zip "" and city "B" give "A B".
                if (zip == null) {
                    fullAddress.append(", ");
                } else {
                    fullAddress.append(" ");
                }
            }
            fullAddress.append(city);
        }

        if (province != null && !"".equalsIgnoreCase(province)) {
            if (!"".equalsIgnoreCase(fullAddress.toString())) {
                fullAddress.append(", ");
            }
            fullAddress.append(province);
        }
        if (country != null && !"".equalsIgnoreCase(country)) {
            if (!"".equalsIgnoreCase(fullAddress.toString())) {
                fullAddress.append(", ");
            }
            fullAddress.append(country);
        }
        // Separators are only added between parts, so trim only removes whitespace carried inside
        // the parts themselves.
        return fullAddress.toString().trim();
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    @SerializedName("WorkingHours")
    private String workingHours;
}
