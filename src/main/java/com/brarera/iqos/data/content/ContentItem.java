/*
 * Holds a content entity of the kind Answer carries as its AnswerContent, read by Gson with
 * attributes, questions, related media and a media array. toMap flattens it into a cached map of
 * display keys in much the same way as CampaignContent.toMap, and hands the media it meets to
 * CacheEntry.cacheFrom on the first call.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.cache.CacheEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentItem implements Serializable {

    @SerializedName("TypeCode")
    private String typeCode;

    @SerializedName("Attributes")
    private List<Attribute> attributes;

    @SerializedName("EntityType")
    private String entityType;

    @SerializedName("EntityId")
    private String entityId;

    @SerializedName("Questions")
    private List<Question> questions = new ArrayList<>();

    @SerializedName("RelatedMedia")
    private List<RelatedMedia> relatedMedia;

    @SerializedName("Media")
    private Media[] media;

    public Media[] getMedia() {
        return media;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * Transient cache for toMap, not serialized; the raw Map type leaves keys and values
     * unchecked.
     */
    private transient Map cachedMap = null;

    /**
     * Built once; afterwards the same map comes back even if fields change. Unlike
     * CampaignContent.toMap it adds no ENTITY_TYPE, IS_SUBMITTED or QUESTION_GUID entries, and it
     * accepts a null attributes list.
     */
    public Map toMap() {
        if (cachedMap != null) {
            return cachedMap;
        }
        cachedMap = new HashMap();

        cachedMap.put("content_id", entityId);
        cachedMap.put("RELATED_MEDIA", relatedMedia);

        // For surveys only the two known type codes set CONTENT_TYPE, so any other survey type
        // leaves it unset; non-survey items get typeCode upper-cased, which needs a non-null
        // typeCode.
        if (entityType != null) {
            if (entityType.equalsIgnoreCase("SURVEY")) {
                if (CampaignContent.SurveyType.CONTENT_SURVEY.equals(typeCode)) {
                    cachedMap.put("CONTENT_TYPE", "SURVEY_SINGLE");
                } else if (CampaignContent.SurveyType.CONSUMER_SURVEY.equals(typeCode)) {
                    cachedMap.put("CONTENT_TYPE", "SURVEY_MULTIPLE");
                }
                // Merges the first question's attribute map and stores its answers; other
                // questions are ignored.
                if (!questions.isEmpty()) {
                    cachedMap.putAll(questions.get(0).toMap());
                    cachedMap.put("answers", questions.get(0).getAnswers());
                }
            } else {
                cachedMap.put("CONTENT_TYPE", typeCode.toUpperCase());
            }
        }

        // Later puts replace earlier ones with the same key, so an attribute whose code matches a
        // key set above overrides it.
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                switch (attribute.getCode()) {
                    case Attribute.VIDEO_THUMBNAIL_IMAGE:
                        Media vtiMedia = attribute.getMedia();
                        if (vtiMedia != null) {
                            cachedMap.put(Attribute.VIDEO_THUMBNAIL_IMAGE, vtiMedia.getKey());
                            CacheEntry.cacheFrom(vtiMedia);
                        }
                        break;
                    case Attribute.PICTURE:
                        Media pMedia = attribute.getMedia();
                        if (pMedia != null) {
                            cachedMap.put("DETAIL_PICTURE", pMedia.getKey());
                            CacheEntry.cacheFrom(pMedia);
                        }
                        break;
                    case Attribute.HEADLINE:
                        cachedMap.put("title_text", attribute.getValue());
                        break;
                    case Attribute.DESCRIPTION:
                        cachedMap.put("description_text", attribute.getValue());
                        break;
                    case Attribute.HOME_SCREEN_TILE:
                        Media media = attribute.getMedia();
                        if (media != null) {
                            cachedMap.put("image", media.getKey());
                            CacheEntry.cacheFrom(media);
                        }
                        break;
                    case Attribute.SUBTITLE:
                        cachedMap.put("subtitle_text", attribute.getValue());
                        break;
                    // This branch records only the media key and makes no CacheEntry.cacheFrom
                    // call.
                    case Attribute.VIDEO:
                        Media vidMedia = attribute.getMedia();
                        if (vidMedia != null) {
                            cachedMap.put("video_guid", vidMedia.getKey());
                        }
                        break;
                    default:
                        cachedMap.put(attribute.getCode(), attribute.getValue());
                        break;
                }
            }
        }
        return cachedMap;
    }
}
