/*
 * Shows the device profiling screen: it inflates the layout, keeps references to three texts and
 * three images, and plays entry animations on them once the view exists. Button clicks go to a
 * presenter built with this fragment as its view, which either skips profiling or opens pairing,
 * and creating the view also asks the presenter to connect a device. The scale read during view
 * creation sizes the animation offsets, so onCreateView must run before animateViews.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ProfilingDeviceFragment extends ActivityStateFragment implements ProfilingDeviceView {
    /**
     * Built with the fragment itself, so the presenter can reach this screen and its activity
     * through it.
     */
    ProfilingDevicePresenter presenter = new ProfilingDevicePresenterImpl(this);
    /**
     * Read from ConfigurationManager2 in onCreateView and 0 until then, which would make every
     * translate offset 0.
     */
    private float scale;
    private ConfigurableTextView firstText;
    private ConfigurableTextView secondText;
    private ConfigurableTextView thirdText;
    private ConfigurableImageView holderImage;
    private ConfigurableImageView chargerImage;
    private ConfigurableImageView backgroundImage;

    public ProfilingDeviceFragment() {
        screenName = "PROFILING_DEVICE";
    }

    /**
     * All four animators use an 800 ms duration and start together. Offsets are multiplied by
     * scale, so with a scale of 2 the texts get 30, the charger -60 and the holder 60; the
     * charger's offset has the opposite sign to the holder's.
     */
    private void animateViews() {
        new ViewAnimator()
                .fade(0, 0.95f)
                .setDuration(800)
                .start(new View[]{backgroundImage});

        new ViewAnimator()
                .translate(0, 15 * scale, 0)
                .fade(0, 1)
                .setDuration(800)
                .start(new View[]{firstText, secondText, thirdText});

        new ViewAnimator()
                .translate(0, -30 * scale, 0)
                .fade(0, 1)
                .setDuration(800)
                .start(new View[]{chargerImage});

        new ViewAnimator()
                .translate(0, 30 * scale, 0)
                .fade(0, 1)
                .setDuration(800)
                .start(new View[]{holderImage});
    }

    @Override
    public void startAnimation() {
        animateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profiling_device, container, false);

        scale = ConfigurationManager2.getInstance().getScale();

        firstText = (ConfigurableTextView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text1);
        secondText = (ConfigurableTextView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text2);
        thirdText = (ConfigurableTextView) view.findViewById(R.id.text3);
        holderImage = (ConfigurableImageView) view.findViewById(R.id.holder);
        chargerImage = (ConfigurableImageView) view.findViewById(R.id.charger);
        backgroundImage = (ConfigurableImageView) view.findViewById(R.id.background);

        view.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.skipProfiling();
            }
        });

        view.findViewById(R.id.sync_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPairing();
            }
        });

        // Runs on every view creation, so recreating the view starts another connection request.
        presenter.connectDevice();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startAnimation();
    }
}
