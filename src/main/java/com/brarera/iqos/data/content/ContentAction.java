/*
 * Holds an action's type and link read from JSON; CampaignContent.toMap stores the link with the
 * type as its key.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentAction implements Serializable {
    @SerializedName("Type")
    private String type;

    @SerializedName("Link")
    private String link;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
