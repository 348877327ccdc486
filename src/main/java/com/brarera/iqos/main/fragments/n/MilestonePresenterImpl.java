/*
 * Fills the milestone screen and closes it. loadContent points each view at the screen's section,
 * applies texts, an image and a CampaignContent from the fragment arguments, and shows the
 * overlay. The bottom button may send a survey answer for that content before closing. Closing
 * pops the back stack, hides the overlay and disables the menu. Test users can long-press the
 * background to open the content in ContentApprovalActivity.
 */
package com.brarera.iqos.main.fragments.n;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.data.content.Question;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.media.image.MediaViewLoader;
import com.brarera.iqos.helpers.p.upload.callback.ConsumerSurveyRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.activities.debug.ContentApprovalActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MilestonePresenterImpl extends BaseScreenPresenter<MilestoneView> implements MilestonePresenter {

    /**
     * Set only from the CONTENT_INFO argument; stays null when that is absent, which skips the
     * survey.
     */
    private CampaignContent contentInfo;

    MilestonePresenterImpl(MilestoneView screen) {
        super(screen);
    }

    /**
     * Opens approval only when a profile exists and marks a test user and an activity is attached;
     * otherwise nothing happens.
     */
    private void openContentApproval(CampaignContent content)
    {
        Activity activity = getActivity();

        ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
        if (profile != null && profile.isTestUser() && activity != null) {
            Intent i = new Intent(activity, ContentApprovalActivity.class);
            i.putExtra("CONTENT_INFO", content);
            activity.startActivity(i);
        }
    }

    /**
     * Parses the stored content list from JSON, drops every ContentSummary whose entity id equals
     * id, duplicates included, then stores the rest and filters user content to it. When the
     * stored string is null Gson returns null and neither store is touched; id must be non-null.
     */
    private void removeContent(final String id) {
        Gson gson = new Gson();
        String contentIdsString = EncryptedDataManager.getInstance().getUserContentIds();
        Type listType = new TypeToken<ArrayList<ContentSummary>>() {
        }.getType();
        List<ContentSummary> ids = gson.fromJson(contentIdsString, listType);

        if (ids != null) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list inside the loop would raise.
            Iterator<ContentSummary> iterator = ids.listIterator();
            while (iterator.hasNext()) {
                ContentSummary summary = iterator.next();
                if (id.equals(summary.getEntityId())) {
                    iterator.remove();
                }
            }

            String newIds = gson.toJson(ids);
            EncryptedDataManager.getInstance().setUserContentIdsRaw(newIds);
            EncryptedDataManager.getInstance().filterUserContent(ids);
        }
    }

    private boolean isPairingMilestone() {
        String section = getScreen().getSection();
        return "PAIRING_MILESTONE".equals(section);
    }

    @Override
    public void loadContent() {
        // The views take their entries from the screen's section (MILESTONE, or PAIRING_MILESTONE
        // as the pairing opens it); texts given in the arguments replace the configured ones.
        String section = getScreen().getSection();
        getScreen().getUpperText().setSection(section);
        getScreen().getTitleText().setSection(section);
        getScreen().getDescriptionText().setSection(section);
        getScreen().getBottomButton().setSection(section);
        // With no arguments only the sections and the overlay are set; no content is kept and the
        // background is left untouched.
        Bundle args = getScreen().getArguments();
        if (args != null) {
            Object o = args.get("CONTENT_INFO");
            if (o instanceof CampaignContent) {
                contentInfo = (CampaignContent)o;
            }

            String upperText = args.getString("upper_text");
            getScreen().getUpperText().setTextSaveStyle(upperText);

            String titleText = args.getString("title_text");
            getScreen().getTitleText().setTextSaveStyle(titleText);

            String descriptionText = args.getString("description_text");
            getScreen().getDescriptionText().setTextSaveStyle(descriptionText);

            Object image = args.get("image");

            // An image URL argument wins; otherwise the configured "BACKGROUND" map of the
            // screen's section is used.
            if (image instanceof String) {
                String imageUrl = (String)image;
                MediaViewLoader.forView(getScreen().getBackgroundView()).setMediaUrl(imageUrl);
            } else {
                Map sectionMap = ConfigurationManager2.getInstance().getSectionMap(section);
                if (sectionMap != null) {
                    Object bgMapObj = sectionMap.get("BACKGROUND");
                    if (bgMapObj instanceof Map) {
                        Map bgMap = (Map)bgMapObj;
                        getScreen().getBackgroundView().setControlMap(bgMap);
                        getScreen().getBackgroundView().setUpView();
                    }
                }
            }
        }

        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity)activity).setOverlayShown(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Read before any pop, so the count reflects the stack as the milestone found it.
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();

        if (isPairingMilestone()) {
            // Pairing milestones go through popBackStack(2) and restoreMainTabs, other milestones
            // through a single popBackStack().
            popBackStack(2);

            if (activity instanceof  GlobalActivity) {
                ((GlobalActivity)activity).setOverlayShown(false);
                ((GlobalActivity)activity).restoreMainTabs();
            }

        } else {
            popBackStack();

            if (activity instanceof  GlobalActivity) {
                // With nothing left underneath the milestone, the home screen is refreshed.
                if (count == 1) {
                    ((GlobalActivity)activity).refreshCurrentFragment();
                }
                ((GlobalActivity)activity).setOverlayShown(false);
            }
        }

        // Runs on both paths; MilestoneFragment.onResume enables the menu again after this when it
        // did the closing.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity)activity).setMenuEnabled(false);
        }

    }

    @Override
    public void onBottomButtonClicked() {
        // An answer is sent only for a non-pairing milestone in a GlobalActivity whose content has
        // questions, and only for users who are not test users, a missing profile counting as not
        // a test user. Only the first question's answers go out: content with two questions sends
        // question one.
        Activity activity = getActivity();
        if (!isPairingMilestone() && activity instanceof GlobalActivity) {
            ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
            if (contentInfo != null && (profile == null || !profile.isTestUser())) {
                if (!contentInfo.getQuestions().isEmpty()) {
                    final Question question = contentInfo.getQuestions().get(0);
                    ConsumerSurveyRequest request = new ConsumerSurveyRequest(question.getAnswers(), contentInfo.getEntityId(), question.getQuestionId(), new ServiceErrorHandler() {
                        @Override
                        public void onSuccess(String s, int responseCode) {
                            super.onSuccess(s, responseCode);
                            // The content leaves the stored list only after the request succeeds.
                            removeContent(contentInfo.getEntityId());
                        }
                    }, activity);
                    request.execute();
                }
            }
        }

        // Closes the milestone straight away on every path, without waiting for the survey
        // request.
        onActivityResumed(activity);
    }

	@Override
	public boolean onBackgroundLongClicked() {
		openContentApproval(contentInfo);
		// Returns false, so the long press is not reported as consumed.
		return false;
	}
}
