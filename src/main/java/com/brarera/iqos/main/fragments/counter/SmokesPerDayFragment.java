/*
 * Counter screen fragment whose constructor sets screenName to COMBUSTIBLE_CONSUMPTION and which
 * behaves differently when getSection() reports SMOKES_PER_DAY. A CounterPresenterImpl does the
 * counting and submission and reaches the widgets back through the CounterView getters.
 * onViewCreated looks up the widgets, routes the click, long-click and touch events of the minus
 * and plus buttons to the presenter, then initializes it and plays the entry animation. In the
 * SMOKES_PER_DAY variant the buttons and counter box skip their entry animation and some views
 * take that section's texts.
 */
package com.brarera.iqos.main.fragments.counter;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Fragment. Allows to choose the number of cigarettes smoked per day.
 */
public class SmokesPerDayFragment extends ActivityStateFragment implements CounterView {

    private static final String TAG = SmokesPerDayFragment.class.getName();
    /**
     * Built with this fragment as its view before any widget exists, so the presenter may only use
     * the getters once onViewCreated has assigned them.
     */
    CounterPresenter presenter = new CounterPresenterImpl(this);
    private TextView valueText;
    private TextView mockValueText;
    private View negativeButton;
    private View positiveButton;
    private View textBox;
    private ConfigurableImageView backgroundCounter;
    private ConfigurableImageView fakeBackgroundCounter;
    private View counterBox;
    private View submitButton;
    /**
     * Popup currently shown by showSmokesPerDay, kept so that a repeat call can dismiss it first.
     */
    private BasePopupFragment counterSubscription;
    /**
     * Cleared for SMOKES_PER_DAY, where only the text box animates in.
     */
    private boolean animateEntry = true;

    public SmokesPerDayFragment() {
        screenName = "COMBUSTIBLE_CONSUMPTION";
    }

    /**
     * Full entry: plus and minus slide in from opposite sides after 400 ms while the counter box
     * and text box rise and fade in. The background fades in either way.
     */
    private void playEntryAnimation() {
        if (animateEntry) {
            new ViewAnimator().setStartOffset(400).translate(-2, 0, 1).start(positiveButton);
            new ViewAnimator().setStartOffset(400).translate(2, 0, 1).start(negativeButton);
            new ViewAnimator().translate(0, 0.03F, 1).fade(0, 1).start(counterBox);
            new ViewAnimator().translate(0, 0.03F, 1).fade(0, 1).start(textBox);
        } else {
            new ViewAnimator().translate(0, 0.03F, 1).fade(0, 1).start(textBox);
        }
        new ViewAnimator().fade(0, 1).start(backgroundCounter);
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        return transaction;
    }

    @Override
    public void showSmokesPerDay() {
        if ("SMOKES_PER_DAY".equals(getSection())) {
            if (counterSubscription != null) {
                counterSubscription.dismissSafely();
            }
            counterSubscription = PopupHelper.showDoNotUsePopup(getActivity());
        }
    }

    @Override
    public TextView getValueText() {
        return valueText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.smokes_per_day, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        negativeButton = view.findViewById(R.id.negative);
        textBox = view.findViewById(R.id.text_box);
        backgroundCounter = view.findViewById(R.id.background_counter);
        fakeBackgroundCounter = view.findViewById(R.id.fake_background_counter);
        counterBox = view.findViewById(R.id.counter_box);
        // A tap steps once, a long-click starts repetition, and the touch listener ends it on
        // release or cancel.
        negativeButton.setOnClickListener(v -> {
            presenter.decrement();
        });
        negativeButton.setOnLongClickListener(v -> {
            return presenter.startDecrement();
        });
        negativeButton.setOnTouchListener((v, event) -> {
            return presenter.stopDecrement(event);
        });
        positiveButton = view.findViewById(R.id.positive);
        positiveButton.setOnClickListener(v -> {
            presenter.increment();
        });
        positiveButton.setOnLongClickListener(v -> {
            return presenter.startIncrement();
        });
        positiveButton.setOnTouchListener((v, event) -> {
            return presenter.stopIncrement(event);
        });
        view.findViewById(R.id.back_button).setOnClickListener(v -> {
            presenter.back();
        });
        submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(v -> {
            presenter.submit();
        });
        valueText = view.findViewById(R.id.value_text);
        mockValueText = view.findViewById(R.id.value_text_mock);

        // Must follow the lookups above, since initialize reads the value text and may disable the
        // submit button.
        presenter.initialize();

        if ("SMOKES_PER_DAY".equals(getSection())) {
            animateEntry = false;
            // The fake background keeps the COMBUSTIBLE_CONSUMPTION look; the casts below need the
            // layout to use ConfigurableTextView and ConfigurableButton for these ids.
            fakeBackgroundCounter.setSection("COMBUSTIBLE_CONSUMPTION");
            // The question and the submit button take this section's texts.
            ((ConfigurableTextView) textBox).setSection(getSection());
            ((ConfigurableButton) submitButton).setSection(getSection());
        }
        // Hidden before playEntryAnimation starts its fade from 0.
        backgroundCounter.setVisibility(View.INVISIBLE);
        playEntryAnimation();
    }

    @Override
    public TextView getMockValueText() {
        return mockValueText;
    }

    @Override
    public View getSubmitButton() {
        return submitButton;
    }
}
