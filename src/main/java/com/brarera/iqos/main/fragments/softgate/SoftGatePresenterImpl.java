/*
 * Drives the gate screen. loadContent reads the confirm target from the SOFT_GATE configuration
 * section and keeps it in contentFragment; a landing page is added at once to the holder container
 * under the gate. acceptGate then either reveals that landing page with animations and removes the
 * gate after a delay, or replaces the holder with the other target. In both cases it stores that
 * the gate need not show again and sends an analytics event. The language text is filled from the
 * LANGUAGE list, and picking a language stores it, applies it and recreates the activity.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.adapters.LanguageListAdapter;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.GatewayLegalAgeEvent;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.registration.RegistrationFlow;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Map;

class SoftGatePresenterImpl extends BaseScreenPresenter<SoftGateView> implements SoftGatePresenter {
    private static final String TAG = SoftGatePresenterImpl.class.getSimpleName();

    /**
     * Set by loadContent; stays null when no confirm link is configured, and acceptGate then skips
     * the fragment step.
     */
    private BaseFragment contentFragment;

    SoftGatePresenterImpl(SoftGateView screen) {
        super(screen);
    }

    /**
     * Follows SOFT_GATE, then CONFIRM_BUTTON, then section_link, and returns null if the section
     * is missing, CONFIRM_BUTTON is not a map, or the link is not a string.
     */
    private String getConfirmLink() {
        String result = null;
        Map<String, Object> data = ConfigurationManager2.getInstance().getSectionMap("SOFT_GATE");
        if (data != null) {
            Object confirmButtonData = data.get("CONFIRM_BUTTON");
            if (confirmButtonData instanceof Map) {
                Object linkData = ((Map) confirmButtonData).get("section_link");
                if (linkData instanceof String) {
                    result = (String) linkData;
                }
            }
        }
        return result;
    }

    @Override
    public void acceptGate() {
        if (contentFragment != null) {
            // A landing page already sits in the holder beneath the gate, so it is revealed in
            // place instead of replaced.
            if (contentFragment instanceof LandingFragment) {
                final LandingFragment landingPageFragment = ((LandingFragment) contentFragment);
                final View view = landingPageFragment.getContentView();
                if (view == null) {
                    Log.e(TAG, "LandingPageFragment root view is null");
                } else {
                    view.setVisibility(View.VISIBLE);
                    landingPageFragment.getTitleImage().setVisibility(View.VISIBLE);
                    landingPageFragment.getTitleText().setVisibility(View.VISIBLE);
                    landingPageFragment.getBottomButton().setVisibility(View.VISIBLE);
                    landingPageFragment.showContent();
                    // Drops the onScreen argument that loadContent set to false when it added this
                    // page.
                    landingPageFragment.getArguments().remove("onScreen");
                    getScreen().getTitleImage().setVisibility(View.INVISIBLE);
                    getScreen().getButtonLayout().setVisibility(View.INVISIBLE);
                    getScreen().getDescriptionText().setVisibility(View.INVISIBLE);
                    getScreen().getTitleText().setVisibility(View.INVISIBLE);
                    getScreen().getBottomText().setVisibility(View.INVISIBLE);
                    view.setClickable(true);
                    // The gate background fades out while the landing page's button layout,
                    // background and title image are faded, moved or scaled in.
                    new ViewAnimator().fade(1, 0).start(new View[]{getScreen().getBackground()});
                    new ViewAnimator().fade(0, 1).
                            translateTo(0.03f, 0, 1).start(new View[]{landingPageFragment.getButtonLayout()});
                    new ViewAnimator().fade(0, 1).start(new View[]{landingPageFragment.getBackgroundView()});
                    new ViewAnimator().scaleFrom(1, 2, 1, 2)
                            .translateTo(0, 0.5f, 1)
                            .setDuration(600)
                            .start(new View[]{landingPageFragment.getTitleImage()});
                    // Remove the soft gate once the transition animations have finished
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackgroundColor(Color.WHITE);
                            FragmentManager fm = getFragmentManager();
                            SoftGateFragment fragment = getScreen().getFragment();
                            // Skipped once the fragment's state has been saved, since committing
                            // after onSaveInstanceState throws IllegalStateException; the gate
                            // fragment then stays attached.
                            if (fm != null && fragment != null && !getScreen().isInstanceStateSaved()) {
                                fm.beginTransaction().remove(fragment).commit();
                            }
                        }
                    }, 1000L);
                }
            } else {
                // Any other target was only created in loadContent and never added, so it is put
                // into the holder container here, replacing the fragments there.
                getFragmentManager().beginTransaction().replace(R.id.holder, contentFragment).commit();
            }
        }
        // Runs even when contentFragment is null or the landing view is missing, so every accept
        // clears the flag.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).apply();
        AnalyticsTracker.getInstance().trackEvent(new GatewayLegalAgeEvent(true));
    }

    @Override
    public void loadContent() {
        // Registration data is cleared on every load, including resumes where the landing page is
        // reused.
        RegistrationFlow.getInstance().clearData();
        String confirmLink = getConfirmLink();
        if (confirmLink != null) {
            // A landing page added on an earlier resume (or restored with the activity) is reused,
            // so resuming does not stack another one.
            contentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(confirmLink);
            if (contentFragment != null) {
                return;
            }
            contentFragment = FragmentFactory.createFragment(confirmLink, null);

            // Only a landing page is added now, with arguments marking it as under the gate; any
            // other target waits until acceptGate.
            if ("LANDING_PAGE".equals(confirmLink)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("onScreen", false);
                bundle.putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true);
                contentFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.holder, contentFragment, confirmLink).commit();
            }
        }
    }

    @Override
    public void updateLanguageText() {
        ArrayList<Map> languages = ConfigurationManager2.getInstance().getList("LANGUAGE");
        ConfigurableTextView textView = getScreen().getLanguageView();
        // With fewer than two languages there is nothing to choose, so the selector is hidden.
        if (languages != null && languages.size() >= 2) {
            // Append each language name to the existing text, separated by "|"
            boolean firstElement = true;
            for (Map language : languages) {
                // The text is read again on each pass, so names build on whatever the view already
                // holds: from empty text with names EN and DE, the first pass gives "EN" and the
                // second "EN|DE".
                String currentText = textView.getText().toString();
                if (!firstElement) {
                    currentText += "|";
                } else {
                    firstElement = false;
                }
                currentText += ConfigurationManager2.getInstance().getString((String) language.get("text"));
                textView.setTextSaveStyle(currentText);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(new LanguageListAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<Map> languages = ConfigurationManager2.getInstance().getList("LANGUAGE");
                // Stores the value field of the LANGUAGE entry at the tapped position.
                AppPreferences.getInstance().setLanguage((String) languages.get(which).get("value"));
                dialog.dismiss();
                try {
                    ConfigurationManager2.getInstance().applyLanguage(getActivity());
                } catch (Exception e) {
                }
                // Runs even if applyLanguage threw, since that exception is ignored.
                getActivity().recreate();
            }
        });
        builder.show();
    }
}
