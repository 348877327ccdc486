/*
 * Drives a dashboard with two StepCounters, cc and hs, whose split sets a progress value.
 * onViewCreated binds the counters to the screen's views and reads gradient positions and a
 * threshold from the section config. It then either applies a configured progress or syncs the
 * consumer profile. A profile fills the counters, and progress is the hs share of the total.
 * setProgress turns progress into a gradient scale, column weight animations and counter enabled
 * states. When counters change while unlocked, the changed values are submitted and then
 * recalculated, and the profile is reloaded and reapplied; progress, csAverageReached and
 * progressDialog are shared across these steps.
 */
package com.brarera.iqos.main.fragments.counters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.consumption.CalculateCsRequest;
import com.brarera.iqos.helpers.consumption.SurveySubmitRequest;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.DataSyncManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.datamanager.ContentWhiteList.ContentType;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.main.fragments.progress.Refreshable;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

class DashboardPresenter extends BaseScreenPresenter<CounterView> implements CounterPresenter
{
    private static final String TAG = DashboardPresenter.class.getName();

    /**
     * Set when the profile's CS average is at least thresholdPercent. It fixes the gradient scale
     * at 2, drives the counter animation to 1 and collapses the fade view; it is only recomputed
     * when a non-null profile is read.
     */
    private boolean csAverageReached = false;
    /**
     * gradientMin and gradientMax bound a linear mapping of progress (0..1) to gradient scale;
     * config positions_min and positions_max override them.
     */
    private float gradientMin = 0;
    private float gradientMax = 1;
    /**
     * Enable thresholds compared against progress in updateSelection; with the defaults, hs is
     * enabled from 0.4 and cc from 0.91.
     */
    private float hsColorPosition = 0.4f;
    private float ccColorPosition = 0.91f;
    /**
     * Compared with getCSAvg on a 0..100 scale; config converted_percent is a fraction multiplied
     * by 100, so 0.98 becomes 98.
     */
    private float thresholdPercent = 98;
    /**
     * Last value passed to setProgress. revealCounters uses it as the starting weights, and
     * onCountersChanged reapplies it.
     */
    private float progress = 0;

    /**
     * Created in onViewCreated, so both are null before then; onShown and onCountersChanged check
     * cigaretteCounter for that reason.
     */
    StepCounter cigaretteCounter;
    StepCounter hsCounter;

    /**
     * Created by sendChangedCounters before any request handler is built, because each
     * ErrorPopupHandler receives it at construction; applyProfile and a successful profile sync
     * dismiss it.
     */
    NoAnimationPopupFragment progressDialog;

    DashboardPresenter(CounterView view)
    {
        super(view);
    }

    /**
     * Interpolates a view's LinearLayout weight over 400 ms. The view's layout params must be
     * LinearLayout.LayoutParams or the cast in applyTransformation throws.
     */
    private class WeightAnimation extends Animation
    {
        private final float from;
        private final float delta;

        private View view;

        WeightAnimation(float from, float to, View view)
        {
            this.from = from;
            this.delta = to - from;
            this.view = view;

            setDuration(400);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Linear interpolation, for example from 0.25 to 1 at interpolatedTime 0.5 gives
            // 0.625; setLayoutParams is called again so the parent re-lays out with the new
            // weight.
            params.weight = from + delta * interpolatedTime;
            view.setLayoutParams(params);
        }

        @Override
        public boolean willChangeBounds()
        {
            // True because each frame changes layout, not just drawing.
            return true;
        }
    }

    /**
     * Same scheme as WeightAnimation, but animates the pixel height, which is truncated to int on
     * each frame.
     */
    private class HeightAnimation extends Animation
    {
        private final float from;
        private final float delta;

        private View view;

        HeightAnimation(float from, float to, View view)
        {
            this.from = from;
            this.delta = to - from;
            this.view = view;

            setDuration(400);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = (int) (from + delta * interpolatedTime);
            view.setLayoutParams(params);
        }

