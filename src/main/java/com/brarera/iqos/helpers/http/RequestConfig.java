/*
 * Holds the settings for one HTTP request and builds them through a nested Builder. The URL comes
 * either from a full URL or from an endpoint category's base URL plus a relative path, and the
 * builder rejects mixing the two in either order. The other fields start at GET, a 60000 ms
 * timeout, all flags false and no content type.
 */
package com.brarera.iqos.helpers.http;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.WebServiceRequest.HttpMethod;
import com.brarera.iqos.data.endpoints.EndpointType;

public class RequestConfig {

    private boolean cacheEnabled;
    private boolean logEnabled;
    private boolean retryEnabled;
    private boolean followRedirects;
    /**
     * HttpTask uses this as the connection's read timeout, in milliseconds.
     */
    private int timeoutMillis = 60000;
    private String url;
    /**
     * When true and the response is 2xx, HttpTask saves the body to a temporary file and delivers
     * the file path instead of the text.
     */
    private boolean verbose;
    private HttpMethod httpMethod = HttpMethod.GET;
    private ContentType contentType;
    private boolean requiresAuth;

    /**
     * Private, so instances come only from the Builder.
     */
    private RequestConfig() {
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public boolean isRequiresAuth() {
        return requiresAuth;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public int getTimeout() {
        return timeoutMillis;
    }

    public static class Builder {

        /**
         * The builder fills this single instance directly, and build returns it without copying,
         * so setter calls made after build change the returned config.
         */
        private RequestConfig config;
        private EndpointType category;
        private String path;

        public Builder() {
            config = new RequestConfig();
        }

        public Builder setMethod(HttpMethod httpMethod) {
            config.httpMethod = httpMethod;
            return this;
        }

        public Builder setContentType(ContentType contentType) {
            config.contentType = contentType;
            return this;
        }

        public Builder setCategory(EndpointType category) {
            // Rejected once setFullUrl has run: for example, setFullUrl(u) followed by
            // setCategory(c) throws IllegalArgumentException.
            if (config.url != null) {
                throw new IllegalArgumentException("Full URL was already set");
            }

            this.category = category;
            return this;
        }

        public Builder setPath(String path) {
            if (config.url != null) {
                throw new IllegalArgumentException("Full URL was already set");
            }

            this.path = path;
            return this;
        }

        public Builder setRequiresAuth(boolean requiresAuth) {
            config.requiresAuth = requiresAuth;
            return this;
        }

        public RequestConfig build() {
            // Without a full URL, the category must have been set, because its base URL is joined
            // to path by plain string concatenation with no separator inserted.
            if (config.url == null) {
                config.url = category.getUrl() + path;
            }
            return config;
        }

        public Builder setFullUrl(String url) {
            // Rejected if either half of a relative URL, the category or the path, was set first.
            if (category != null || path != null) {
                throw new IllegalArgumentException("RRPService or relative URL was already set");
            }

            config.url = url;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            config.logEnabled = logEnabled;
            return this;
        }

        public Builder setRetryEnabled(boolean retryEnabled) {
            config.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setFollowRedirects(boolean followRedirects) {
            config.followRedirects = followRedirects;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            config.verbose = verbose;
            return this;
        }

        public Builder setTimeout(int timeoutMillis) {
            config.timeoutMillis = timeoutMillis;
            return this;
        }
    }
}
