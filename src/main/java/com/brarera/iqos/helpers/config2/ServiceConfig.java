/*
 * Gson-mapped service settings: whether webservice calls are mocked and with what response delay,
 * configuration and container names, client credentials, an application code, and an
 * EndpointConfig for the services. Getters return the fields as parsed, with no defaults or checks
 * added.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.data.endpoints.EndpointConfig;

public class ServiceConfig {

    /**
     * Gson sets only keys it finds, so an absent key leaves this false and the delay below 0.
     */
    @SerializedName("MockWebserviceConnection")
    boolean mockWebserviceConnection;

    @SerializedName("MockWebserviceResponseDelayMs")
    int mockWebserviceResponseDelayMs;


    @SerializedName("ConfigurationName")
    String configurationName;

    @SerializedName("DGTContainerName")
    String dgtContainerName;

    @SerializedName("client_id")
    String clientId;

    @SerializedName("client_secret")
    String clientSecret;

    @SerializedName("services")
    EndpointConfig services;

    @SerializedName("application_code")
    String applicationCode;

    public boolean isMockWebserviceConnection() {
        return mockWebserviceConnection;
    }

    public int getMockWebserviceResponseDelayMs() {
        return mockWebserviceResponseDelayMs;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    public String getDgtContainerName() {
        return dgtContainerName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public EndpointConfig getServices() {
        return services;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

}
