/*
 * Hosts the customizer screen and acts as the presenter's view. It inflates the layout once and
 * keeps the widgets in fields that the CustomizerView getters return. It wires the devices, caps
 * and back buttons to small listeners that call the presenter, then asks the presenter to load
 * data each time its view is created. The presenter field is package-visible so those listeners
 * can reach it.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class DeviceCustomizerFragment extends BaseFragment implements CustomizerView {

    /**
     * Kept across onCreateView calls, so a recreated view reuses the same inflated hierarchy and
     * widgets instead of inflating again.
     */
    private View rootView;
    /**
     * Built with this fragment as its view during construction. The presenter code only reads
     * widgets later, through the getters, once onCreateView has set them.
     */
    CustomizerPresenter presenter = new CustomizerPresenterImpl(this);
    private ConfigurableLinearLayout colorChooser;
    private ConfigurableTextView devicesButton;
    private ConfigurableTextView capsButton;
    private ConfigurableImageView holderView;
    private ConfigurableImageView chargerView;
    private View deviceContainer;
    private HorizontalScrollView colorScrollView;
    private ConfigurableTextView colorNameView;
    private ConfigurableImageView backButton;
    /**
     * Pixels per dp from the display metrics, read with the layout; it stays 0 until onCreateView
     * runs.
     */
    private float density;

    public DeviceCustomizerFragment() {
        screenName = "DISCOVER_PRODUCT_CUSTOMIZER";
    }

    @Override
    public ConfigurableLinearLayout getColorChooser() {
        return colorChooser;
    }

    @Override
    public ConfigurableLinearLayout getAltColorChooser() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, lookups and listener wiring run only on the first call; later calls return
        // the cached root.
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.discover_device_customizer, container, false);

            colorChooser = (ConfigurableLinearLayout) rootView.findViewById(R.id.color_chooser_container);
            devicesButton = (ConfigurableTextView) rootView.findViewById(R.id.devices);
            devicesButton.setOnClickListener(DevicesClickListener.create(this));

            capsButton = (ConfigurableTextView) rootView.findViewById(R.id.caps);
            capsButton.setOnClickListener(CapsClickListener.create(this));

            holderView = (ConfigurableImageView) rootView.findViewById(R.id.holder);
            chargerView = (ConfigurableImageView) rootView.findViewById(R.id.charger);
            deviceContainer = rootView.findViewById(R.id.device_container);
            colorScrollView = (HorizontalScrollView) rootView.findViewById(R.id.color_scroll_view);

            colorNameView = (ConfigurableTextView) rootView.findViewById(R.id.device_color_name);

            backButton = (ConfigurableImageView) rootView.findViewById(R.id.back_button);
            backButton.setOnClickListener(BackClickListener.create(this));

            density = getResources().getDisplayMetrics().density;
        }

        // Runs on every call, including when the cached root is reused, so swatches and images are
        // rebuilt from configuration each time the view is created.
        presenter.loadData();

        return rootView;
    }

    @Override
    public ConfigurableTextView getDevicesButton() {
        return devicesButton;
    }

    @Override
    public ConfigurableTextView getCapsButton() {
        return capsButton;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public ConfigurableImageView getHolderView() {
        return holderView;
    }

    @Override
    public ConfigurableImageView getChargerView() {
        return chargerView;
    }

    @Override
    public View getDeviceContainer() {
        return deviceContainer;
    }

    @Override
    public HorizontalScrollView getColorScrollView() {
        return colorScrollView;
    }

    @Override
    public ConfigurableTextView getColorNameView() {
        return colorNameView;
    }

    @Override
    public ConfigurableImageView getBackButton() {
        return backButton;
    }
}
