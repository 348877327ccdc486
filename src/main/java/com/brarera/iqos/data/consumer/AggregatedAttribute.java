/*
 * Gson-mapped code/value pair (AttributeCode, ConsumerAggregatedAttributeID, Value) that
 * ExternalConsumerProfile keeps in a list and searches by code.
 */
package com.brarera.iqos.data.consumer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class AggregatedAttribute implements Serializable, Cloneable {

    @SerializedName("AttributeCode")
    private String code;

    @SerializedName("ConsumerAggregatedAttributeID")
    private Integer id;

    @SerializedName("Value")
    private String value;

    /**
     * Copies the fields shallowly through Object.clone. All three fields hold immutable String and
     * Integer references, so the copy is independent.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCode() {
        return code;
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
