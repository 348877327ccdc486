/*
 * Drives a numeric counter screen. Taps and press-and-hold step a value between configured bounds,
 * and each change is drawn with a two-view rolling animation. Submit either stores the answer and
 * navigates back at once, or first runs a strictly sequential request chain: survey submit, CS
 * calculation, a wait until 600 ms have passed, progress fetch, assigned-content resolution,
 * enrichment, and content info, where only the last success saves and navigates. The error and
 * failure callbacks after the calculation each dismiss the shared popup. initialize must run after
 * the view's widgets exist, since it reads the value text and toggles the submit button.
 */
package com.brarera.iqos.main.fragments.counter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.consumption.CalculateCsRequest;
import com.brarera.iqos.helpers.consumption.SurveySubmitRequest;
import com.brarera.iqos.helpers.p.content.ConsumerContentInfoRequest;
import com.brarera.iqos.helpers.p.content.ConsumerProgressMessageRequest;
import com.brarera.iqos.helpers.p.content.EnrichContentIdsRequest;
import com.brarera.iqos.helpers.p.content.ExternalContentUrlRequest;
import com.brarera.iqos.main.fragments.content.ContentFilter;
import com.brarera.iqos.main.fragments.profiling.ProfilingNavigator;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterPresenterImpl extends BaseScreenPresenter<CounterView> implements CounterPresenter {
    static final String TAG = CounterPresenterImpl.class.getSimpleName();
    /**
     * Interval between repeated steps while a button is held; the first step runs immediately when
     * the press starts.
     */
    private static final long REPEAT_DELAY = 200L;
    /**
     * Bounds and step default to 0, Integer.MAX_VALUE and 1 and are replaced only by digit-only
     * strings from the COUNTER config; isNumeric rejects a minus sign, so configured values are
     * never negative.
     */
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private int step = 1;
    /**
     * Current answer; null means nothing chosen yet, which keeps submit disabled and makes
     * submit() do nothing. The first tap on either button sets it to minValue rather than
     * stepping.
     */
    private Integer value;
    /**
     * Style name passed to ConfigurationManager2.styleText for both value views; stays null unless
     * the config supplies a string.
     */
    private String style;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the presenter, and repeated steps run there.
     */
    private Handler handler = new Handler();

    /**
     * Which button is being held; repeatRunnable keeps rescheduling itself only while this is
     * INCREMENT or DECREMENT.
     */
    private PressState pressState = PressState.IDLE;
    /**
     * Text shown before the latest change, put into the mock view so it can animate away; null
     * before the first showValue call.
     */
    private String lastValue;

    CounterPresenterImpl(CounterView screen) {
        super(screen);
    }

    /**
     * Called from the CS calculation success callback with the time submitToServer started.
     * Example: start at 1000 and now 1250 gives 600 + 1000 - 1250 = 350 ms of sleep; after 700 ms
     * the result is negative and it continues at once. The sleep blocks whichever thread delivers
     * that callback.
     */
    private void showAfterDelay(long time, NoAnimationPopupFragment screenFragment) {
        // wait until at least 600 ms have passed since the request started
        long timeToShow = 600L + time - System.currentTimeMillis();
        if (timeToShow > 0) {
            try {
                Thread.sleep(timeToShow);
            } catch (InterruptedException e) {
                // An interruption only cuts the wait short; the fetch below still runs.
                Log.w(TAG, "Interrupted", e);
            }
        }
        // The screen may have detached while the requests ran, so the chain continues only with a
        // live activity.
        Activity activity = getActivity();
        if (activity != null) {
            fetchCounterData(activity, screenFragment);
        }
    }

    /**
     * First step after the wait: fetches progress messages, stores the raw body, then hands over
     * to loadDailyData; error and failure both dismiss the popup and end the chain.
     */
    private void fetchCounterData(final Activity activity, final NoAnimationPopupFragment popup) {
        new ConsumerProgressMessageRequest(new ServiceErrorHandler() {
            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                if (popup != null) {
                    popup.dismissSafely();
                }
            }

            @Override
            public void onSuccess(String body, int code) {
                super.onSuccess(body, code);
                DataManager.getInstance().storeProgress(body);
                // The activity is read again because the response arrives later; both it and a
                // stored consumer profile are needed to continue.
                Activity activty2 = getActivity();
                ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
                if (activty2 != null && profile != null) {
                    loadDailyData(activty2, popup);
                }
            }

            @Override
            public void onFailure(String body, int code) {
                super.onFailure(body, code);
                if (popup != null) {
                    popup.dismissSafely();
                }
            }
        }, activity).execute();
    }

    /**
     * Accepts only one or more ASCII digits, so empty strings, signs, spaces and decimal points
     * all fail.
     */
    private boolean isNumeric(String str) {
        return str.matches("^\\d+$");
    }

    /**
     * Works out which assigned content items fall within DAYS_TO_LOAD days of today, requests
     * their details and ends with saveAndNavigate on the UI thread. Without a config map for the
     * section it only dismisses the popup, and no navigation happens.
     */
    private void loadDailyData(final Activity activity, final NoAnimationPopupFragment popup) {
        Map profiling = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if (profiling != null) {
            // DAYS_TO_LOAD is read as a Double and truncated, e.g. 7.9 becomes 7; when castOrNull
            // yields null the default of 5 is used.
            Double daysToLoadCfg = JsonUtils.castOrNull(profiling.get("DAYS_TO_LOAD"), Double.class);
            final int daysToLoad = daysToLoadCfg == null ? 5 : daysToLoadCfg.intValue();
            final List<String> excludedFields = JsonUtils.asList(ConfigurationManager2.getInstance().getResourceMap(), String.class);

            // Taken once so the local day filter and the enrich request use the same reference
            // date.
            final Date today = new java.util.Date();

            new ExternalContentUrlRequest(new ServiceErrorHandler() {
                @Override
                public void onError(final Exception exception) {
                    super.onError(exception);
                    if (popup != null) {
                        popup.dismissSafely();
                    }
                }

                public void onSuccess(final String body, final int code) {
                    List<ContentSummary> actualContentIds = null;

                    try {
                        JSONObject json = new JSONObject(body);
                        String contentUrl = json.getString("ExternalAssignedContentUrl");
                        long updateTimestamp = json.getLong("LastUpdateTimestampOfExternalAssignedContent");

                        String content;
                        // The list is downloaded only when the server timestamp differs from the
                        // stored one: stored 100 and received 120 downloads and stores 120, while
                        // receiving 100 again reuses the cached ids.
                        if (AppPreferences.getInstance().getLastContentIdModifyTime() != updateTimestamp) {
                            content = EncryptedDataManager.getInstance().downloadUserAssignedContentIds(contentUrl);
                            AppPreferences.getInstance().setLastContentIdModifyTime(updateTimestamp);
                        } else {
                            content = EncryptedDataManager.getInstance().getUserContentIds();
                        }

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ContentSummary objects instead of generic maps.
                        Type listType = new TypeToken<ArrayList<ContentSummary>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<ContentSummary> assignedContentIds = gson.fromJson(content, listType);
                        actualContentIds = ContentFilter.filterByDays(assignedContentIds, today, daysToLoad);
                    } catch (JSONException e) {
                        // On a JSON error actualContentIds stays null and the enrich request below
                        // is still sent with it.
                        Log.e(TAG, "" + e.getMessage(), e);
                    }

                    // Sent whether or not parsing succeeded, with the same day count, date and
                    // excluded fields; its success body becomes the id list for the content info
                    // request.
                    new EnrichContentIdsRequest(new ServiceErrorHandler() {
                        @Override
                        public void onError(final Exception exception) {
                            super.onError(exception);
                            if (popup != null) {
                                popup.dismissSafely();
                            }
                        }

                        @Override
                        public void onSuccess(final String infoIds, final int code) {
                            super.onSuccess(infoIds, code);
                            if (activity != null) {
                                new ConsumerContentInfoRequest(infoIds, new ServiceErrorHandler() {
                                    @Override
                                    public void onError(final Exception exception) {
                                        super.onError(exception);
                                        if (popup != null) {
                                            popup.dismissSafely();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String body, int code) {
                                        super.onFailure(body, code);
                                        if (popup != null) {
                                            popup.dismissSafely();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String body, int code) {
                                        super.onSuccess(body, code);
                                        // The details are stored and CONTENT_INFO listeners
                                        // notified before the popup closes and navigation starts.
                                        EncryptedDataManager.getInstance().setUserContent(body);
                                        EncryptedDataManager.getInstance().notifyListeners(DataManager.DataCategory.CONTENT_INFO);
                                        Activity activty2 = getActivity();
                                        if (activty2 != null) {
                                            // Dismissing the popup and navigating work on views
                                            // and fragments, hence the hop to the UI thread;
                                            // nothing happens if the activity is gone.
                                            activty2.runOnUiThread(() -> {
                                                if (popup != null) {
                                                    popup.dismissSafely();
                                                }
                                                saveAndNavigate();
                                            });
                                        }
                                    }
                                }, activity).execute();
                            }
                        }

                        @Override
                        public void onFailure(String body, int code) {
                            super.onFailure(body, code);
                            if (popup != null) {
                                popup.dismissSafely();
                            }
                        }
                    }, getActivity(), daysToLoad, today, excludedFields, actualContentIds).execute();
                }

                @Override
                public void onFailure(String body, int code) {
                    super.onFailure(body, code);
                    if (popup != null) {
                        popup.dismissSafely();
                    }
                }
            }, activity).execute();
        } else if (popup != null) {
            popup.dismissSafely();
        }
    }

    /**
     * Puts the new text in the real view and the previous text in the mock view, then animates
     * both over 200 ms: the mock fades from 1 to 0 while moving by -0.2, and the real view fades
     * from 0 to 1 with a 0.2 vertical translate.
     */
    private void showValue(String newValue) {
        TextView valueText = getScreen().getValueText();
        TextView mockValueText = getScreen().getMockValueText();
        valueText.setText(ConfigurationManager2.getInstance().styleText(valueText, style, newValue, true));
        mockValueText.setText(ConfigurationManager2.getInstance().styleText(mockValueText, style, lastValue, true));
        new ViewAnimator().fade(1, 0).setDuration(200).translateTo(0, -0.2F, 1).start(mockValueText);
        new ViewAnimator().fade(0, 1).setDuration(200).translate(0, 0.2F, 1).start(valueText);
        // Updated last so the next call animates this value away.
        lastValue = newValue;
    }

    /**
     * Takes the starting answer from whatever the view already shows; an empty view or any text
     * that is not plain digits yields null.
     */
    private Integer parseCurrentValue() {
        CharSequence textValue = getScreen().getValueText().getText();
        if (textValue != null && isNumeric(textValue.toString())) {
            return Integer.valueOf(textValue.toString());
        }
        return null;
    }

    /**
     * Example with min 0 and step 5: null becomes 0 and enables submit, 7 becomes 2, and 2 becomes
     * -3, which is clamped to 0.
     */
    private void decrementValue() {
        if (value == null) {
            value = minValue;
            getScreen().getSubmitButton().setEnabled(true);
        } else {
            value -= step;
            if (value < minValue) {
                value = minValue;
            }
        }
        refreshDisplay();
    }

    /**
     * Mirrors decrementValue: null becomes minValue, not minValue + step; otherwise step is added
     * and clamped, e.g. max 10, step 3: 9 becomes 12, shown as 10.
     */
    private void incrementValue() {
        if (value == null) {
            value = minValue;
            getScreen().getSubmitButton().setEnabled(true);
        } else {
            value += step;
            if (value > maxValue) {
                value = maxValue;
            }
        }
        refreshDisplay();
    }

    private void refreshDisplay() {
        showValue(String.format(Locale.getDefault(), "%d", value));
    }

    /**
     * The COMBUSTIBLE_CONSUMPTION section stores the value as the smoking answer, which
     * submitToServer later reads back; every other section stores it as the heat stick count.
     * ProfilingNavigator then takes over for this section.
     */
    final void saveAndNavigate() {
        if ("COMBUSTIBLE_CONSUMPTION".equals(getScreen().getSection())) {
            AppPreferences.getInstance().setHowOftenSmoke(value);
        } else {
            AppPreferences.getInstance().setHowManyHeatSticks(value);
        }
        ProfilingNavigator.handleBackPress(getActivity(), getScreen().getSection());
    }

    /**
     * Reached only for sections other than COMBUSTIBLE_CONSUMPTION. Pairs the stored smoking
     * answer with the current value, submits both, and then has the CS calculation use the same
     * pair.
     */
    private void submitToServer() {
        // Start time for the 600 ms minimum enforced in showAfterDelay.
        long time = System.currentTimeMillis();

        final int howOftenSmoke = AppPreferences.getInstance().getHowOftenSmoke();
        final int howManyHeatSticks = value;

        // A single popup is shared by every request in the chain, so any step can dismiss it.
        final NoAnimationPopupFragment screenFragment = NoAnimationPopupFragment.newInstance("");
        screenFragment.showSafely(getActivity());

        // When both counts are zero or less the view's showSmokesPerDay is called, but the
        // submission below is still sent.
        if (howOftenSmoke <= 0 && howManyHeatSticks <= 0) {
            getScreen().showSmokesPerDay();
        }

        final Activity activty = getActivity();
        // The CS request starts only after the survey succeeds, and its result is saved before the
        // delayed progress fetch.
        new SurveySubmitRequest(howOftenSmoke, howManyHeatSticks, new ErrorPopupHandler(screenFragment, null, activty) {
            @Override
            public void onSuccess(String data, int code) {
                super.onSuccess(data, code);

                Activity activty2 = getActivity();
                if (activty2 != null) {
                    new CalculateCsRequest(howOftenSmoke, howManyHeatSticks, new ErrorPopupHandler(screenFragment, null, activty2) {
                        @Override
                        public void onSuccess(String data, int code) {
                            super.onSuccess(data, code);
                            DataManager.getInstance().saveCalculatedCs(data);
                            showAfterDelay(time, screenFragment);
                        }
                    }, activty2).execute();
                }
            }
        }, activty).execute();
    }

    @Override
    public void resume() {

    }

    @Override
    public boolean stopDecrement(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressState == PressState.DECREMENT) {
                handler.removeCallbacks(repeatRunnable);
                pressState = PressState.IDLE;
            }
        }
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean stopIncrement(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressState == PressState.INCREMENT) {
                handler.removeCallbacks(repeatRunnable);
                pressState = PressState.IDLE;
            }
        }
        return false;
    }

    /**
     * Reads the shown text as the starting value, then applies the COUNTER config. The starting
     * value is not clamped, so a parsed 50 with max 10 stays 50 until the next step.
     */
    @Override
    public void initialize() {
        value = parseCurrentValue();

        Map sourceConfiguration = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "COUNTER");
        if (sourceConfiguration != null) {
            // This local shadows the value field only inside this block; the null check below
            // reads the field again.
            Object value = sourceConfiguration.get("VALUE");
            if (value instanceof Map) {
                Map config = (Map) value;
                Object str = config.get("min_value");
                if (str instanceof String && isNumeric((String) str)) {
                    minValue = Integer.valueOf((String) str);
                }
                str = config.get("max_value");
                if (str instanceof String && isNumeric((String) str)) {
                    maxValue = Integer.valueOf((String) str);
                }
                str = config.get("step");
                if (str instanceof String && isNumeric((String) str)) {
                    step = Integer.valueOf((String) str);
                }
                str = config.get("style");
                if (str instanceof String) {
                    style = (String) str;
                }
            }
        }
        // With no starting value the view is cleared and submit stays disabled until the first
        // tap.
        if (value == null) {
            showValue("");
            getScreen().getSubmitButton().setEnabled(false);
        }
    }

    @Override
    public void decrement() {
        decrementValue();
    }

    /**
     * Called on long-click: the posted runnable steps once right away and then every REPEAT_DELAY
     * ms until stopDecrement resets the state. Returning false leaves the long-click unconsumed.
     */
    @Override
    public boolean startDecrement() {
        pressState = PressState.DECREMENT;
        handler.post(repeatRunnable);
        return false;
    }

    @Override
    public void increment() {
        incrementValue();
    }

    @Override
    public boolean startIncrement() {
        pressState = PressState.INCREMENT;
        handler.post(repeatRunnable);
        return false;
    }

    @Override
    public void back() {
        handleBackPress();
    }

    /**
     * Does nothing until a value exists. The local path skips every request; the server path
     * navigates only after the whole chain succeeds.
     */
    @Override
    public void submit() {
        if (value != null) {
            if (BuildFlags.isTestDisabled()) {
                saveAndNavigate();
            } else if ("COMBUSTIBLE_CONSUMPTION".equals(getScreen().getSection())) {
                saveAndNavigate();
            } else {
                submitToServer();
            }
        }
    }

    /**
     * IDLE means no button is held; only the stop method for the matching button returns the state
     * to IDLE.
     */
    private enum PressState {IDLE, INCREMENT, DECREMENT}

    /**
     * Changes {@link #value} and calls {@link #refreshDisplay()} periodically when user longtaps on a button.
     */
    private Runnable repeatRunnable = new Runnable() {
        // Each run steps once and schedules the next; after a stop method removes pending
        // callbacks and sets IDLE, any run that still fires schedules nothing.
        public void run() {
            if (pressState == PressState.INCREMENT) {
                incrementValue();
                handler.postDelayed(repeatRunnable, REPEAT_DELAY);
            } else if (pressState == PressState.DECREMENT) {
                decrementValue();
                handler.postDelayed(repeatRunnable, REPEAT_DELAY);
            }
        }
    };
}
