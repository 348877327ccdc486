/*
 * Models one answer option of a survey question as read by Gson, with its content, position,
 * correctness and submission state. Answers sort by their numeric Position, and toMap turns the
 * attribute list into a small cached map of display values. checkSubmitted merges a locally stored
 * submission flag from AppPreferences into the instance.
 */
package com.brarera.iqos.data.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Answer implements Serializable, Comparable {
    private static final String TAG = Answer.class.getSimpleName();
    private static final String CONTENT_KEY = "Content";
    private static final String ARTICLE_GUID_KEY = "ArticleGUID";

    @SerializedName("SystemName")
    private String systemName;
    @SerializedName("AnswerContent")
    private ContentItem content;
    @SerializedName("Position")
    private String position2;
    @SerializedName("IsCorrect")
    private String correct;
    @SerializedName("IsSubmitted")
    private Boolean submitted;
    @SerializedName("AnswerId")
    private String answerId;
    @SerializedName("AnswerAttributes")
    private List<Attribute> attributes;
    /**
     * Transient, so it is not serialized and toMap fills it again lazily after deserialization.
     */
    private transient Map attributeMap = null;

    public String getSystemName() {
        return systemName;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public ContentItem getContent() {
        return content;
    }

    public String getPosition() {
        return position2;
    }

    /**
     * Parses both positions as doubles, so "10" sorts after "9"; if either is null or not numeric
     * the exception is logged and the answers count as equal (0).
     */
    public int compareByPosition(@NonNull Answer o) {
        try {
            final Double otherPosition = Double.parseDouble(o.getPosition());
            final Double thisPosition = Double.parseDouble(position2);
            return thisPosition.compareTo(otherPosition);
        } catch (Exception e) {
            Log.e(TAG, "Exception while comparing", e);
        }
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Throws ClassCastException if the other object is not an Answer.
        return compareByPosition((Answer) another);
    }

    public String getCorrect() {
        return correct;
    }

    public String getAnswerId() {
        return answerId;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * A missing IsSubmitted value reads as not submitted.
     */
    public Boolean isSubmitted() {
        return submitted != null && submitted;
    }

    /**
     * Built on the first call and returned as is afterwards, so later changes to attributes are
     * not seen. Only the Content and ArticleGUID codes are copied, as answer_text and
     * ARTICLE_GIUD; every other code is ignored.
     */
    public Map toMap() {
        if (attributeMap != null) {
            return attributeMap;
        }
        attributeMap = new HashMap();

        for (Attribute attribute : attributes) {
            switch (attribute.getCode()) {
                case CONTENT_KEY:
                    attributeMap.put("answer_text", attribute.getValue());
                    break;
                case ARTICLE_GUID_KEY:
                    attributeMap.put("ARTICLE_GIUD", attribute.getValue());
                default:
                    break;
            }

        }
        return attributeMap;
    }

    /**
     * Can only set the flag to true; a stored false never clears a submission already reported in
     * the JSON.
     */
    public void checkSubmitted() {
        boolean isSubmitted = AppPreferences.getInstance().isQuestionSubmitted(answerId);
        if (isSubmitted) {
            submitted = true;
        }
    }
}
