/*
 * Presenter for the age gate that reads the gate's configuration section through
 * ConfigurationManager2 for the minimum age, date format, bottom button link and language list.
 * showFirstScreen prepares the bottom button's target fragment, adding a landing page behind the
 * gate. saveBirthday turns the picked date into an age. proceed then either replaces the holder
 * with a failure screen or reveals the prepared fragment and removes the gate. The calls share
 * minimumAge, userAge and loadedFragment, so proceed depends on showFirstScreen and saveBirthday
 * having run first.
 */
package com.brarera.iqos.main.fragments.softgate.datepicker;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;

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
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("ConstantConditions")
class SoftGatePresenterImpl extends BaseScreenPresenter<SoftGateView> implements SoftGatePresenter {

    /**
     * Kept when the section is missing or has no Double required_minimal_age.
     */
    private int minimumAge = 18;
    /**
     * Stays 0 until saveBirthday runs, so proceeding before a date is picked fails against any
     * positive minimum age.
     */
    private int userAge;
    /**
     * Set by showFirstScreen; stays null when no bottom button link is configured, and then a
     * passing proceed only records the preference and analytics event.
     */
    private BaseFragment loadedFragment;

    SoftGatePresenterImpl(SoftGateView screen) {
        super(screen);
    }

    /**
     * With two or more languages, each pass appends the next localized name, with "|" before every
     * name but the first, to the text the view already holds, which is kept at the front. With a
     * null list or one language the view is hidden.
     */
    private void updateLanguageLabel() {
        ArrayList<Map> langList = ConfigurationManager2.getInstance().getList("LANGUAGE");
        ConfigurableTextView languageView = getScreen().getLanguageView();
        if (langList != null && langList.size() > 1) {
            boolean first = true;
            for (Map<String, String> langMap : langList) {
                // Re-read on every pass because setTextSaveStyle has just changed the text.
                String current = languageView.getText().toString();
                String label = current;
                if (!first) {
                    label += "|";
                }
                label += ConfigurationManager2.getInstance().getString(langMap.get("text"));
                languageView.setTextSaveStyle(label);
                first = false;
            }
        } else {
            languageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns BOTTOM_BUTTON.section_link from the screen's section, or null if the section, the
     * map or a String link is missing.
     */
    private String getBottomButtonLink() {
        String screenID = null;

        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());

        if (section != null) {
            Object bottomButton = section.get("BOTTOM_BUTTON");
            if (bottomButton instanceof Map) {
                Object link = ((Map) bottomButton).get("section_link");
                if (link instanceof String) {
                    screenID = (String) link;
                }
            }
        }

        return screenID;
    }

    /**
     * Pattern handed to Joda's DateTimeFormat, so a configured date_format must use Joda pattern
     * letters.
     */
    private String getDateFormat() {
        String dateFormat = "MM/dd/yy";

        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());

        if (section != null) {
            Object birthdayButton = section.get("BIRTHDAY_BUTTON");
            if (birthdayButton instanceof Map) {
                Object format = ((Map) birthdayButton).get("date_format");
                if (format instanceof String) {
                    dateFormat = (String) format;
                }
            }
        }

        return dateFormat;
    }

    @Override
    public void loadMinimumAge() {
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());

        if (section != null) {
            Object minimumAge = section.get("required_minimal_age");
            // Only a Double is accepted and it is truncated by intValue, e.g. 18.9 becomes 18; any
            // other type keeps the default.
            if (minimumAge instanceof Double) {
                this.minimumAge = ((Double) minimumAge).intValue();
            }
        }

