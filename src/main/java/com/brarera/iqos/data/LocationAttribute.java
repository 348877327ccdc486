/*
 * Gson-mapped pair of an attribute code and its value. Both fields are private with no accessors,
 * so only reflection-based readers see them.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coded attribute of a store location, as in the LOCATION answer's "LocationAttributes".
 */
public class LocationAttribute implements Serializable {

    @SerializedName("AttributeCode")
    private String code;

    @SerializedName("Value")
    private String value;
}
