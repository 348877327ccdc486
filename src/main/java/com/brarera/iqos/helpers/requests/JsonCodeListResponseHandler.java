/*
 * Handles a response that is a JSON array of code entries. On success it stores the raw text,
 * parses the array and splits the entries into three index-aligned lists in a Bundle, then
 * dismisses the popup and passes the Bundle to onSuccess(Bundle). An empty result goes to onEmpty,
 * and both errors and failure responses end in onFailure() after the base handler runs.
 */
package com.brarera.iqos.helpers.requests;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;

import java.util.ArrayList;

public abstract class JsonCodeListResponseHandler extends ErrorPopupHandler {

	protected JsonCodeListResponseHandler(CancelablePopupFragment popup, PopupCancelListener cancelListener, Activity activity) {
		super(popup, cancelListener, activity);
	}

	@Override
	public void onError(Exception exception) {
		super.onError(exception);
		onFailure();
	}

	@Override
	public void onSuccess(String response, int code) {
		super.onSuccess(response, code);
		// Saved before parsing, so the raw text is stored even when the array turns out empty.
		saveRawResponse(response);
		// Gson returns null for an empty response string, and the check below treats that the same
		// as an empty array.
		JsonArray codeArray = new Gson().fromJson(response, JsonArray.class);

		if (codeArray == null || codeArray.size() == 0) {
			popup.dismiss();
			onEmpty();
		} else {
			Bundle bundle = parseVersionBundle(codeArray);
			popup.dismiss();
			// The accepted flag is cleared only when entries arrived, before the subclass receives
			// the Bundle.
			AppPreferences.getInstance().setTermsAccepted(false);
			onSuccess(bundle);
		}
	}

	protected void saveRawResponse(String response) {
		AppPreferences.getInstance().setTermsResponse(response);
	}

	/**
	 * Each element must be a JSON object. A missing or JSON-null Code or Text becomes "", and a
	 * missing VersionNumber becomes 0. For example, [{"Code":"A","VersionNumber":3},{"Text":"t"}]
	 * gives code [A, ""], version [3, 0] and text ["", t].
	 */
	@NonNull
	public static Bundle parseVersionBundle(JsonArray jsonArray) {
		ArrayList<String> codeArray = new ArrayList<>();
		ArrayList<Integer> versionArray = new ArrayList<>();
		ArrayList<String> textArray = new ArrayList<>();

		for (JsonElement code : jsonArray) {
			JsonElement codeElement = code.getAsJsonObject().get("Code");
			String codeResult = codeElement != null && !codeElement.isJsonNull() ? codeElement.getAsString() : "";
			codeArray.add(codeResult);

			JsonElement versionElement = code.getAsJsonObject().get("VersionNumber");
			int versionResult = versionElement != null && !versionElement.isJsonNull() ? versionElement.getAsInt() : 0;
			versionArray.add(versionResult);

			JsonElement textElement = code.getAsJsonObject().get("Text");
			String textResult = textElement != null && !textElement.isJsonNull() ? textElement.getAsString() : "";
			textArray.add(textResult);
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("code", codeArray);
		bundle.putIntegerArrayList("version", versionArray);
		bundle.putStringArrayList("text", textArray);
		return bundle;
	}

	@Override
	public void onFailure(String responseBody, int responseCode) {
		super.onFailure(responseBody, responseCode);
		onFailure();
	}

	/**
	 * Does nothing by default; subclasses override it to use the parsed lists.
	 */
	protected void onSuccess(Bundle bundle) {

	}

	protected abstract void onFailure();

	protected abstract void onEmpty();
}
