/*
 * Fills the support detail screen from the configuration section named in the fragment's
 * arguments, and runs the log upload. loadContent styles the back button and posts
 * PostLayoutRunnable to widen its tap area. It also sets the title and background, localizes the
 * LIST items for the container, and shows the send button only if that button is configured.
 * sendLogs starts a chain: LogsConsumer requests storage permission, LogsEmptyConsumer shows a
 * confirmation popup, and uploadLogs fetches an upload URL, then uploads a file to it behind a
 * loading dialog.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.brarera.iqos.data.upload.S3UploadUrl;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.requests.UploadUrlRequest;
import com.brarera.iqos.helpers.p.file.FileUploadRequest;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SupportDetailPresenter extends BaseScreenPresenter<SupportDetailScreen> implements SupportDetailContract {

    SupportDetailPresenter(SupportDetailScreen screen) {
        super(screen);
    }

    /**
     * Resolves the item's text key to a configured string and fills in its placeholders. It
     * returns the item unchanged when there is no key or no configured string.
     */
    private Map<String, Object> localizeItem(Map<String, Object> item) {
        String textKey = JsonUtils.castOrNull(item.get("text"), String.class);
        String text;
        if (textKey != null) {

            text = ConfigurationManager2.getInstance().getString(textKey);
            if (text != null) {
                text = text.replaceAll("#MARKET#", getActivity().getString(R.string.marketName));
                // Example: '#ENVIRONMENT# #VERSION_NAME#' becomes 'STORE 1.137.0'.
                text = text.replaceAll("#ENVIRONMENT#", "STORE");
                text = text.replaceAll("#VERSION_NAME#", "1.137.0");

                // Copied so the caller's item map stays unchanged and only the returned map
                // carries the resolved text.
                Map<String, Object> modItem = new HashMap<>(item);
                modItem.put("text", text);
                return modItem;
            }
        }

        return item;
    }

    /**
     * Two-step upload. The first request's success body is parsed with Gson as S3UploadUrl, and a
     * non-empty URL triggers a FileUploadRequest to it. Here the loading dialog is dismissed only
     * in the second request's success handler.
     */
    void uploadLogs(Activity activity) {
        NoAnimationPopupFragment loadingDialog = new NoAnimationPopupFragment();
        loadingDialog.showSafely(activity);

        UploadUrlRequest request = new UploadUrlRequest(new ErrorPopupHandler(loadingDialog, null, activity) {
            @Override
            public void onSuccess(String s, int status) {
                super.onSuccess(s, status);
                Gson gson = new Gson();
                S3UploadUrl urlData = gson.fromJson(s, S3UploadUrl.class);
                // A null response, a null URL or an empty URL ends the chain after the first
                // request.
                if(urlData != null && urlData.getUrl() != null && !urlData.getUrl().isEmpty()) {
                    new FileUploadRequest(urlData.getUrl(), new ErrorPopupHandler(loadingDialog, null, activity) {
                        @Override
                        public void onSuccess(String s, int status) {
                            super.onSuccess(s, status);
                            loadingDialog.dismissSafely();
                        }
                    }, activity).execute();
                }

            }
        }, activity);

        request.execute();


    }

    @Override
    public void loadContent() {
        // The arguments come from ItemClickListener's config_section; a missing argument, section
        // or section map leaves the screen unfilled.
        Bundle arguments = getScreen().getArguments();
        if (arguments != null) {
            String section = (String) arguments.get("config_section");

            if (section != null) {

                Map map = ConfigurationManager2.getInstance().getSectionMap(section);

                if (map != null) {

                    Map controlMap = (Map) map.get("BACK_BUTTON");

                    if (controlMap != null) {
                        getScreen().getBackButton().setControlMap(controlMap);
                        getScreen().getBackButton().setSection(section);
                        getScreen().getBackButton().setUpView();

                        // Posted on the root so the touch-area expansion runs after layout.
                        getScreen().getRootView().post(PostLayoutRunnable.create(this));
                    }

                    Map titleConfiguration = (Map) map.get("NAVIGATION_TITLE");
                    if(titleConfiguration != null) {
                        getScreen().getTitleView().setMap(titleConfiguration);
                    }

                    // The list is rebuilt from localized copies of each item and put into a copy
                    // of LIST, so the container receives the resolved texts while the section map
                    // stays as read.
                    Map listMap = JsonUtils.asMap(map.get("LIST"));

                    List<Map<String, Object>> items = JsonUtils.asMapList(listMap.get("ITEMS"));
                    List<Map<String, Object>> localizedItems = new ArrayList<>();
                    for (Map<String, Object> item : items) {
                        item = localizeItem(item);
                        localizedItems.add(item);
                    }
                    listMap = new HashMap<>(listMap);
                    listMap.put("ITEMS", localizedItems);

                    getScreen().getContainer().setMap(listMap);

                    Map backgroundMap = (Map) map.get("BACKGROUND");

                    if (map.get("BACKGROUND") != null) {
                        getScreen().getRootView().setMap(backgroundMap);
                    }

                    // The send-logs button shows only where the section configures it.
                    Map sendMap = (Map) map.get("SEND_LOGS_BUTTON");
                    if (sendMap != null) {
                        getScreen().getSendButton().setMap(sendMap);
                        getScreen().getSendButton().setVisibility(View.VISIBLE);
                    } else {
                        getScreen().getSendButton().setVisibility(View.GONE);
                    }
                }

            }
        }


    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void sendLogs() {
        // runWithActivity supplies the activity to LogsConsumer, which starts the permission,
        // popup and upload chain.
        runWithActivity(LogsConsumer.create(this));
    }
}