        updateLanguageLabel();
    }

    @Override
    public void showFirstScreen() {
        String screenID = getBottomButtonLink();
        if (screenID != null) {
            // A landing page added on an earlier resume (or restored with the activity) is reused,
            // so resuming does not stack another one.
            loadedFragment = (BaseFragment) getFragmentManager().findFragmentByTag(screenID);
            if (loadedFragment != null) {
                return;
            }
            // A fragment is created for any link, but only LANDING_PAGE is added here. Any other
            // target waits in loadedFragment until proceed swaps it in.
            loadedFragment = FragmentFactory.createFragment(screenID, null);

            if ("LANDING_PAGE".equals(screenID)) {
                Bundle args = new Bundle();
                args.putBoolean("onScreen", false);
                args.putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true);
                loadedFragment.setArguments(args);
                // Tagged with screenID so the findFragmentByTag lookup above finds it on later
                // resumes.
                getFragmentManager().beginTransaction().add(R.id.holder, loadedFragment, screenID).commit();
            }
        }
    }

    @Override
    public void proceed() {
        // Strict comparison: with minimum 18, an age of 17 fails and exactly 18 passes.
        if (userAge < minimumAge) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                BaseFragment softGateFailureFragment = FragmentFactory.createFragment("SOFT_GATE_FAILURE", null);
                // Added to the back stack under the section name, so going back returns to the
                // gate.
                fragmentManager.beginTransaction()
                        .replace(R.id.holder, softGateFailureFragment)
                        .addToBackStack(getScreen().getSection())
                        .commit();
            }
        } else {
            if (loadedFragment != null) {
                if (loadedFragment instanceof LandingFragment) {
                    LandingFragment landingFragment = (LandingFragment) loadedFragment;
                    landingFragment.getContentView().setVisibility(View.VISIBLE);
                    landingFragment.getTitleImage().setVisibility(View.VISIBLE);
                    landingFragment.getTitleText().setVisibility(View.VISIBLE);
                    landingFragment.getBottomButton().setVisibility(View.VISIBLE);
                    landingFragment.showContent();
                    landingFragment.getArguments().remove("onScreen");

                    // The gate's own views are hidden so only its background remains, which fades
                    // out below while the landing page animates in.
                    getScreen().getTitleImage().setVisibility(View.INVISIBLE);
                    getScreen().getBirthdayButton().setVisibility(View.INVISIBLE);
                    getScreen().getDescriptionText().setVisibility(View.INVISIBLE);
                    getScreen().getTitleText().setVisibility(View.INVISIBLE);
                    getScreen().getBottomText().setVisibility(View.INVISIBLE);

                    landingFragment.getContentView().setClickable(true);

                    new ViewAnimator().fade(1, 0).start(getScreen().getBackground());
                    new ViewAnimator().fade(0, 1).translateTo(0.03f, 0, 1).start(landingFragment.getButtonLayout());
                    new ViewAnimator().fade(0, 1).start(landingFragment.getBackgroundView());
                    new ViewAnimator().scaleFrom(1, 2, 1, 2).translateTo(0, 0.5f, 1).setDuration(600).start(landingFragment.getTitleImage());

                    // Removes the gate once the landing page transition has finished
                    new Handler().postDelayed(() -> {
                        View view = landingFragment.getContentView();
                        if (view != null) {
                            view.setBackgroundColor(0xFFFFFFFF);
                        }

                        FragmentManager fragmentManager = getFragmentManager();
                        SoftGateDatePickerFragment fragment = getScreen().getFragment();
                        if (fragmentManager != null && fragment != null) {
                            // commit() after the state is saved throws IllegalStateException, so
                            // in that case the gate is left in place.
                            if (!getScreen().isInstanceStateSaved()) {
                                fragmentManager.beginTransaction().remove(fragment).commit();
                            }
                        }
                    }, 1000);
                } else {
                    // A non-landing target was never added, so it replaces the gate directly.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.holder, loadedFragment)
                            .commit();
                }
            }
            // Runs on every passing proceed, even when loadedFragment is null.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).apply();
            AnalyticsTracker.getInstance().trackEvent(new GatewayLegalAgeEvent(true));
        }
    }

    @Override
    public void showDatePicker() {
        // 150 dp in pixels, e.g. 300 px at density 2.0.
        float offset = 150*getActivity().getResources().getDisplayMetrics().density;
        final DatePicker datePicker = getScreen().getDatePicker();
        // Guards against repeat taps re-running the animations while the picker is already open.
        if (datePicker.getVisibility() != View.VISIBLE) {
            getScreen().getBottomButton().setVisibility(View.GONE);
            new ViewAnimator().fade(1, 0).setDuration(1000).start(getScreen().getDescriptionText());
            datePicker.setVisibility(View.VISIBLE);
            getScreen().getBirthdayButton().animate().translationY(-offset).setDuration(1000).start();
            getScreen().getBottomText().animate().translationY(-offset).setDuration(1000).start();
            getScreen().getSpace().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveBirthday() {
        final DatePicker datePicker = getScreen().getDatePicker();
        datePicker.setVisibility(View.GONE);
        // DatePicker months start at 0 and Joda months at 1, e.g. March is 2 from getMonth and
        // becomes 3; the time is midnight in the default zone.
        DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0);

        DateTimeFormatter formatter = DateTimeFormat.forPattern(getDateFormat());
        getScreen().getBirthdayButton().setTextSaveStyle(dateTime.toString(formatter));
        // Whole years between that midnight and now, so someone whose birthday is tomorrow counts
        // one year younger.
        userAge = Years.yearsBetween(dateTime, DateTime.now()).getYears();
        getScreen().getBottomButton().setVisibility(View.VISIBLE);
        new ViewAnimator().fade(0, 1).setDuration(1000).start(getScreen().getDescriptionText());
        getScreen().getBirthdayButton().animate().translationY(0).setDuration(1000).start();
        getScreen().getBottomText().animate().translationY(0).setDuration(1000).start();
        getScreen().getSpace().setVisibility(View.GONE);
    }

    @Override
    public void dismissDatePicker() {
        // Tapping the space outside the picker counts as picking: whatever date it shows, touched
        // or not, is saved.
        saveBirthday();
    }

    @Override
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LanguageListAdapter adapter = new LanguageListAdapter();

        builder.setAdapter(adapter, (dialog, which) -> {
            // which indexes the LANGUAGE list directly, so the adapter's rows have to follow that
            // list's order.
            AppPreferences.getInstance().setLanguage((String) ConfigurationManager2.getInstance().getList("LANGUAGE").get(which).get("value"));
            dialog.dismiss();
            try {
                // Any failure to apply the language is ignored, and the activity is recreated
                // either way.
                ConfigurationManager2.getInstance().applyLanguage((Context) getActivity());
            } catch (Exception ignored) {}
            getActivity().recreate();
        });

        builder.show();
    }
}
