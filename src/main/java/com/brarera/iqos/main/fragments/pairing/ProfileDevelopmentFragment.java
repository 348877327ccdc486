package com.brarera.iqos.main.fragments.pairing;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Hub screen with three tiles: smokes per day, interests, and pairing. The presenter greys out
 * finished tiles and recomputes their state on every resume.
 */
public class ProfileDevelopmentFragment extends BaseFragment implements ProfileDevelopmentView {

    /** Actions that can be performed by this fragment */
    ProfileDevelopmentActions presenter = new ProfileDevelopmentPresenter(this);

    private View rootView;
    private ConfigurableImageView tile1Image;
    private ConfigurableImageView tile2Image;
    private ConfigurableImageView tile3Image;


    public ProfileDevelopmentFragment() {
        screenName = "PROFILE_DEVELOPMENT";
    }

    @Override
    public FragmentTransaction withAnimations(FragmentTransaction transaction) {
        // Returned unchanged, so no custom animation or flags are added for this screen.
        return transaction;
    }

    /**
     * Get the first tile/button image view
     *
     * @return the first tile/button image view
     */
    @Override
    public ConfigurableImageView getTile1Image() {
        return tile1Image;
    }

    /**
     * Get the second tile/button image view
     *
     * @return the second tile image view
     */
    @Override
    public ConfigurableImageView getTile2Image() {
        return tile2Image;
    }

    /**
     * Get the third tile/button image view
     *
     * @return the third tile image view
     */
    @Override
    public ConfigurableImageView getTile3Image() {
        return tile3Image;
    }

    /**
     * Inflates the views and attributes of the fragment
     *
     * @param inflater  instance of the inflater to be used to load views
     * @param container container that will hold his fragment's UI
     * @param savedInstanceState  current state of his fragment
     * @return the view with inflated content
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreation. Later calls return the same instance, so
        // listeners and tile fields set in onViewCreated are set again on that same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_development_main, container, false);
        }
        return rootView;
    }

    /**
     * Pause the presenter
     */
    @Override
    public void onPause() {
        super.onPause();
        // The presenter clears the activity's in-progress state here, so it is not left on while
        // another screen is shown.
        presenter.pause();
    }

    /**
     * Resume the presenter
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tiles are refreshed on resume rather than at creation, so returning from a sub-screen
        // shows the updated completion state.
        presenter.resume();
    }

    /**
     * Initialize the fragment
     *
     * @param view  the fragment layout as inflated in {@link ProfileDevelopmentFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}
     * @param savedInstanceState  current state of his fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init close button
        View close = view.findViewById(R.id.close_button);
        // Routes through the presenter's back handling rather than popping directly.
        close.setOnClickListener(ProfileDevelopmentCloseClickListener.create(this));

        // init tiles
        {
            tile1Image = (ConfigurableImageView) view.findViewById(R.id.tile_image_1);
            tile1Image.setOnClickListener(SmokesPerDayClickListener.create(this));
        } {
            tile2Image = (ConfigurableImageView) view.findViewById(R.id.tile_image_2);
            tile2Image.setOnClickListener(InterestsClickListener.create(this));
        } {
            tile3Image = (ConfigurableImageView) view.findViewById(R.id.tile_image_3);
            tile3Image.setOnClickListener(PairIqosClickListener.create(this));
        }

        // initialize() is empty in the presenter. Tile state is applied in resume().
        presenter.initialize();
    }

}
