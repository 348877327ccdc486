/*
 * Serializable package descriptor parsed from JSON through JsonHelper, carrying a GUID, system
 * name and update time, plus a File that callers attach with setFile. Identity counts only the
 * GUID and update timestamp.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.JsonHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class PackageInfo implements Serializable {

    private static final long serialVersionUID = 1840600934811071792L;

    @SerializedName("PackageGUID")
    private String packageGuid;
    @SerializedName("SystemName")
    private String systemName;
    @SerializedName("UpdateTS")
    private DateTime updateTimestamp;


    /**
     * No SerializedName here, unlike the JSON fields; set with setFile.
     */
    private File file;

    public static PackageInfo fromJson(String json) {
        return JsonHelper.parseJson(json, PackageInfo.class);
    }

    public ArrayList<MediaItem> getMedia() {
        return null;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public String getSystemName() {
        return systemName;
    }

    public DateTime getUpdateTimestamp() {
        return updateTimestamp;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PackageInfo that = (PackageInfo) o;

        if (packageGuid != null ? !packageGuid.equals(that.packageGuid) : that.packageGuid != null) {
            return false;
        }
        return updateTimestamp != null ? updateTimestamp.equals(that.updateTimestamp) : that.updateTimestamp == null;

    }

    @Override
    public int hashCode() {
        // Null fields count as 0; with a null GUID and null time the result is 31*0+0 = 0.
        int result = packageGuid != null ? packageGuid.hashCode() : 0;
        result = 31 * result + (updateTimestamp != null ? updateTimestamp.hashCode() : 0);
        return result;
    }
}
