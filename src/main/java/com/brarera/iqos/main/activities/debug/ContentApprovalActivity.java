/*
 * Shows an approval button and a comment field for content passed in the CONTENT_INFO extra, and
 * hands loading, submitting and cancelling to its ApprovalController. The controller reads and
 * writes the widgets through the package getters, so they must be found before binding.
 */
package com.brarera.iqos.main.activities.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class ContentApprovalActivity extends AbstractIQOSActivity {

	/**
	 * Built together with the activity, before onCreate; until onCreate assigns the widgets, the
	 * getters it uses return null.
	 */
	ApprovalController approvalController = new ApprovalController(this);

	private RadioButton approvedButton;

	private EditText commentsField;

	void hideKeyboard(View view) {

		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// With no focused view there is no window token to hide the keyboard from, but the
				// given view still loses focus.
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				view.clearFocus();
			}
		}
	}

	public RadioButton getApprovedButton() {
		return approvedButton;
	}

	public EditText getCommentsField() {
		return commentsField;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_approval);

		// The same extra may hold either a map or a CampaignContent; the map cast is tried first,
		// and the content cast is tried only when it yields null.
		Map<String, String> contentInfoMap = JsonUtils.castOrNull(getIntent().getSerializableExtra("CONTENT_INFO"), Map.class);

		// Assigned before binding below, because the controller writes the stored values into
		// these widgets.
		approvedButton = findViewById(R.id.approved);
		commentsField = findViewById(R.id.comments);

		View cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(view -> approvalController.refreshUi());

		View acceptButton = findViewById(R.id.accept_button);
		acceptButton.setOnClickListener(view -> approvalController.submitPendingApproval());

		if (contentInfoMap == null) {
			CampaignContent contentInfo = JsonUtils.castOrNull(getIntent().getSerializableExtra("CONTENT_INFO"), CampaignContent.class);
			approvalController.bindContentInfo(contentInfo);
		} else {
			approvalController.bindContentMap(contentInfoMap);
		}

	}
}
