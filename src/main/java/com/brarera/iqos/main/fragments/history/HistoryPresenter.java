/*
 * Requests the consumption history for HISTORY_DAYS days and parses the JSON answer in the request
 * callback. It then rebuilds the screen's rows on the UI thread. onViewCreated styles the
 * background and starts the first load; the fragment calls loadHistory again on refresh. After
 * release, showHistory drops answers that arrive late, and it also checks that the activity and
 * view still exist.
 */
package com.brarera.iqos.main.fragments.history;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.consumption.SurveyHistoryRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the consumption survey history (ConsumptionSurveyHistory) and lists it, newest day first:
 * day and month styled by HISTORY_ITEM's DAY_TEXT and MONTH_TEXT, then the day's cigarette and
 * heat-stick counts. Days with no heat sticks use the disabled styles.
 */
class HistoryPresenter extends BaseScreenPresenter<HistoryView> {

    /**
     * Days of history asked for.
     */
    static final int HISTORY_DAYS = 7;

    /**
     * Set once by release and never cleared. showHistory tests it, so a late answer does not touch
     * the views of a page that is gone.
     */
    private boolean released;

    HistoryPresenter(HistoryView screen) {
        super(screen);
    }

    void onViewCreated() {
        // The BACKGROUND entry is optional; without it, the background view keeps its layout look.
        Map<String, Object> background = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "BACKGROUND");
        if (background != null) {
            ConfigurationManager2.getInstance().configureView(getScreen().getBackgroundView(), background, false);
        }
        loadHistory();
    }

    void loadHistory() {
        Activity activity = getActivity();
        // Without an activity there is nothing to post results back to, so no request is sent.
        if (activity == null) {
            return;
        }
        // The day count is sent as a string, "7" with the current constant. No popup is passed to
        // ErrorPopupHandler here.
        new SurveyHistoryRequest(String.valueOf(HISTORY_DAYS), new ErrorPopupHandler(null, null, activity) {
            @Override
            public void onSuccess(String response, int code) {
                super.onSuccess(response, code);
                // Parsing happens in the callback before switching threads, so only the finished
                // list is passed to the UI thread.
                final List<HistoryDay> days = parseHistory(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHistory(days);
                    }
                });
            }
        }, activity).execute();
    }

    void release() {
        released = true;
    }

    /**
     * One survey day: the date and the counts sent for it (null when not sent).
     */
    static final class HistoryDay {
        final Date date;
        final Integer cigarettes;
        final Integer heatSticks;

        HistoryDay(Date date, Integer cigarettes, Integer heatSticks) {
            this.date = date;
            this.cigarettes = cigarettes;
            this.heatSticks = heatSticks;
        }
    }

    /**
     * Reads the history answer, a JSON array of {"Date": "yyyy-MM-dd", "CCValue", "HSValue"};
     * entries without a readable date are skipped. The result is ordered newest first.
     */
    static List<HistoryDay> parseHistory(String response) {
        List<HistoryDay> days = new ArrayList<>();
        // Gson returns null for an empty answer, which leads to an empty list and so to the
        // no-history text.
        JsonArray array = new Gson().fromJson(response, JsonArray.class);
        if (array == null) {
            return days;
        }
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and this may
        // run off the UI thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JsonElement element : array) {
            // Elements that are not objects, and objects without Date, are skipped without failing
            // the rest of the list.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("Date")) {
                continue;
            }
            try {
                Date date = format.parse(entry.get("Date").getAsString());
                days.add(new HistoryDay(date, readCount(entry, "CCValue"), readCount(entry, "HSValue")));
            } catch (ParseException e) {
                // a day without a readable date cannot be placed in the list
            }
        }
        // The comparator swaps its arguments, so a later date sorts first.
        java.util.Collections.sort(days, (first, second) -> second.date.compareTo(first.date));
        return days;
    }

    private static Integer readCount(JsonObject entry, String key) {
        JsonElement value = entry.get(key);
        // A missing key and an explicit JSON null both give null, which countText shows as "-".
        // For example, {"CCValue": 3} gives cigarettes 3 and heatSticks null.
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private void showHistory(List<HistoryDay> days) {
        Activity activity = getActivity();
        // These checks cover a page that went away while the request was out.
        if (released || activity == null || getScreen().getView() == null) {
            return;
        }
        ConfigurationManager2 config = ConfigurationManager2.getInstance();
        String section = getScreen().getSection();
        LinearLayout list = getScreen().getHistoryList();
        // Rows are rebuilt from scratch on each load, so repeated refreshes never stack
        // duplicates.
        list.removeAllViews();

        ConfigurableTextView noHistory = getScreen().getNoHistoryText();
        if (days.isEmpty()) {
            Map<String, Object> noHistoryItem = config.getSectionEntry(section, "NO_HISTORY_ITEM");
            if (noHistoryItem != null) {
                noHistory.setMap(noHistoryItem);
            }
            noHistory.setVisibility(View.VISIBLE);
            return;
        }
        noHistory.setVisibility(View.GONE);

        Map<String, Object> item = config.getSectionEntry(section, "HISTORY_ITEM");
        // Day and month use the device locale, unlike the US-locale parse of the answer.
        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        for (HistoryDay day : days) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (item != null) {
                config.configureView(row, item, false);
            }
            // A null or zero heat-stick count selects the disabled styles.
            boolean enabled = day.heatSticks != null && day.heatSticks > 0;
            row.addView(createText(activity, item, "DAY_TEXT", enabled, dayFormat.format(day.date)));
            row.addView(createText(activity, item, "MONTH_TEXT", enabled, monthFormat.format(day.date)));
            // For example, 4 cigarettes and no heat-stick value read "4 / -".
            row.addView(createText(activity, item, "DAY_TEXT", enabled, countText(day.cigarettes) + " / " + countText(day.heatSticks)));
            list.addView(row);
        }
    }

    private static String countText(Integer count) {
        return count == null ? "-" : String.valueOf(count);
    }

    private ConfigurableTextView createText(Activity activity, Map<String, Object> item, String key, boolean enabled, String text) {
        ConfigurableTextView view = new ConfigurableTextView(activity);
        // The entry under key is expected to be a map holding style and disabled_style. If it is
        // missing or not a map, the text is set plainly with no style.
        Object styles = item != null ? item.get(key) : null;
        if (styles instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            Object style = ((Map) styles).get(enabled ? "style" : "disabled_style");
            if (style != null) {
                map.put("style", style);
            }
            map.put("text", text);
            view.setMap(map);
        } else {
            view.setText(text);
        }
        view.setPadding(8, 8, 8, 8);
        return view;
    }
}
