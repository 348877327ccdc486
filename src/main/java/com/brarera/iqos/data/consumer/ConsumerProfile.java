/*
 * Holds the consumer's own profile, read from and written to JSON by Gson, with DateTime fields
 * converted by GsonODataDateAdapter in both fromJson and toJson. The JSON key names come from the
 * SerializedName annotations, so renaming a Java field does not change the wire format. Most
 * getters return the parsed values unchanged. getCSAvg fills a missing average with 0,
 * getDefaultLocaleCode lowercases two-letter codes, and the has/is methods turn nullable fields
 * into booleans. ExternalConsumerProfile builds instances through fromJson, feeding it the output
 * of its own toJson.
 */
package com.brarera.iqos.data.consumer;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ConsumerProfile implements Serializable, Cloneable {

    private static final long serialVersionUID = 8100198303605857815L;

    @SerializedName("ConsumerID")
    private String consumerId;

    @SerializedName("ExternalConsumerID")
    private String externalConsumerId;

    @SerializedName("FirstLoginDate")
    private DateTime firstLoginDate;

    @SerializedName("DefaultLocaleCode")
    private String defaultLocaleCode;

    @SerializedName("CCDashboard")
    private Integer ccDashboard;

    @SerializedName("CCInit")
    private Integer ccInit;

    @SerializedName("CCCurrent")
    private Integer ccCurrent;

    @SerializedName("HSDashboard")
    private Integer hsDashboard;

    @SerializedName("HSInit")
    private Integer hsInit;

    @SerializedName("HSBle")
    private Integer hsBle;

    @SerializedName("HSManual")
    private Integer hsManual;

    @SerializedName("CSAvg")
    private Integer csAvg;

    @SerializedName("CsRawHistory")
    private int[] csRawHistory;

    @SerializedName("IsTestUser")
    private Boolean isTestUser;

    /**
     * Returns null for null input instead of throwing. Malformed JSON is left to Gson, and JSON
     * keys with no matching field are skipped.
     */
    public static ConsumerProfile fromJson(final String json) {
        ConsumerProfile profile = null;

        if (json != null) {
            final Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
            profile = GsonInstrumentation.fromJson(gson, json, ConsumerProfile.class);
        }
        return profile;
    }

    @Override
    public ConsumerProfile clone() throws CloneNotSupportedException {
        // Makes a shallow copy: the clone shares the csRawHistory array with the original, so
        // writing into that array changes both objects.
        return ((ConsumerProfile) super.clone());
    }

    // A missing average defaults to 0
    public int getCSAvg() {
        if (this.csAvg == null) {
            // Writes the default back into the field, so a later toJson emits 0 where the key was
            // absent from the source JSON.
            this.csAvg = 0;
        }
        return this.csAvg;
    }

    public Integer getCcCurrent() {
        return ccCurrent;
    }

    public Integer getCcDashboard() {
        return ccDashboard;
    }

    public java.lang.String getConsumerId() {
        return consumerId;
    }

    public int[] getCsRawHistory() {
        return this.csRawHistory;
    }

    // Two-letter locale codes are returned in lower case
    public String getDefaultLocaleCode() {
        // For example "EN" becomes "en", while "en-GB" (length 5) and null come back unchanged.
        if (this.defaultLocaleCode != null && this.defaultLocaleCode.length() == 2) {
            return this.defaultLocaleCode.toLowerCase();
        }
        return this.defaultLocaleCode;
    }

    public java.lang.String getExternalConsumerId() {
        return externalConsumerId;
    }

    public DateTime getFirstLoginDate() {
        return firstLoginDate;
    }

    public Integer getHsBle() {
        return hsBle;
    }

    public Integer getHsDashboard() {
        return hsDashboard;
    }

    public Integer getHsManual() {
        return hsManual;
    }

    /**
     * Reports whether CCInit was present in the parsed JSON; a value of 0 still counts as present.
     */
    public boolean hasCcInit() {
        return this.ccInit != null;
    }

    public boolean hasHsInit() {
        return this.hsInit != null;
    }

    public boolean isTestUser() {
        // A missing or null IsTestUser reads as false.
        return Boolean.TRUE.equals(this.isTestUser);
    }

    public void setDefaultLocaleCode(String defaultLocaleCode) {
        this.defaultLocaleCode = defaultLocaleCode;
    }

    public String toJson() {
        final Gson gson;
        gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
        return GsonInstrumentation.toJson(gson, this);
    }
}
