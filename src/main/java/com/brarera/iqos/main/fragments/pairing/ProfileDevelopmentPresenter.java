/*
 * Drives a three-tile progress screen. On each resume it checks stored preferences and the device
 * pairing state to decide which of the smokes-per-day, interests and pairing steps are done. It
 * grays out finished tiles and disables the activity's menu while any step is unfinished. A
 * finished tile stays tappable only when its config entry allows reopening. The open methods
 * navigate to each step's screen and re-enable the menu as they leave, as pause does.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.device.DeviceManager;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

public class ProfileDevelopmentPresenter extends BaseScreenPresenter<ProfileDevelopmentView> implements ProfileDevelopmentActions {

    ProfileDevelopmentPresenter(ProfileDevelopmentView screen) {
        super(screen);
    }

    /**
     * Pops the top back-stack entry before navigating, so the target screen takes this one's
     * place, then re-enables the menu.
     */
    private static void openScreenAndClose(Activity activity, String screen, String transitionType) {
        activity.getFragmentManager().popBackStack();
        ((NavigationCallback) activity).navigateWithTag(screen, null, transitionType);

        applyActivityState(activity, false);
    }

    /**
     * The menu's enabled state is the inverse of in-progress; activities other than GlobalActivity
     * are left unchanged.
     */
    private static void applyActivityState(Activity activity, boolean shouldBeInProgress) {
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setMenuEnabled(!shouldBeInProgress);
        }
    }

    /** Apply grayscale filter */
    private void applyGrayscale(ImageView imageView) {
        imageView.setColorFilter(createGrayscaleFilter());
    }

    /** Clear grayscale filter */
    private void clearGrayscale(ImageView imageView) {
        imageView.setColorFilter(null);
    }

    /**
     * Sets the menu's enabled state directly, without the inversion applyActivityState uses.
     */
    private void setBarVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setMenuEnabled(visible);
        }
    }

    private void updateActivity(boolean shouldBeInProgress) {
        applyActivityState(getActivity(), shouldBeInProgress);
    }

    private boolean canReopen(String screenName) {
        // Reopening is allowed when there is no config entry; otherwise only a Boolean true in
        // allow_reopen allows it, so a string "true" or a missing key gives false.
        Map<String, Object> config = (Map) ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), screenName);
        Boolean allow = config == null || Boolean.TRUE.equals(config.get("allow_reopen"));
        return allow;
    }

    public static boolean hasCombustibleConsumption() {
        // Combustible consumption counts as configured whenever its section map exists.
        return ConfigurationManager2.getInstance().getSectionMap("COMBUSTIBLE_CONSUMPTION") != null;
    }

    /**
     * Updates the icons/images and enablement of the tiles
     */
    private void updateTiles() {
        AppPreferences p = AppPreferences.getInstance();
        ConfigurableImageView tile1 = getScreen().getTile1Image();
        ConfigurableImageView tile2 = getScreen().getTile2Image();
        ConfigurableImageView tile3 = getScreen().getTile3Image();

        // Smokes per day tile
        boolean tile1Done = p.hasHeatStickUsage() && (p.shouldShowHeatSticksQuestion() || !hasCombustibleConsumption());
        // Tile 1 is done when heat-stick usage is stored and either the heat-stick question should
        // show or there is no combustible section. A done tile is grayed out and enabled only if
        // reopening is allowed.
        if (tile1Done) {
            applyGrayscale(tile1);
            tile1.setEnabled(canReopen("SMOKES_PER_DAY_TILE"));
        } else {
            // A tile that is not done is shown in full color and is always enabled.
            clearGrayscale(tile1);
            tile1.setEnabled(true);
        }

        // Interests tile
        boolean tile2Done = p.hasInterests();
        if (tile2Done) {
            applyGrayscale(tile2);
            tile2.setEnabled(canReopen("INTERESTS_TILE"));
        } else {
            clearGrayscale(tile2);
            tile2.setEnabled(true);
        }

        // Pair IQOS tile
        boolean tile3Done = p.hasPairedDevices() || !DeviceManager.getInstance().isPairingAvailable() || p.isPairingSkipped();
        // Tile 3 is done when a device is paired, when pairing is unavailable, or when the user
        // skipped pairing.
        if (tile3Done) {
            applyGrayscale(tile3);
            tile3.setEnabled(canReopen("PAIR_IQOS_TILE"));
        } else {
            clearGrayscale(tile3);
            tile3.setEnabled(true);
        }

        // The menu stays disabled while any tile is unfinished; with tiles 1 and 2 done but tile 3
        // not, in-progress is true and the menu is disabled.
        updateActivity(!(tile1Done && tile2Done && tile3Done));
    }

    /** Create a grayscale color filter */
    private ColorFilter createGrayscaleFilter() {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all color and leaves only brightness.
        cm.setSaturation(0);
        return new ColorMatrixColorFilter(cm);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void resume() {
        // Runs on every resume, so steps finished on other screens show as done when the user
        // comes back.
        updateTiles();
    }

    @Override
    public void pause() {
        // Re-enables the menu on pause, so it does not stay disabled after the user leaves this
        // screen.
        updateActivity(false);
    }

    @Override
    public void goBack() {
        handleBackPress();
    }

    @Override
    public void openSmokesPerDay() {
        ((NavigationCallback) getActivity()).navigateWithTag("COMBUSTIBLE_CONSUMPTION", null, "SMOKES_PER_DAY");
        // The menu is re-enabled after navigation is requested, as in the other open methods.
        updateActivity(false);
    }

    @Override
    public void openInterests() {
        ((NavigationCallback) getActivity()).navigate("INTERESTS", null);
        updateActivity(false);
    }

    @Override
    public void openPairIqos() {
        ((NavigationCallback) getActivity()).navigate("PAIR_IQOS", null);
        updateActivity(false);
    }

}
