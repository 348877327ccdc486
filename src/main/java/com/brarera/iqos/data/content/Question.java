/*
 * Holds one survey question with its answers, type, position and attributes read from JSON. toMap
 * flattens the attributes into a cached code-to-value map, which CampaignContent and ContentItem
 * merge into their own maps when the question comes first in their lists.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Question implements Serializable {
    public static final String CONTENT = "Content";
    public static final String SUBTITLE = "Subtitle";
    public static final String HEADLINE = "Headline";

    @SerializedName("SystemName")
    private String systemName;
    @SerializedName("Answers")
    private List<Answer> answers;
    @SerializedName("QuestionTypeName")
    private String typeName;
    @SerializedName("Position")
    private String position;
    @SerializedName("QuestionTypeDescription")
    private String typeDescription;
    @SerializedName("QuestionId")
    private String questionId;
    /**
     * Starts empty so toMap can loop when the JSON has no QuestionAttributes.
     */
    @SerializedName("QuestionAttributes")
    private List<Attribute> attributes = new ArrayList<>();

    public String getSystemName() {
        return systemName;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPosition() {
        return position;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    private transient Map cachedMap = null;

    /**
     * Headline and Subtitle become title_text and subtitle_text, and any other code is kept as is.
     * The map is built on the first call and reused, so later changes are not seen; when two
     * attributes share a code the later value wins.
     */
    public Map<String, String> toMap() {
        if (cachedMap != null) {
            return cachedMap;
        }
        cachedMap = new HashMap<>();
        for (Attribute attribute : attributes) {
            switch (attribute.getCode()) {
                case HEADLINE:
                    cachedMap.put("title_text", attribute.getValue());
                    break;
                case SUBTITLE:
                    cachedMap.put("subtitle_text", attribute.getValue());
                    break;
                default:
                    cachedMap.put(attribute.getCode(), attribute.getValue());
                    break;
            }
        }
        return cachedMap;
    }
}