        @Override
        public boolean willChangeBounds()
        {
            return true;
        }
    }

    /**
     * Submits both counter values, with -1 for unchanged ones; only a successful submit continues
     * to saveCounters. Nothing is sent when there is no activity.
     */
    private void sendCounters(int cigaretteCounter, int hsCounter)
    {
        Activity activity = getActivity();

        if (activity != null)
        {
            new SurveySubmitRequest(cigaretteCounter, hsCounter, new ErrorPopupHandler(progressDialog, null, activity)
            {
                @Override
                public void onError(Exception e)
                {
                    super.onError(e);
                }

                @Override
                public void onSuccess(String response, int code)
                {
                    super.onSuccess(response, code);
                    saveCounters();
                }

                @Override
                public void onFailure(String response, int code)
                {
                    super.onFailure(response, code);
                }
            }, activity).execute();
        }
    }

    /**
     * Shows a profile. Missing values read as 0, and csAverageReached keeps its old value for a
     * null profile.
     */
    private void applyProfile(ConsumerProfile profile)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (profile != null)
        {
            csAverageReached = profile.getCSAvg() >= thresholdPercent;
        }

        float cc = readCcValue(profile);
        float hs = readHsValue(profile);

        float total = hs + cc;

        // Example: cc 3 and hs 1 give a total of 4, so progress becomes 1/4 = 0.25 and the hint is
        // hidden.
        if (total > 0)
        {
            getScreen().getGradientImage().setGradientScale(1, hs / total);

            cigaretteCounter.setValue(cc);
            hsCounter.setValue(hs);

            setProgress((float) hsCounter.getValue() / (cigaretteCounter.getValue() + hsCounter.getValue()));

            getScreen().getHintView().setVisibility(View.GONE);
        }
        else
        {
            // With no consumption at all, the hint is shown and both counters are disabled, while
            // still receiving their zero values.
            setProgress(0);
            getScreen().getHintView().setVisibility(View.VISIBLE);
            cigaretteCounter.setEnabledState(false);
            hsCounter.setEnabledState(false);

            cigaretteCounter.setValue(cc);
            hsCounter.setValue(hs);
        }

    }

    /**
     * Syncs the consumer profile and then reads the stored copy. On the UI thread it refreshes the
     * counters fragment and hides the counters unlocked. The profile is applied only when reload
     * is true, so the initial call from onViewCreated changes no values.
     */
    private void loadProfile(final boolean reload)
    {
        new DataSyncManager(getActivity(), ContentType.CONSUMER_PROFILE).syncWith(new ErrorPopupHandler(progressDialog, null, getActivity())
        {
            @Override
            public void onSuccess(String response, int code)
            {
                super.onSuccess(response, code);

                if (progressDialog != null)
                {
                    progressDialog.dismissSafely();
                }

                final ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();

                if (profile != null)
                {
                    runOnUiThread(() -> {
                        Refreshable countersFragment = getScreen().getCountersFragment();
                        if (countersFragment != null)
                        {
                            countersFragment.refreshIfChanged();
                        }

                        cigaretteCounter.hide(false);
                        hsCounter.hide(false);

                        if (reload) applyProfile(profile);
                    });
                }
            }
        });
    }

    /**
     * Returns 0, logged as an error, when the profile or its hs dashboard value is null;
     * readCcValue does the same for cc.
     */
    private float readHsValue(ConsumerProfile profile)
    {
        if (profile != null)
        {
            Integer value = profile.getHsDashboard();

            if (value != null)
            {
                Log.d(TAG, "Using hsDashboard");

                return value;
            }
        }

        Log.e(TAG, "Using 0 for HS value");

        return 0;
    }

    private float readCcValue(ConsumerProfile profile)
    {
        if (profile != null)
        {
            Integer value = profile.getCcDashboard();

            if (value != null)
            {
                Log.d(TAG, "Using ccDashboard");

                return value;
            }
        }

        Log.e(TAG, "Using 0 for CC value");

        return 0;
    }

    /**
     * Grows all four columns back to weight 1 from the split that progress implied (cc from 1 -
     * progress, hs from progress). It makes the cc views visible again after onViewCreated hid
     * them.
     */
    private void revealCounters()
    {
        getScreen().getCcTopView().startAnimation(new WeightAnimation((1 - progress), 1, getScreen().getCcTopView()));
        getScreen().getCcBottomView().startAnimation(new WeightAnimation((1 - progress), 1, getScreen().getCcBottomView()));
        getScreen().getHsTopView().startAnimation(new WeightAnimation(progress, 1, getScreen().getHsTopView()));
        getScreen().getHsBottomView().startAnimation(new WeightAnimation(progress, 1, getScreen().getHsBottomView()));

        getScreen().getCcTopView().setVisibility(View.VISIBLE);
        getScreen().getCcBottomView().setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of revealCounters: from weight 1 to the split. For to = 0.25, the cc columns end at
     * 0.75 and the hs columns at 0.25; with to = 1 the cc columns shrink to 0.
     */
    private void animateCounters(float to)
    {
        getScreen().getCcTopView().startAnimation(new WeightAnimation(1, (1 - to), getScreen().getCcTopView()));
        getScreen().getCcBottomView().startAnimation(new WeightAnimation(1, (1 - to), getScreen().getCcBottomView()));
        getScreen().getHsTopView().startAnimation(new WeightAnimation(1, to, getScreen().getHsTopView()));
        getScreen().getHsBottomView().startAnimation(new WeightAnimation(1, to, getScreen().getHsBottomView()));
    }

    /**
     * The toggle mirrors csAverageReached. Once the average is reached, cc keeps whatever enabled
     * state it last had. For example, progress 0.25 with default positions disables both counters.
     */
    private void updateSelection()
    {
        getScreen().getToggleText().setActivated(csAverageReached);
        if (!csAverageReached)
        {
            cigaretteCounter.setEnabledState(ccColorPosition <= progress);
        }
        hsCounter.setEnabledState(hsColorPosition <= progress);
    }

    /**
     * A value equal to its saved value, or any value when saved is null, is sent as itself.
     * Example: saved 5 and current 5 gives -1. Nothing is sent and no dialog is shown when both
     * are -1.
     */
    private void sendChangedCounters()
    {
        // -1 marks a counter whose value was not changed
        Integer saved = cigaretteCounter.getSavedValue();
        Integer current = cigaretteCounter.getValue();

        Integer cc = current.equals(saved) ? -1 : current;

        saved = hsCounter.getSavedValue();
        current = hsCounter.getValue();

        Integer hs = current.equals(saved) ? -1 : current;

        if (cc != -1 || hs != -1)
        {
            // Assigned before sendCounters so its ErrorPopupHandler is built with this dialog.
            progressDialog = NoAnimationPopupFragment.newInstance("");
            progressDialog.showSafely(getActivity());

            sendCounters(cc, hs);
        }
    }

    /**
     * Recomputes the same unchanged-as-minus-one pair and requests the calculation. On success the
     * response is stored through DataManager before the profile is reloaded and applied. On error
     * a reload happens only when BuildFlags.isTestDisabled() is true.
     */
    private void saveCounters()
    {
        Activity activity = getActivity();

        if (activity != null)
        {
            Integer saved = cigaretteCounter.getSavedValue();
            Integer current = cigaretteCounter.getValue();

            Integer cc = current.equals(saved) ? -1 : current;

            saved = hsCounter.getSavedValue();
            current = hsCounter.getValue();

            Integer hs = current.equals(saved) ? -1 : current;

            new CalculateCsRequest(cc, hs, new ErrorPopupHandler(progressDialog, null, activity)
            {
                @Override
                public void onError(Exception e)
                {
                    super.onError(e);
                    if (BuildFlags.isTestDisabled())
                    {
                        loadProfile(true);
                    }
                }

                @Override
                public void onSuccess(String response, int code)
                {
                    super.onSuccess(response, code);
                    DataManager.getInstance().saveCalculatedCs(response);
                    loadProfile(true);
                }
            }, activity).execute();
        }
    }

    @Override
    public Integer getCigarettesCount()
    {
        return cigaretteCounter.getValue();
    }

    @Override
    public Integer getHsCount()
    {
        return hsCounter.getValue();
    }

    @Override
    public void setProgress(float progress)
    {
        this.progress = progress;

        float gradient = gradientMin + (gradientMax - gradientMin) * progress;

        getScreen().getGradientImage().setGradientScale(1, csAverageReached ? 2 : gradient);

        float animationValue = csAverageReached ? 1 : this.progress;

        if (csAverageReached)
        {
            // 150 density-independent pixels converted to pixels, the fade view's expanded height.
            int height = (int) (ConfigurationManager2.getInstance().getDensity() * 150);

            // A visible fade view is faded out first, then collapsed to height 0 with the counters
            // animated at the end; otherwise it collapses straight away.
            if (getScreen().getFadeView().getVisibility() == View.VISIBLE)
            {
                new ViewAnimator().fade(1, 0).setEndAction(() -> {
                    getScreen().getFadeView().setAlpha(0);
                    new ViewAnimator().setCustomAnimation(new HeightAnimation(height, 0, getScreen().getFadeView())).start(getScreen().getFadeView());

                    animateCounters(animationValue);
                }).start(getScreen().getFadeView());
            }
            else
            {
                new ViewAnimator().setCustomAnimation(new HeightAnimation(height, 0, getScreen().getFadeView())).start(getScreen().getFadeView());

                animateCounters(animationValue);
            }
        }
        else
        {
            animateCounters(animationValue);
        }

        updateSelection();

        // The hint is only ever hidden here, never shown.
        if (this.progress > 0)
        {
            getScreen().getHintView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    /**
     * Must run before the other callbacks, since it creates the counters that they use.
     */
    @Override
    public void onViewCreated()
    {
        final String section = getScreen().getSection();
        cigaretteCounter = new StepCounter(section);
        hsCounter = new StepCounter(section);

        View view = getScreen().getView();

        // Both counters use the same section; the final string is the key passed to bind for each
        // counter.
        cigaretteCounter.bind(view.findViewById(R.id.positive_cc),
                              view.findViewById(R.id.negative_cc),
                              (ConfigurableTextView) view.findViewById(R.id.value_text_cc),
                              (ConfigurableTextView) view.findViewById(R.id.value_mock_text_cc),
                              view.findViewById(R.id.image_cc),
                              view.findViewById(R.id.description_cc),
                              "CIGARETTES_COUNTER");

        hsCounter.bind(view.findViewById(R.id.positive_hs),
                       view.findViewById(R.id.negative_hs),
                       (ConfigurableTextView) view.findViewById(R.id.value_text_hs),
                       (ConfigurableTextView) view.findViewById(R.id.value_mock_text_hs),
                       view.findViewById(R.id.image_hs),
                       view.findViewById(R.id.description_hs),
                       "HS_COUNTER");

        cigaretteCounter.hide(false);
        hsCounter.hide(false);

        Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(section);

        // Only Double values replace the defaults; a missing BACKGROUND or GRADIENT entry, or a
        // key of another type, leaves the field's default in place.
        if (config.containsKey("BACKGROUND"))
        {
            Map<String, Object> background = (Map<String, Object>) config.get("BACKGROUND");

            if (background.containsKey("GRADIENT"))
            {
                Object min = ((Map<String, Object>) background.get("GRADIENT")).get("positions_min");
                Object max = ((Map<String, Object>) background.get("GRADIENT")).get("positions_max");

                Object hs = ((Map<String, Object>) background.get("GRADIENT")).get("position_color_hs");
                Object cc = ((Map<String, Object>) background.get("GRADIENT")).get("position_color_cc");

                if (min instanceof Double) gradientMin = ((Double) min).floatValue();
                if (max instanceof Double) gradientMax = ((Double) max).floatValue();

                if (hs instanceof Double) hsColorPosition = ((Double) hs).floatValue();
                if (cc instanceof Double) ccColorPosition = ((Double) cc).floatValue();
            }
        }

        Object percent = config.get("converted_percent");

        if (percent instanceof Double) thresholdPercent = ((Double) percent).floatValue() * 100;

        // When this flag is true, progress comes straight from config and no sync runs; otherwise
        // the profile is synced without being applied.
        if (BuildFlags.isTestDisabled())
        {
            Object progress = config.get("progress");
            if (progress instanceof Double) setProgress(((Double) progress).floatValue());
        }
        else
        {
            loadProfile(false);
        }

        // Reads the stored profile synchronously, so the first layout reflects a reached average
        // before any sync finishes.
        ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();

        if (profile != null)
        {
            csAverageReached = profile.getCSAvg() >= thresholdPercent;
        }

        // In the reached state the fade and cc views start hidden; onShown later restores the cc
        // views and grows the fade view in.
        if (csAverageReached)
        {
            getScreen().getFadeView().setVisibility(View.GONE);
            getScreen().getCcBottomView().setVisibility(View.GONE);
            getScreen().getCcTopView().setVisibility(View.GONE);
            getScreen().getToggleText().setActivated(true);
        }

        if (ConfigurationManager2.isRightToLeft(getActivity()))
        {
            // Right-to-left layouts mirror the whole dashboard by rotating its root view 180
            // degrees.
            view.setRotation(180f);
            view.invalidate();
        }
    }

    @Override
    public void updateFromProfile()
    {
        ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
        // A null stored profile reads both values as 0 and leads to the hint branch of
        // applyProfile.
        applyProfile(profile);
    }

    @Override
    public void onShown()
    {
        // Null means onViewCreated has not run yet, so there is nothing to reveal.
        if (cigaretteCounter != null)
        {
            revealCounters();

            if (csAverageReached)
            {
                int height = (int) (ConfigurationManager2.getInstance().getDensity() * 150);

                getScreen().getFadeView().setAlpha(0);

                // In the reached state the fade view grows from 0 to 150dp while transparent, then
                // fades in; the counters appear when that fade starts.
                new ViewAnimator()
                        .setCustomAnimation(new HeightAnimation(0, height, getScreen().getFadeView()))
                        .setEndAction(() -> {
                            new ViewAnimator()
                                    .fade(0, 1)
                                    .setStartAction(() -> {
                                        getScreen().getFadeView().setAlpha(1);

                                        cigaretteCounter.show();
                                        hsCounter.show();
                                    })
                                    .start(getScreen().getFadeView());
                        }).start(getScreen().getFadeView());

                // Set right after the animation starts so the growing view can be seen; the alpha
                // set above keeps it invisible until the fade.
                getScreen().getFadeView().setVisibility(View.VISIBLE);
            }
            else
            {
                cigaretteCounter.show();
                hsCounter.show();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        handleBackPress();
    }

    @Override
    public void onCountersChanged(boolean locked, boolean clicked)
    {
        if (cigaretteCounter != null)
        {
            // An unlocked change submits the changed values; a change that did not come from a
            // click hides the counters with the lock flag and replays setProgress with the current
            // progress to restore animations and enabled states.
            if (!locked)
            {
                sendChangedCounters();
            }

            if (!clicked)
            {
                cigaretteCounter.hide(locked);
                hsCounter.hide(locked);

                setProgress(progress);
            }
        }
    }
}
