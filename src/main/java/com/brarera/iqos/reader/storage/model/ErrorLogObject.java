/*
 * Holds one error logged for a charger as a Realm record: the charger's serial number as plain
 * text, a description key, a firmware revision, and critical and dismissed flags. The public
 * constants spell the names of four fields, for code that refers to those fields by name. Every
 * getter and setter routes through realmGet$/realmSet$ accessors that a Realm proxy subclass can
 * override. Unlike ChargerLifeDataObject, it defines no equals, hashCode or toString, so two
 * instances are equal only when they are the same object.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.ErrorLogObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class ErrorLogObject extends RealmObject implements ErrorLogObjectRealmProxyInterface {

    /**
     * Each constant's text equals the Java field name it stands for. Renaming a field without
     * updating its constant makes lookups by that name fail. isCritical, creationTimeStamp and
     * softwareRevision have no constant.
     */
    public static final String ID = "id";
    public static final String CHARGER_SERIAL_NUMBER = "chargerSerialNumber";
    public static final String ERROR_DESCRIPTION_KEY = "errorDescriptionKey";
    public static final String IS_DISMISSED = "isDismissed";

    /**
     * Primary key: Realm keeps one error record per id.
     */
    @PrimaryKey
    private int id;

    private long creationTimeStamp;

    /**
     * Kept as a plain serial-number string rather than a link to a ChargerObject record.
     */
    private String chargerSerialNumber;

    private String errorDescriptionKey;

    private String softwareRevision;

    private boolean isCritical;

    private boolean isDismissed;

    public ErrorLogObject() {
        // Injects the Realm context when the instance is a proxy. No defaults are set, so a new
        // plain instance has id 0, timestamp 0, null strings, and both flags false.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChargerSerialNumber() {
        return realmGet$chargerSerialNumber();
    }

    public void setChargerSerialNumber(final String chargerSerialNumber) {
        realmSet$chargerSerialNumber(chargerSerialNumber);
    }

    public long getCreationTimeStamp() {
        return realmGet$creationTimeStamp();
    }

    public void setCreationTimeStamp(final long creationTimeStamp) {
        realmSet$creationTimeStamp(creationTimeStamp);
    }

    public String getErrorDescriptionKey() {
        return realmGet$errorDescriptionKey();
    }

    public void setErrorDescriptionKey(final String errorDescriptionKey) {
        realmSet$errorDescriptionKey(errorDescriptionKey);
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public void setSoftwareRevision(final String softwareRevision) {
        realmSet$softwareRevision(softwareRevision);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(final int id) {
        realmSet$id(id);
    }

    public boolean isCritical() {
        return realmGet$isCritical();
    }

    /**
     * The setter and getter drop the "is" prefix, but they still read and write the isCritical
     * field through its accessors.
     */
    public void setCritical(final boolean critical) {
        realmSet$isCritical(critical);
    }

    public boolean isDismissed() {
        return realmGet$isDismissed();
    }

    public void setDismissed(final boolean dismissed) {
        realmSet$isDismissed(dismissed);
    }

    /**
     * From here on, the accessor methods are the only direct readers and writers of the fields.
     */
    @Override
    public String realmGet$chargerSerialNumber() {
        return chargerSerialNumber;
    }

    @Override
    public long realmGet$creationTimeStamp() {
        return creationTimeStamp;
    }

    @Override
    public String realmGet$errorDescriptionKey() {
        return errorDescriptionKey;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isCritical() {
        return isCritical;
    }

    @Override
    public boolean realmGet$isDismissed() {
        return isDismissed;
    }

    @Override
    public String realmGet$softwareRevision() {
        return softwareRevision;
    }

    @Override
    public void realmSet$chargerSerialNumber(final String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    @Override
    public void realmSet$creationTimeStamp(final long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    @Override
    public void realmSet$errorDescriptionKey(final String errorDescriptionKey) {
        this.errorDescriptionKey = errorDescriptionKey;
    }

    @Override
    public void realmSet$id(final int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isCritical(final boolean isCritical) {
        this.isCritical = isCritical;
    }

    @Override
    public void realmSet$isDismissed(final boolean isDismissed) {
        this.isDismissed = isDismissed;
    }

    @Override
    public void realmSet$softwareRevision(final String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

}
