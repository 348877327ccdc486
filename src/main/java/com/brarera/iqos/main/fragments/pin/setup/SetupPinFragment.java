/*
 * A PIN setup screen that runs in two modes, chosen by its arguments: the first entry of a new
 * PIN, or its confirmation. It builds a PIN pad grid whose adapter reports each entry to the
 * presenter, and it hands that adapter and the page indicator to the presenter so the presenter
 * can clear input and move the dots. The back button is also routed to the presenter. The layout
 * holds both titles, and the one that does not fit the mode is hidden.
 */
package com.brarera.iqos.main.fragments.pin.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.pin.PinPadAdapter;
import com.brarera.iqos.main.fragments.pin.screen.PinFragment;
import com.brarera.iqos.main.fragments.pin.screen.PinInputListener;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM04624.R;

public class SetupPinFragment extends BaseFragment implements SetupPinView {
    /**
     * The fragment and the presenter both read these argument keys. The confirm screen receives
     * the PIN from the first step under PREVIOUS_PIN_EXTRA.
     */
    public static final String CONFIRM_SCREEN_EXTRA = "IS_CONFIRM_SCREEN";
    public static final String PREVIOUS_PIN_EXTRA = "PREVIOUS_PIN";

    private GridView pinGrid;

    private ConfigurableIndependentPageIndicator pageIndicator;

    /**
     * The presenter exists before any view is created. Its getters return null until onCreateView
     * has run.
     */
    SetupPinPresenter presenter = new SetupPinPresenterImpl(this);

    private PinPadAdapter pinAdapter;

    public SetupPinFragment() {
        screenName = "SETUP_PIN_SCREEN";
    }

    @Override
    public ConfigurableIndependentPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    @Override
    public PinPadAdapter getPinAdapter() {
        return pinAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setup_pin_layout, container, false);

        pageIndicator = (ConfigurableIndependentPageIndicator) rootView.findViewById(R.id.page_indicator);

        pinGrid = (GridView) rootView.findViewById(R.id.grid_view);

        // The adapter gets the page indicator so that each key press can be shown as a dot.
        pinAdapter = new PinPadAdapter(inflater.getContext(), R.layout.pin_cell, PinFragment.DIGITS, pinGrid, getSection(), pageIndicator);
        pinAdapter.setInputListener(new PinInputListener() {
            @Override
            public void onPinEntered(String pin) {
                presenter.onPinEntered(pin);
            }
        });
        pinGrid.setAdapter(pinAdapter);

        Bundle args = getArguments();

        // Without arguments the flag keeps its default of false, so the screen shows the setup
        // title.
        if (args != null) {
            isConfirmScreen = args.getBoolean(CONFIRM_SCREEN_EXTRA);
        }

        if (isConfirmScreen) {
            rootView.findViewById(R.id.setup_title_text).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.confirm_title_text).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackPressed();
            }
        });

        return rootView;
    }

    private boolean isConfirmScreen;
}
