/*
 * Runs an age gate screen with a title image, texts, a birthday button that opens an inline date
 * picker, a language selector and a bottom button. onCreateView binds the views, sends every click
 * to the presenter and has the presenter read the minimum age. The presenter then drives these
 * views back through the SoftGateView getters. After the first layout pass, the title image slides
 * from a Y position passed in the activity intent while the texts and the birthday button fade in.
 * A saved-state flag lets the presenter skip removing this fragment once the state has been saved.
 */
package com.brarera.iqos.main.fragments.softgate.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class SoftGateDatePickerFragment extends BaseFragment implements SoftGateView {

    /**
     * Created during construction, so it exists before onCreateView wires clicks to it; it reaches
     * views only through the getters below, which return null until onCreateView has assigned
     * them.
     */
    SoftGatePresenter presenter = new SoftGatePresenterImpl(this);

    private View titleImage;
    View titleText;
    View descriptionText;
    View bottomText;
    private View background;
    private View bottomButton;
    ConfigurableButton birthdayButton;
    private View space;
    private ConfigurableTextView languageView;
    /**
     * True between onSaveInstanceState and onViewStateRestored; the presenter reads it before
     * committing its delayed removal of this fragment.
     */
    private boolean stateSaved;

    public SoftGateDatePickerFragment() {
        screenName = "SOFT_GATE_DATE_PICKER";
    }

    private DatePicker datePicker;

    /**
     * Needs a completed layout, because titleImage.getTop() is only meaningful then; the image is
     * offset by positionY minus its top, e.g. 400 - 250 = 150 px.
     */
    private void animateEntrance() {
        int positionY = 0;
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Defaults to 0 when the activity or intent is missing or has no positionY extra.
            positionY = getActivity().getIntent().getIntExtra("positionY", 0);
        }

        // Hidden here and made visible only in the end actions below, so they do not show before
        // their fades start at 900 and 1000 ms.
        titleText.setVisibility(View.INVISIBLE);
        descriptionText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        birthdayButton.setVisibility(View.INVISIBLE);

        new ViewAnimator().translate(0, positionY - titleImage.getTop(), 0).setDuration(1000).start(titleImage);
        new ViewAnimator().setStartOffset(900).fade(0, 1).translate(0, 30, 0)
                .setEndAction(() -> {
                    titleText.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.VISIBLE);
                }).start(titleText, descriptionText);

        new ViewAnimator().setStartOffset(1000).fade(0, 1).translate(0, 30, 0)
                .setEndAction(() -> {
                    bottomText.setVisibility(View.VISIBLE);
                    birthdayButton.setVisibility(View.VISIBLE);
                }).start(bottomText, birthdayButton);
    }

    /**
     * Same effect as dismissing the picker: saveBirthday stores the shown date, computes the age
     * and restores the layout.
     */
    public void onDatePicked() {
        presenter.saveBirthday();
    }

    @Override
    public boolean isInstanceStateSaved() {
        return stateSaved;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.soft_gate_date_picker, container, false);
        titleImage = view.findViewById(R.id.soft_gate_title_image);
        titleText = view.findViewById(R.id.soft_gate_title_text);
        descriptionText = view.findViewById(R.id.description_text);
        bottomText = view.findViewById(R.id.bottom_text);
        background = view.findViewById(R.id.soft_gate_background);
        bottomButton = view.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(v -> presenter.proceed());
        birthdayButton = (ConfigurableButton) view.findViewById(R.id.birthday_button);
        birthdayButton.setOnClickListener(v -> presenter.showDatePicker());
        space = view.findViewById(R.id.space);
        space.setOnClickListener(v -> presenter.dismissDatePicker());
        languageView = (ConfigurableTextView) view.findViewById(R.id.language);
        languageView.setOnClickListener(v -> presenter.showLanguageDialog());
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Must follow the languageView lookup above, because the presenter fills or hides that
        // view through getLanguageView().
        presenter.loadMinimumAge();

        // Starts the entrance animation only once, after the first layout pass
        titleImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // The listener is never removed, so this flag is what stops later layout changes from
            // replaying the animation.
            boolean laidOut = false;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!laidOut) {
                    laidOut = true;
                    animateEntrance();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and loads the bottom button's target screen behind the gate (a
        // landing page already there is reused).
        presenter.showFirstScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public View getTitleImage() {
        return titleImage;
    }

    @Override
    public View getTitleText() {
        return titleText;
    }

    @Override
    public View getDescriptionText() {
        return descriptionText;
    }

    @Override
    public View getBottomText() {
        return bottomText;
    }

    @Override
    public View getBackground() {
        return background;
    }

    @Override
    public SoftGateDatePickerFragment getFragment() {
        return this;
    }

    @Override
    public View getBottomButton() {
        return bottomButton;
    }

    @Override
    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public ConfigurableButton getBirthdayButton() {
        return birthdayButton;
    }

    @Override
    public View getSpace() {
        return space;
    }

    @Override
    public ConfigurableTextView getLanguageView() {
        return languageView;
    }
}
