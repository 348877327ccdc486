/*
 * Names six backend services and resolves each to its base URL from the endpoint configuration
 * held by ConfigurationManager2. getUrl fetches that configuration on every call, so a changed
 * configuration takes effect at once. type then picks the EndpointConfig getter that matches the
 * constant.
 */
package com.brarera.iqos.data.endpoints;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

public enum EndpointType {
    AUTHENTICATION,
    CONSUMER,
    CONSUMPTION,
    CONTENT,
    MEDIA,
    LOCATION;

    public String getUrl() {
        EndpointConfig cfg = ConfigurationManager2.getInstance().getEndpointConfig();
        return type(cfg);
    }

    private String type(EndpointConfig cfg){
        String res = "";
        // Every constant has its own case, so the initial "" is always overwritten. The result is
        // null when the configured key is missing.
        switch (this) {
        case AUTHENTICATION:
            res = cfg.getAuthenticationUrl();
            break;
        case CONSUMER:
            res = cfg.getConsumerUrl();
            break;
        case MEDIA:
            res = cfg.getMediaUrl();
            break;
        case LOCATION:
            res = cfg.getLocationUrl();
            break;
        case CONSUMPTION:
            res = cfg.getConsumptionUrl();
            break;
         case CONTENT:
             res = cfg.getContentUrl();
             break;
        default:
            res = cfg.getContentUrl();
            break;
        }
        return res;
    }
}
