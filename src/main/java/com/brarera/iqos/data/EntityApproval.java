/*
 * Gson-mapped approval record for an entity, identified by type and GUID, holding the approval
 * flag, a comment and the approver's name. fillApprovedByName takes that name from the current
 * consumer profile held by EncryptedDataManager rather than from a caller value.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;

public class EntityApproval {
    @SerializedName("EntityType")
    private String entityType;
    @SerializedName("Guid")
    private String guid;
    /**
     * Boxed so a missing JSON value stays null; isApproved reads null as false.
     */
    @SerializedName("IsApproved")
    private Boolean approved;
    @SerializedName("ApproveComment")
    private String approveComment;
    @SerializedName("ApprovedBy")
    private String approvedBy;

    public String getEntityType() {
        return entityType;
    }

    public void setApproved(Boolean isApproved) {
        approved = isApproved;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setApproveComment(String approveComment) {
        this.approveComment = approveComment;

    }

    public boolean isApproved() {
        return Boolean.TRUE.equals(approved);
    }

    public String getApproveComment() {
        return approveComment;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    /**
     * Builds the approver name as first and last name joined by one space, skipping whichever is
     * null; with no profile or no names it sets an empty string, never null. Example: only a last
     * name gives just that name with no leading space. Overwrites any earlier approvedBy.
     */
    public void fillApprovedByName() {
        StringBuilder fullName = new StringBuilder();
        ExternalConsumerProfile externalConsumerProfileCopy = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        if (externalConsumerProfileCopy != null) {
            if (externalConsumerProfileCopy.getFirstName() != null) {
                fullName.append(externalConsumerProfileCopy.getFirstName());
            }

            if (externalConsumerProfileCopy.getLastName() != null) {
                if (fullName.length() > 0) {
                    fullName.append(" ");
                }

                fullName.append(externalConsumerProfileCopy.getLastName());

            }
        }

        approvedBy = fullName.toString();
    }
}
