/*
 * Backs the content approval screen. It fills the approval button and comment field from either a
 * string map or a CampaignContent, and on accept sends an EntityApproval built from the form. The
 * activity binds one of the two sources in onCreate, and submitApproval uses the map whenever it
 * is set. After a successful request the stored content update time is reset and refreshUi closes
 * the screen; cancel calls the same refreshUi.
 */
package com.brarera.iqos.main.activities.debug;

import android.app.Activity;

import com.brarera.iqos.data.EntityApproval;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.p.content.ApproveContentRequest;
import com.brarera.iqos.main.fragments.n.MilestoneFragment;

import java.util.Map;

class ApprovalController {

	/**
	 * Set by bindContentMap; takes priority over contentInfo when submitting.
	 */
	private Map<String, String> pendingContent;

	/**
	 * Set by bindContentInfo; in refreshUi a non-null value also sets MilestoneFragment's pending
	 * milestone flag.
	 */
	CampaignContent contentInfo;

	private ContentApprovalActivity activity;

	ApprovalController(ContentApprovalActivity activity) {
		this.activity = activity;
	}

	private void submitApproval(Map<String, String> pendingContentMap, CampaignContent pendingContentInfo) {
		String entityType;
		String entityId;

		if (pendingContentMap == null) {
			entityType = pendingContentInfo.getEntityType();
			entityId = pendingContentInfo.getEntityId();
		} else {
			// The map uses its own keys, and the id is read from content_id rather than an entity
			// id field.
			entityType = pendingContentMap.get("ENTITY_TYPE");
			entityId = pendingContentMap.get("content_id");
		}

		EntityApproval approvalItem = new EntityApproval();
		approvalItem.setEntityType(entityType);
		approvalItem.setGuid(entityId);
		approvalItem.setApproveComment(activity.getCommentsField().getText().toString());
		ExternalConsumerProfile profile = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
		// Without a consumer profile nothing is sent and no loader is shown, so accept does
		// nothing.
		if (profile != null) {
			// A missing first or last name becomes an empty string, so a profile with only a last
			// name yields that name with a leading space.
			approvalItem.setApprovedBy((profile.getFirstName() == null ? "" : profile.getFirstName()) + " " + (profile.getLastName() ==null ? "" :profile.getLastName()));
			approvalItem.setApproved(activity.getApprovedButton().isChecked());

			// The loader is shown before the request and is also passed to the error handler; on
			// success it is dismissed in the override below.
			NoAnimationPopupFragment popupLoader = NoAnimationPopupFragment.newInstance("");
			popupLoader.showSafely(activity);

			new ApproveContentRequest(approvalItem, new ErrorPopupHandler(popupLoader, null, activity) {
				@Override
				public void onSuccess(String currentMessage, int statusCode) {
					super.onSuccess(currentMessage, statusCode);
					popupLoader.dismissSafely();
					AppPreferences.getInstance().setLastContentUpdateTime(0);
					refreshUi();
				}
			}, activity).execute();

		}
	}

	void submitPendingApproval() {
		// When neither source was bound, accept is ignored.
		if (pendingContent != null || contentInfo != null) {
			submitApproval(pendingContent, contentInfo);
		}
	}

	public void bindContentInfo(CampaignContent contentInfo) {

		this.contentInfo = contentInfo;

		if (contentInfo != null) {
			// Boolean.valueOf returns true only for the text true, in any letter case, so any
			// other string unchecks the button; a missing key leaves the button as it is.
			String approved = JsonUtils.castOrNull(this.contentInfo.toMap().get("IsApproved"), String.class);

			if (approved != null) {
				Boolean flag = Boolean.valueOf(approved);
				activity.getApprovedButton().setChecked(flag);
			}

			String comment = JsonUtils.castOrNull(this.contentInfo.toMap().get("ApproveComment"), String.class);
			if (comment != null) {
				activity.getCommentsField().setText(comment);
			}

		}
	}

	public void bindContentMap(Map<String, String> contentInfoMap) {

		pendingContent = contentInfoMap;
		if (contentInfoMap != null) {
			// Follows the same rules as bindContentInfo but reads the values straight from the
			// map; absent keys leave the widgets untouched.
			String approved = pendingContent.get("IsApproved");

			if (approved != null) {
				Boolean flag = Boolean.valueOf(approved);
				activity.getApprovedButton().setChecked(flag);
			}

			String comment = pendingContent.get("ApproveComment");
			if (comment != null) {
				activity.getCommentsField().setText(comment);
			}

		}

	}

	void refreshUi() {
		// Acts on the activity that getCurrentActivity reports and does nothing unless it is a
		// ContentApprovalActivity; runOnUiThread lets this be called from the request callback as
		// well as from a click.
		Activity currentActivity = activity.getCurrentActivity();
		if (currentActivity instanceof ContentApprovalActivity) {
			currentActivity.runOnUiThread(() -> {
				((ContentApprovalActivity) currentActivity).getApprovedButton().requestFocus();
				((ContentApprovalActivity) currentActivity).hideKeyboard(((ContentApprovalActivity) currentActivity).getCommentsField());
				if (contentInfo != null) {
					MilestoneFragment.pendingMilestone = true;
				}
				// Back closes the screen only after focus has moved off the comment field and the
				// keyboard has been hidden.
				currentActivity.onBackPressed();
			});
		}
	}

}
