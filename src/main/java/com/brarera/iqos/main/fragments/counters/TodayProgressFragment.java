/*
 * Hosts the today consumption screen. onViewCreated looks up the background, subtitle, cigarette
 * and heat stick boxes and their spacer views, starts the box animations and then notifies the
 * presenter, which reaches those views through the CounterView getters. Lifecycle and counter
 * events are passed on to DashboardPresenter, and startTimer can show a popup based on the
 * presenter's counts.
 */
package com.brarera.iqos.main.fragments.counters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.progress.Refreshable;
import com.brarera.store.PMIAPPM04624.R;

public class TodayProgressFragment extends BaseFragment implements CounterView {
    private ConfigurableImageView backgroundView;
    private Refreshable callback;
    private View cigaretteBox;
    private View cigaretteBoxBottomSpace;
    private View cigaretteBoxTopSpace;
    private View emptyBackgroundView;
    private View hsBox;
    private View hsBoxBottomSpace;
    private View hsBoxTopSpace;
    private ConfigurableTextView subtitleView;
    private BasePopupFragment timer;
    /**
     * Created with the fragment, while the view getters still return null until onViewCreated has
     * assigned the views.
     */
    CounterPresenter presenter = new DashboardPresenter(this);

    public TodayProgressFragment() {
        // Screen name is set before any lifecycle callback runs.
        screenName = "HEAT_STICK_TRACKER_CONSUMPTION";
    }

    /**
     * Starts the two box animations with opposite vertical offsets.
     */
    private void animateBoxes(View cc) {
        new ViewAnimator()
                .translate(0, -1, 1)
                .start(cigaretteBox);
        // The counts are shown only when the heat stick box animation ends.
        new ViewAnimator()
                .translate(0, 1, 1)
                .start(hsBox).setEndAction(new Runnable() {

            @Override
            public void run() {
                presenter.updateFromProfile();
            }
        });
    }

    public void setCallback(Refreshable callback) {
        // Returned later by getCountersFragment; stays null if never set.
        this.callback = callback;
    }

    @Override
    public void onCountersChanged(boolean smallMode, boolean animate) {
        presenter.onCountersChanged(smallMode, animate);
    }

    public void startTimer() {
        Integer cigaretteCount = presenter.getCigarettesCount();
        Integer heatStickCount = presenter.getHsCount();
        // The popup appears only when neither count is above zero; if either is positive nothing
        // happens and an earlier popup stays.
        if (cigaretteCount <= 0 && heatStickCount <= 0) {
            // A held popup is dismissed before the new one is stored, so the field keeps only the
            // latest.
            if (timer != null) {
                timer.dismissSafely();
            }
            timer = PopupHelper.showDoNotUsePopup(getActivity());
        }
    }

    @Override
    public void reset() {
        // Resetting the screen means telling the presenter it was shown again.
        presenter.onShown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds it to the container.
        return inflater.inflate(R.layout.today_progress_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presenter pause and resume run after the fragment's own super calls.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundView = (ConfigurableImageView) view.findViewById(R.id.background);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        cigaretteBox = view.findViewById(R.id.cigarette_box);
        hsBox = view.findViewById(R.id.hs_box);
        cigaretteBoxTopSpace = view.findViewById(R.id.cigarette_box_top_space);
        cigaretteBoxBottomSpace = view.findViewById(R.id.cigarette_box_bottom_space);
        hsBoxTopSpace = view.findViewById(R.id.hs_box_top_space);
        hsBoxBottomSpace = view.findViewById(R.id.hs_box_bottom_space);
        emptyBackgroundView = view.findViewById(R.id.empty_background);
        // Views are assigned before the animation starts and before the presenter is notified,
        // since both use them.
        animateBoxes(view);
        presenter.onViewCreated();
    }

    @Override
    public ConfigurableImageView getGradientImage() {
        return backgroundView;
    }

    @Override
    public View getHintView() {
        return emptyBackgroundView;
    }

    @Override
    public ConfigurableTextView getToggleText() {
        return subtitleView;
    }

    @Override
    public Refreshable getCountersFragment() {
        return callback;
    }

    @Override
    public View getFadeView() {
        // The cigarette box doubles as the view to fade.
        return cigaretteBox;
    }

    @Override
    public View getCcTopView() {
        return cigaretteBoxTopSpace;
    }

    @Override
    public View getCcBottomView() {
        return cigaretteBoxBottomSpace;
    }

    @Override
    public View getHsTopView() {
        return hsBoxTopSpace;
    }

    @Override
    public View getHsBottomView() {
        return hsBoxBottomSpace;
    }

}
