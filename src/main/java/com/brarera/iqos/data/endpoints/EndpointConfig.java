/*
 * Gson-mapped set of service base URLs keyed authentication, consumer, consumption, media,
 * location and content, read through getters only. EndpointType picks one of them per constant. A
 * key absent from the JSON leaves its URL null.
 */
package com.brarera.iqos.data.endpoints;

import com.google.gson.annotations.SerializedName;

public class EndpointConfig {
    @SerializedName("authentication")
    String authenticationUrl;

    @SerializedName("consumer")
    String consumerUrl;

    @SerializedName("consumption")
    String consumptionUrl;

    @SerializedName("media")
    String mediaUrl;

    @SerializedName("location")
    String locationUrl;

    public String getConsumptionUrl() {
        return consumptionUrl;
    }

    @SerializedName("content")
    String contentUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getConsumerUrl() {
        return consumerUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

}
