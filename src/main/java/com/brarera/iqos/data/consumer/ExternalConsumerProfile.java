/*
 * Holds a consumer profile as exchanged as JSON and exposes its fields two ways: as typed getters,
 * and by their JSON key names through getValue and setValue. fromJson parses every SerializedName
 * field, but toJson writes only the @Expose fields, so DefaultLocaleCode is read but never
 * written. convertExternalToInternal passes this object through toJson and then
 * ConsumerProfile.fromJson, so only the keys both classes share carry over. Extra per-consumer
 * values live in the aggregated attribute list. They are reached through getAttribute, and
 * getValue falls back to them for unknown keys. The DefaultLocaleCode key is translated between a
 * locale code and its display text using the LANGUAGE options from ConfigurationManager2.
 */
package com.brarera.iqos.data.consumer;

import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.obdefen.support.configurable.views.ValueHolder;
import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.auth.ConsumerDetails;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ExternalConsumerProfile implements ValueHolder, Serializable, Cloneable {

    /**
     * Set explicitly so Java serialization does not derive the ID from the class shape; changing
     * it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -6488383906742171391L;

    /**
     * Same ConsumerID key as in ConsumerProfile, which is why convertExternalToInternal keeps this
     * value.
     */
    @Expose
    @SerializedName("ConsumerID")
    private String consumerId;

    @Expose
    @SerializedName("PersonalQRImageGUID")
    private String personalQRImageGUID;

    @Expose
    @SerializedName("PictureMediaGUID")
    private String pictureMediaGUID;

    @Expose
    @SerializedName("Nickname")
    private String nickname;

    @Expose
    @SerializedName("LastGPSCoordinate")
    private String lastGPSCoordinate;

    @Expose
    @SerializedName("TotalCredit")
    private Integer totalCredit;

    @Expose
    @SerializedName("AvailableCredit")
    private Integer availableCredit;

    @Expose
    @SerializedName("IsActive")
    private Boolean isActive;

    @Expose
    @SerializedName("IsPictureApproved")
    private Boolean isPictureApproved;

    @Expose
    @SerializedName("Firstname")
    private String firstname;

    @Expose
    @SerializedName("Lastname")
    private String lastname;

    @Expose
    @SerializedName("Group")
    private String group;

    @Expose
    @SerializedName("Username")
    private String username;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    @Expose
    @SerializedName("Address")
    private String address;

    @Expose
    @SerializedName("City")
    private String city;

    @Expose
    @SerializedName("Province")
    private String province;

    @Expose
    @SerializedName("PostalCode")
    private String postalCode;

    @Expose
    @SerializedName("Country")
    private String country;

    @Expose
    @SerializedName("DateOfBirth")
    private DateTime dateOfBirth;

    @Expose
    @SerializedName("Gender")
    private String gender;

    @Expose
    @SerializedName("ConsumerTypeCode")
    private String consumerTypeCode;

    @SerializedName("DefaultLocaleCode")
    private String defaultLocaleCode;

    /**
     * Code/value pairs searched by getAttribute. The list is null when the JSON has no
     * ConsumerAggregatedAttributes or when the object came from the constructor.
     */
    @Expose
    @SerializedName("ConsumerAggregatedAttributes")
    private List<AggregatedAttribute> attributeList;

    @Expose
    @SerializedName("HouseNumber")
    private String houseNumber;

    /**
     * Shares the IsTestUser key with ConsumerProfile. As a nullable Boolean it can be absent, and
     * isTestUser reads absence as false.
     */
    @Expose
    @SerializedName("IsTestUser")
    private Boolean isTestUser;

    @Expose
    @SerializedName("Distance")
    private String Distance;

    /**
     * Copies only first name, last name and email; every other field, including the attribute
     * list, stays null. As a result getAttribute returns null and the Boolean checks read false. A
     * null details throws NullPointerException.
     */
    public ExternalConsumerProfile(final ConsumerDetails details){
        firstname = details.getFirstName();
        lastname = details.getLastName();
        email = details.getEmail();
    }

    public static ExternalConsumerProfile fromJson(final String json) {
        ExternalConsumerProfile profile = null;

        if (json != null) {
            final Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
            profile = GsonInstrumentation.fromJson(gson, json, ExternalConsumerProfile.class);
        }
        return profile;
    }

    @Override
    public ExternalConsumerProfile clone() throws CloneNotSupportedException {
        // Makes a shallow copy: the clone shares the attribute list, so adding or removing
        // attributes on one shows in the other.
        return ((ExternalConsumerProfile) super.clone());
    }

    /**
     * Round trip through JSON. The exposed fields share only the ConsumerID and IsTestUser keys
     * with ConsumerProfile, so those two are copied and the rest of the result stays unset. For
     * example, the locale and the CC/HS counters stay unset, and getCSAvg reads 0.
     */
    public ConsumerProfile convertExternalToInternal() {
        return ConsumerProfile.fromJson(this.toJson());
    }

    public Map<String, String>  createTokenReplacementMap() {
        // The DeepLink entry maps to null when no such attribute exists, which HashMap allows.
        final HashMap<String, String> map = new HashMap<>();
        map.put("DeepLink", this.getDeepLink());
        return map;
    }

    public String getAddress() {
        return address;
    }

    public String getAttribute(final String attributeName) {
        // A one-element array lets the lambda below store its result, since captured locals must
        // be effectively final.
        String[] result = {null};
        // A null list or null name gives null without searching. The result is also null when
        // nothing matches or the matching attribute's Value is null.
        if ((this.attributeList != null) && (attributeName != null)) {
            // Take the value of the first attribute whose code matches
            Stream.of(this.attributeList)
                    .filter(input -> attributeName.equals(input.getCode()))
                    .findFirst()
                    .ifPresent(input -> result[0] = input.getValue());
        }
        return result[0];
    }

    public String getCity() {
        return city;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getConsumerTypeCode() {
        return consumerTypeCode;
    }

    public String getCountry() {
        return country;
    }

    public DateTime getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Reads the aggregated attribute with code DeepLink; the result is null when it is absent.
     */
    public String getDeepLink() {
        return getAttribute("DeepLink");
    }

    public String getDefaultLocaleCode() {
        return defaultLocaleCode;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstname;
    }

    public String getGender() {
        return gender;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getLastGPSCoordinate() {
        return lastGPSCoordinate;
    }

    public String getLastName() {
        return lastname;
    }

    /**
     * Null when the JSON had no Mobile and no String was set through setValue.
     */
    @Nullable
    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPictureMediaGUID() {
        return pictureMediaGUID;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public int getUserPoint() {
        return 0;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public Object getValue(final String key) {
        Object retval = null;
        // Keys are the JSON names and are case-sensitive; a null key throws NullPointerException
        // from the String switch. Keys without a case fall to the default branch and are looked up
        // as aggregated attribute codes, so getValue("DeepLink") equals getDeepLink().
        switch (key) {
            case "ConsumerID":
                retval = consumerId;
                break;
            case "PersonalQRImageGUID":
                retval = personalQRImageGUID;
                break;
            case "PictureMediaGUID":
                retval = pictureMediaGUID;
                break;
            case "Nickname":
                retval = nickname;
                break;
            case "LastGPSCoordinate":
                retval = lastGPSCoordinate;
                break;
            case "TotalCredit":
                retval = totalCredit;
                break;
            case "AvailableCredit":
                retval = availableCredit;
                break;
            case "IsActive":
                retval = isActive;
                break;
            case "IsPictureApproved":
                retval = isPictureApproved;
                break;
            case "Firstname":
                retval = firstname;
                break;
            case "Lastname":
                retval = lastname;
                break;
            case "Group":
                retval = group;
                break;
            case "Username":
                retval = username;
                break;
            case "Password":
                retval = password;
                break;
            case "Email":
                retval = email;
                break;
            case "Mobile":
                retval = mobile;
                break;
            case "Address":
                retval = address;
                break;
            case "City":
                retval = city;
                break;
            case "Province":
                retval = province;
                break;
            case "PostalCode":
                retval = postalCode;
                break;
            case "Country":
                retval = country;
                break;
            case "DateOfBirth":
                retval = dateOfBirth;
                break;
            case "Gender":
                retval = gender;
                break;
            case "ConsumerTypeCode":
                retval = consumerTypeCode;
                break;
            case "DefaultLocaleCode":
                // display text of the language whose value matches defaultLocaleCode
                final List<Map<String, Object>> languages = ConfigurationManager2.getInstance().getConsumerProfileOptions("LANGUAGE");
                // Example: with an option {value: "en", text: "English"} and defaultLocaleCode
                // "en", the result is "English". The first String text found wins, and this break
                // ends only the for loop, not the switch.
                for (Map<String, Object> language : languages) {
                    // A non-String entry under "value" never matches.
                    final Object languageTextObj = language.get("value");
                    if (languageTextObj instanceof String && languageTextObj.equals(defaultLocaleCode)) {
                        Object languageObj = language.get("text");
                        if (languageObj instanceof String) {
                            retval = languageObj;
                            break;
                        }
                    }
                }

                // Reached when no option matched or the matching text was not a String. For
                // example, code "xx" with no matching option gives "xx", and a null
                // defaultLocaleCode gives null.
                if (retval == null) {
                    //falback to original
                    retval = defaultLocaleCode;
                }
                break;
            case "HouseNumber":
                retval = houseNumber;
                break;
            case "IsTestUser":
                retval = isTestUser;
                break;
            case "Distance":
                retval = Distance;
                break;
            default:
                retval = getAttribute(key);
                break;
        }
        return retval;
    }

    public boolean isForcePwReset() {
        String temp = getAttribute("ForcePwReset");
        // A missing attribute or "0" gives false; any other value, such as "1" or "true", gives
        // true.
        return !((temp == null) || ("0".equals(temp)));
    }

    /**
     * A null or missing IsTestUser reads as false.
     */
    public boolean isTestUser() {
        return Boolean.TRUE.equals(this.isTestUser);
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    /**
     * Stores the code as given, with no text-to-code lookup, unlike setValue("DefaultLocaleCode",
     * ...).
     */
    public void setDefaultLocaleCode(String defaultLocaleCode) {
        this.defaultLocaleCode = defaultLocaleCode;
    }

    public void setFirstname(final String firstName) {
        this.firstname = firstName;
    }

    public void setLastname(final String lastName) {
        this.lastname = lastName;
    }

    @Override
    public void setValue(final String key, final Object value) {
        // A value of the wrong type is ignored without error. So is null, because instanceof is
        // false for null, which means setValue cannot clear a field. Keys with no case, including
        // aggregated attribute codes, are ignored, unlike getValue, which reads them.
        switch (key) {
            case "ConsumerID":
                if (value instanceof String) {
                    consumerId = (String) value;
                }
                break;
            case "PersonalQRImageGUID":
                if (value instanceof String) {
                    personalQRImageGUID = (String) value;
                }
                break;
            case "PictureMediaGUID":
                if (value instanceof String) {
                    pictureMediaGUID = (String) value;
                }
                break;
            case "Nickname":
                if (value instanceof String) {
                    nickname = (String) value;
                }
                break;
            case "LastGPSCoordinate":
                if (value instanceof String) {
                    lastGPSCoordinate = (String) value;
                }
                break;
            case "TotalCredit":
                // Accepts Integer only: a Long, or a String holding a number, is dropped.
                if (value instanceof Integer) {
                    totalCredit = (Integer) value;
                }
                break;
            case "AvailableCredit":
                if (value instanceof Integer) {
                    availableCredit = (Integer) value;
                }
                break;
            case "IsActive":
                if (value instanceof Boolean) {
                    isActive = (Boolean) value;
                }
                break;
            case "IsPictureApproved":
                if (value instanceof Boolean) {
                    isPictureApproved = (Boolean) value;
                }
                break;
            case "Firstname":
                if (value instanceof String) {
                    firstname = (String) value;
                }
                break;
            case "Lastname":
                if (value instanceof String) {
                    lastname = (String) value;
                }
                break;
            case "Group":
                if (value instanceof String) {
                    group = (String) value;
                }
                break;
            case "Username":
                if (value instanceof String) {
                    username = (String) value;
                }
                break;
            case "Password":
                if (value instanceof String) {
                    password = (String) value;
                }
                break;
            case "Email":
                if (value instanceof String) {
                    email = (String) value;
                }
                break;
            case "Mobile":
                if (value instanceof String) {
                    mobile = (String) value;
                }
                break;
            case "Address":
                if (value instanceof String) {
                    address = (String) value;
                }
                break;
            case "City":
                if (value instanceof String) {
                    city = (String) value;
                }
                break;
            case "Province":
                if (value instanceof String) {
                    province = (String) value;
                }
                break;
            case "PostalCode":
                if (value instanceof String) {
                    postalCode = (String) value;
                }
                break;
            case "Country":
                if (value instanceof String) {
                    country = (String) value;
                }
                break;
            case "DateOfBirth":
                // Accepts only a joda DateTime; a date given as a string is ignored rather than
                // parsed.
                if (value instanceof DateTime) {
                    dateOfBirth = (DateTime) value;
                }
                break;
            case "Gender":
                if (value instanceof String) {
                    gender = (String) value;
                }
                break;
            case "DefaultLocaleCode":
                if (value instanceof String) {
                    // The raw value is stored first, so it stays as it is when it is already a
                    // code that matches no option text.
                    defaultLocaleCode = (String) value;

                    // Fetches the LANGUAGE option list each time this key is set, so the lookup
                    // follows the configuration current at that moment.
                    final List<Map<String, Object>> languages = ConfigurationManager2.getInstance().getConsumerProfileOptions("LANGUAGE");
                    // Reverses the getValue lookup: an option whose text equals the value replaces
                    // it with that option's value, so "English" becomes "en". There is no break,
                    // so each later entry is compared with the code as updated so far, and the
                    // last match wins.
                    for (Map<String, Object> language : languages) {
                        final Object languageTextObj = language.get("text");
                        if (languageTextObj instanceof String && languageTextObj.equals(defaultLocaleCode)) {
                            Object languageObj = language.get("value");
                            if (languageObj instanceof String) {
                                defaultLocaleCode = (String) languageObj;
                            }
                        }
                    }
                }
                break;
            case "ConsumerTypeCode":
                if (value instanceof String) {
                    consumerTypeCode = (String) value;
                }
                break;
            case "HouseNumber":
                if (value instanceof String) {
                    houseNumber = (String) value;
                }
                break;
            case "IsTestUser":
                if (value instanceof Boolean) {
                    isTestUser = (Boolean) value;
                }
                break;
            case "Distance":
                if (value instanceof String) {
                    Distance = (String) value;
                }
                break;
        }
    }

    public String toJson() {
        final Gson gson;
        // excludeFieldsWithoutExposeAnnotation limits the output to @Expose fields, which leaves
        // out DefaultLocaleCode. Null fields are omitted under Gson's defaults.
        gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).excludeFieldsWithoutExposeAnnotation().create();
        return GsonInstrumentation.toJson(gson, this);
    }


    @Override
    public String toString() {
        // Lists the scalar fields; defaultLocaleCode and the attribute list are not included.
        return "ExternalConsumerProfile{" +
                "consumerId='" + consumerId + '\'' +
                ", personalQRImageGUID='" + personalQRImageGUID + '\'' +
                ", pictureMediaGUID='" + pictureMediaGUID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", lastGPSCoordinate='" + lastGPSCoordinate + '\'' +
                ", totalCredit=" + totalCredit +
                ", availableCredit=" + availableCredit +
                ", isActive=" + isActive +
                ", isPictureApproved=" + isPictureApproved +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", group='" + group + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", country='" + country + '\'' +
                ", dateOfBirth=" + dateOfBirth +
                ", gender='" + gender + '\'' +
                ", consumerTypeCode='" + consumerTypeCode + '\'' +
                ", houseNumber='" + houseNumber + '\'' +
                ", isTestUser=" + isTestUser +
                ", Distance='" + Distance + '\'' +
                '}';
    }
}
