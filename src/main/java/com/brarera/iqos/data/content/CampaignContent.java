/*
 * Represents one piece of campaign content delivered in JSON, with attributes, related media,
 * media keys, survey questions and an optional action. Its main work is toMap, which flattens
 * these parts into one key-value map, caches it on the instance, and as a side effect passes each
 * media item it meets to CacheEntry.cacheFrom. Identity rests on entityId alone, because equals
 * and hashCode ignore every other field. The nested classes only hold string constants, among them
 * the two survey type codes that decide the content type.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.cache.CacheEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignContent implements Serializable {
    public static final String CAMPAIGN = "Campaign";
    public static final String CAMPAIGN_DATE = "CampaignDate";
    public static final String NAME = "Name";
    public static final String PAYMENT_TYPE = "PaymentType";
    public static final String CONTENT_HEADER = "ContentHeader";
    public static final String CONTENT_FOOTER = "ContentFooter";
    public static final String HOME_SCREEN_TILE = "HomeScreenTile";
    public static final String HEADLINE = "Headline";
    public static final String PICTURE = "Picture";
    public static final String PICTURE_FULLSCREEN = "PictureFullscreen";
    public static final String BODY = "Body";
    public static final String BODY2 = "Body2";
    public static final String ACTION_BUTTON_TEXT = "ActionButtonText";
    public static final String VIDEO_THUMBNAIL_IMAGE = "VideoThumbnailImage";
    public static final String VIDEO = "Video";
    /**
     * Map key under which toMap stores the raw related media list; it is not a JSON field name.
     */
    public static final String RELATED_MEDIA_KEY = "RELATED_MEDIA";
    public static final String CONTENT = "Content";
    public static final String SUBTITLE = "Subtitle";
    public static final String DESCRIPTION = "Description";
    public static final String ADDRESS = "Address";

    @SerializedName("SystemName")
    private String systemName;

    @SerializedName("ContentTypeCode")
    private String contentTypeCode;

    @SerializedName("TypeCode")
    private String typeCode;

    @SerializedName("ContentDate")
    private String contentDate;

    @SerializedName("EntityType")
    private String entityType;

    @SerializedName("EntityId")
    private String entityId;

    @SerializedName("ExternalUrl")
    private String externalUrl;

    @SerializedName("RelatedMedia")
    private List<RelatedMedia> relatedMedia;

    /**
     * Starts as an empty list so toMap can loop over attributes and call isEmpty on questions when
     * the JSON omits these arrays.
     */
    @SerializedName("Attributes")
    private List<Attribute> attributes = new ArrayList<>();

    @SerializedName("Media")
    private List<String> media = new ArrayList<>();

    @SerializedName("Questions")
    private List<Question> questions = new ArrayList<>();

    @SerializedName("IsSubmitted")
    private boolean submitted;

    @SerializedName("Action")
    private ContentAction action;

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<String> getMedia() {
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

    /**
     * Two contents are equal when their entityId matches, whatever else differs; hashCode uses the
     * same single field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CampaignContent that = (CampaignContent) o;

        return entityId.equals(that.entityId);
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * Transient, so it is not serialized and toMap rebuilds it after deserialization.
     */
    private transient Map<String, Object> cachedMap = null;

    /**
     * Returns the cached map after the first call, so later field changes are not seen and the
     * CacheEntry.cacheFrom calls run only once per instance. Entries are written in order and a
     * later put with the same key wins, so an attribute code handled by the default branch can
     * overwrite a key set earlier.
     */
    public Map<String, Object> toMap() {
        if (cachedMap != null) {
            return cachedMap;
        }
        cachedMap = new HashMap<>();

        cachedMap.put("content_id", entityId);
        // Stored even when the list is null, so the key is always present.
        cachedMap.put(RELATED_MEDIA_KEY, relatedMedia);
        cachedMap.put("contentName", systemName);
        cachedMap.put("CONTENT_TYPE_CODE", contentTypeCode);
        if (relatedMedia != null) {
            for (RelatedMedia item : relatedMedia) {
                CacheEntry.cacheFrom(item);
            }
        }

        if (externalUrl != null && !externalUrl.isEmpty()) {
            cachedMap.put("url", externalUrl);
        }

        // The action's type itself becomes the key and its link the value.
        if (action != null && action.getType() != null) {
            cachedMap.put(action.getType(), action.getLink());
        }

        // For surveys (matched ignoring case) Content Survey maps to SURVEY_SINGLE, Consumer
        // Survey to SURVEY_MULTIPLE and any other non-null type is upper-cased; non-survey content
        // also gets its typeCode upper-cased, so "video" becomes "VIDEO".
        if (entityType != null) {
            cachedMap.put("ENTITY_TYPE", entityType);
            if (entityType.equalsIgnoreCase("SURVEY")) {
                if (SurveyType.CONTENT_SURVEY.equals(typeCode)) {
                    cachedMap.put("CONTENT_TYPE", "SURVEY_SINGLE");
                } else if (SurveyType.CONSUMER_SURVEY.equals(typeCode)) {
                    cachedMap.put("CONTENT_TYPE", "SURVEY_MULTIPLE");
                    // Only consumer surveys carry their submission state in the map.
                    cachedMap.put("IS_SUBMITTED", submitted);
                } else if (typeCode != null) {
                    cachedMap.put("CONTENT_TYPE", typeCode.toUpperCase());
                }
                // Only the first question is flattened: its attribute map is merged in, its answer
                // list goes under answers, and MinAnswerCount and MaxAnswerCount are read from
                // that same map, null when the question has no such attribute.
                if (!questions.isEmpty()) {
                    cachedMap.put("QUESTION_GUID", questions.get(0).getQuestionId());
                    cachedMap.putAll(questions.get(0).toMap());
                    cachedMap.put("answers", questions.get(0).getAnswers());
                    cachedMap.put("MinAnswerCount", questions.get(0).toMap().get("MinAnswerCount"));
                    cachedMap.put("MaxAnswerCount", questions.get(0).toMap().get("MaxAnswerCount"));
                }
            } else if (typeCode != null) {
                cachedMap.put("CONTENT_TYPE", typeCode.toUpperCase());
            }
        }

        // Media codes store the media key under a display name and hand non-null media to
        // CacheEntry.cacheFrom; Headline, Description and Subtitle are renamed; any other code is
        // copied under its own name.
        for (Attribute attribute : attributes) {
            switch (attribute.getCode()) {
                case Attribute.VIDEO_THUMBNAIL_IMAGE:
                    Media vtiMedia = attribute.getMedia();
                    if (vtiMedia != null) {
                        CacheEntry.cacheFrom(vtiMedia);
                        cachedMap.put(Attribute.VIDEO_THUMBNAIL_IMAGE, vtiMedia.getKey());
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
                        CacheEntry.cacheFrom(media);
                        cachedMap.put("image", media.getKey());
                    }
                    break;
                case Attribute.SUBTITLE:
                    cachedMap.put("subtitle_text", attribute.getValue());
                    break;
                case Attribute.VIDEO:
                    Media vidMedia = attribute.getMedia();
                    if (vidMedia != null) {
                        cachedMap.put("video_guid", vidMedia.getKey());
                        CacheEntry.cacheFrom(vidMedia);
                    }
                    break;
                default:
                    cachedMap.put(attribute.getCode(), attribute.getValue());
                    break;
            }
        }
        return cachedMap;
    }

    public String getContentDate() {
        return contentDate;
    }

    @Override
    public int hashCode() {
        return entityId.hashCode();
    }

    /**
     * Constant holder; the private constructor blocks instances.
     */
    public static class NotificationKeys {
        public static final String NOTIFICATION_CONTENT = "NotificationContent";

        private NotificationKeys() {
        }
    }

    /**
     * Survey type codes that toMap here and in ContentItem compare against typeCode; the private
     * constructor blocks instances.
     */
    public static class SurveyType {
        public static final String CONTENT_SURVEY = "Content Survey";
        public static final String CONSUMER_SURVEY = "Consumer Survey";

        private SurveyType() {
        }
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public String getContentTypeCode() {
        return contentTypeCode;
    }
}
