/*
 * Hosts the PIN entry screen: it inflates the layout, attaches the PIN pad adapter to the grid,
 * and routes PIN input and back taps to its presenter through small listener classes. While shown
 * it marks a GlobalActivity host as being in PIN login, and on each resume asks the presenter to
 * start fingerprint listening. It exposes the indicator, adapter and fingerprint view so the
 * presenter can drive them.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.pin.PinController;
import com.brarera.iqos.main.fragments.pin.PinPadAdapter;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM04624.R;

public class PinFragment extends ActivityStateFragment implements PinScreenView {
    /**
     * Labels for the 3-by-4 grid in row order; the nulls at index 9 and 11 are the blank cell and
     * the delete key, which leaves "0" in the middle of the last row.
     */
    public static final String[] DIGITS = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            null,
            "0",
            null};

    /**
     * Package-visible so the input and back listeners can reach it; it is created with the
     * fragment, before any view exists.
     */
    PinController presenter = new PinScreenPresenter(this);
    private PinPadAdapter adapter;
    private View fingerprintView;
    private ConfigurableIndependentPageIndicator pageIndicator;
    private GridView gridView;

    public PinFragment() {
        screenName = "ENTER_PIN_SCREEN";
    }

    @Override
    public ConfigurableIndependentPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    @Override
    public PinPadAdapter getPinAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_pin_layout, container, false);
        pageIndicator = (ConfigurableIndependentPageIndicator) view.findViewById(R.id.page_indicator);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        // The adapter reads the grid's size when it builds cells, so it receives the grid itself
        // and the configuration section used for key styling.
        adapter = new PinPadAdapter(inflater.getContext(), R.layout.pin_cell,
                DIGITS, gridView, getSection(), pageIndicator);
        adapter.setInputListener(PinInputForwarder.create(this));
        gridView.setAdapter(adapter);
        fingerprintView = view.findViewById(R.id.fingerprint_image_view);
        view.findViewById(R.id.back_button).setOnClickListener(BackButtonClickListener.create(this));
        // Runs once the views exist; the presenter locks content here.
        presenter.onViewCreated();
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity)
            ((GlobalActivity) activity).setPinLoginActive(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint listening restarts on every resume; the presenter cancels any earlier listen
        // before starting a new one.
        presenter.startFingerprint();
    }

    @Override
    public View getFingerprintView() {
        return fingerprintView;
    }
}
