/*
 * Drives the device customizer screen: it reads a DEVICE_CUSTOMIZER block from the configuration,
 * draws a row of round color swatches for either devices or caps, and shows the chosen item's
 * image and color name. Taps reach it through ColorItemClickListener, which calls selectDevice or
 * selectCap. Horizontal swipes over the device area go through SwipeTouchListener into
 * moveSelection, which steps the index and scrolls the row. The devices, caps and sharedCaps lists
 * and currentSection are shared state; loadData fills the lists and the other paths read them, so
 * it runs first. Choosing a device rebuilds the cap list from that device's own caps plus the
 * shared ones.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.RoundColorSelectorItem;

import java.util.List;
import java.util.Map;

class CustomizerPresenterImpl extends BaseScreenPresenter<CustomizerView> implements CustomizerPresenter {

    private static final String LOG_TAG = CustomizerPresenterImpl.class.getSimpleName();
    private static final String SELECTED_TAG = "selected";
    /**
     * Swatch size in dp, turned into pixels by the screen density; 34 at density 2.0 gives 68 px.
     */
    private static final int ITEM_SIZE_DP = 34;
    /**
     * Margin on each side of a swatch in dp, so one swatch takes 34 + 2 * 5 = 44 dp of row width.
     */
    private static final int ITEM_SPACING_DP = 5;
    // View tag key under which each color item keeps its index
    private static final int TAG_KEY = R.id.adjust_width;

    /**
     * Decides whether a swipe steps through devices or caps. It starts at DEVICES to match what
     * loadData renders.
     */
    private Section currentSection = Section.DEVICES;
    /**
     * Package-visible so ColorItemClickListener can bounds-check a tapped index against it.
     */
    List<Map<String, Object>> devices;
    /**
     * Caps for the currently chosen device, rebuilt by loadCaps; it stays null until a device has
     * been loaded.
     */
    List<Map<String, Object>> caps;
    /**
     * Row that moveSelection scrolls by one swatch per step; fetched in loadData.
     */
    private HorizontalScrollView scrollView;
    /**
     * Caps listed directly under DEVICE_CUSTOMIZER. They are appended after each device's own
     * caps, or used alone when a device has none.
     */
    private List<Map<String, Object>> sharedCaps;

    CustomizerPresenterImpl(CustomizerView screenView) {
        super(screenView);
    }

    /**
     * Steps an index by one and clamps it to 0..total-1; with no current selection it returns 0.
     * For total 5: going next from 4 stays 4, going back from 2 gives 1, going back from 0 stays
     * 0.
     */
    private int computeNextIndex(int total, Integer currentIndex, boolean isNext) {
        if (currentIndex == null) {
            return 0;
        } else if (isNext) {
            return currentIndex < total - 1 ? currentIndex + 1 : total - 1;
        } else {
            return currentIndex > 0 ? currentIndex - 1 : 0;
        }
    }

    /**
     * Shows the device's image and color name, rebuilds caps for it and shows the first cap's
     * image, so the holder image follows the device. The index must lie inside devices.
     */
    void selectDevice(int index) {
        Map<String, Object> device = devices.get(index);
        showDeviceImage(device);
        showColorName(device);
        loadCaps(device);
        showFirstCap();
    }

    /**
     * The first SEGMENTS item labels the devices button and the second labels the caps button. A
     * shorter list leaves the unmatched button untouched.
     */
    private void bindSectionTitles(List<Map<String, Object>> items) {
        ConfigurableTextView devicesButton = getScreen().getDevicesButton();
        if (devicesButton != null && !items.isEmpty()) {
            Map<String, Object> map = items.get(0);
            devicesButton.setMap(map);
        }

        ConfigurableTextView capsButton = getScreen().getCapsButton();
        if (capsButton != null && items.size() > 1) {
            Map<String, Object> map = items.get(1);
            capsButton.setMap(map);
        }
    }

    /**
     * Clears the chooser and adds one swatch per entry whose color parses, each with its index and
     * a click listener for the given section. Nothing happens if the chooser, list or activity is
     * missing.
     */
    private void renderColorItems(List<Map<String, Object>> list, Section section) {
        ConfigurableLinearLayout colorChooser = getScreen().getColorChooser();
        Activity activity = getActivity();

        if (colorChooser != null && list != null && activity != null) {
            colorChooser.removeAllViews();

            // Counts added swatches only: an entry skipped for a missing or unparsable color takes
            // no index, so the stored index is a position in the row.
            int counter = 0;
            for (Map<String, Object> item : list) {
                String color = JsonUtils.castOrNull(item.get("color"), String.class);
                if (color == null || color.isEmpty()) {
                    continue;
                }

                int parsedColor;
                try {
                    // Color.parseColor throws IllegalArgumentException on an unknown format; such
                    // entries are logged and left out rather than stopping the whole render.
                    parsedColor = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    Log.w(LOG_TAG, "Can't parse color: " + color, e);
                    continue;
                }
                int itemSize = (int) (ITEM_SIZE_DP * getScreen().getDensity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);

                int spacing = (int) (ITEM_SPACING_DP * getScreen().getDensity());
                lp.setMargins(spacing, 0, spacing, 0);

                RoundColorSelectorItem roundColor = new RoundColorSelectorItem(activity, parsedColor);
                roundColor.setLayoutParams(lp);
                // The index goes under TAG_KEY, which leaves the plain tag free for the "selected"
                // marker that tap and swipe handling look up.
                roundColor.setTag(TAG_KEY, counter);
                roundColor.setOnClickListener(ColorItemClickListener.create(this, colorChooser, section));

                // Only the first added swatch starts selected, matching the first device or cap
                // the callers display after rendering.
                if (counter == 0) {
                    roundColor.setSelected(true);
                    roundColor.setTag(SELECTED_TAG);
                }

                colorChooser.addView(roundColor);
                counter++;
            }
        }
    }

    // A device's own caps come first, followed by the caps shared by all devices
    private void loadCaps(Map<String, Object> device) {
        caps = JsonUtils.asMapList(device.get("CAPS"));
        if (!caps.isEmpty()) {
            caps.addAll(sharedCaps);
        } else {
            // With no own caps, caps refers to the same list object as sharedCaps.
            caps = sharedCaps;
        }
    }

    /**
     * Moves one swatch forward or back in the current section. It clears the marked swatch, reads
     * its index, computes the clamped neighbour, shows that item, marks the child at the new index
     * and scrolls the row one swatch. It does nothing without a chooser or activity.
     */
    private void moveSelection(boolean isNext) {
        ConfigurableLinearLayout colorChooser = getScreen().getColorChooser();
        Activity activity = getActivity();

        if (colorChooser == null || activity == null) {
            return;
        }
        // A section without entries, such as an empty DEVICES list, has nothing to move to.
        if (currentSection == Section.DEVICES ? devices.isEmpty() : caps == null || caps.isEmpty()) {
            return;
        }

        // The old swatch's index is read before its marker is cleared. If no swatch is marked,
        // currentIndex stays null and the step lands on index 0.
        RoundColorSelectorItem selectedTag = (RoundColorSelectorItem) colorChooser.findViewWithTag(SELECTED_TAG);
        Integer currentIndex = null;
        if (selectedTag != null) {
            currentIndex = JsonUtils.castOrNull(selectedTag.getTag(TAG_KEY), Integer.class);
            selectedTag.setSelected(false);
            selectedTag.setTag(null);
        }

        int newIndex = 0;
        switch (currentSection) {
            case DEVICES:
                newIndex = computeNextIndex(devices.size(), currentIndex, isNext);
                selectDevice(newIndex);
                break;
            case CAPS:
                newIndex = computeNextIndex(caps.size(), currentIndex, isNext);
                selectCap(newIndex);
                break;
        }

        // When the step is clamped at either end, this is the same swatch that was just cleared,
        // so it is marked again.
        RoundColorSelectorItem roundColorSelectorItem = (RoundColorSelectorItem) colorChooser.getChildAt(newIndex);
        if (roundColorSelectorItem != null) {
            roundColorSelectorItem.setSelected(true);
            roundColorSelectorItem.setTag(SELECTED_TAG);
        }

        if (scrollView != null) {
            // One item width plus its margins on both sides
            int density = (int) ((ITEM_SIZE_DP + ITEM_SPACING_DP * 2) * getScreen().getDensity());

            // The scroll is one swatch width whatever the clamp did; at density 3.0 that is (34 +
            // 10) * 3 = 132 px.
            if (isNext) {
                scrollView.scrollBy(density, 0);
            } else {
                scrollView.scrollBy(-density, 0);
            }
        }
    }

    private void showDeviceImage(Map<String, Object> device) {
        ConfigurableImageView image = getScreen().getChargerView();
        if (image != null) {
            image.setControlMap(device);
            image.setUpView();
        }
    }

    /**
     * Feeds touches on the device area to a GestureDetector. Horizontal swipes become
     * moveSelection steps, and vertical swipes go to onSwipeUp and onSwipeDown.
     */
    private class SwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        SwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
        }

        void swipeToPrevious() {
            moveSelection(false);
        }

        void swipeToNext() {
            moveSelection(true);
        }

        void onSwipeUp() {
        }

        void onSwipeDown() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector's answer decides whether the touch is consumed; it is true for the down
            // event and for a recognised swipe.
            return gestureDetector.onTouchEvent(event);
        }

        private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Both thresholds are raw pixels and pixels per second, not scaled by density.
             */
            private static final int MIN_SWIPE_DISTANCE = 100;
            private static final int MIN_SWIPE_VELOCITY = 100;

            /**
             * Claiming the down event is what lets the detector go on to report the fling.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Returns true only when the fling was recognized as a swipe
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger axis sets the direction. A fling from x 400 to 250 and y 300 to
                    // 330 gives diffX -150 and diffY 30, so with velocityX past 100 it is a
                    // leftward swipe.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                            // A rightward swipe (positive diffX) selects the previous swatch, and
                            // a leftward one selects the next.
                            if (diffX > 0) {
                                swipeToPrevious();
                            } else {
                                swipeToNext();
                            }
                            return true;
                        }
                    } else {
                        if (Math.abs(diffY) > MIN_SWIPE_DISTANCE && Math.abs(velocityY) > MIN_SWIPE_VELOCITY) {
                            if (diffY > 0) {
                                onSwipeDown();
                            } else {
                                onSwipeUp();
                            }
                            return true;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Hands the cap's map to the holder image and rebuilds it; this is skipped when the screen has
     * no holder view.
     */
    private void showCapImage(Map<String, Object> cap) {
        ConfigurableImageView image = getScreen().getHolderView();
        if (image != null) {
            image.setControlMap(cap);
            image.setUpView();
        }
    }

    /**
     * Shows the cap's image and color name. The index must lie inside caps, which the tap listener
     * checks and moveSelection's clamping keeps.
     */
    void selectCap(int index) {
        Map<String, Object> cap = caps.get(index);
        showCapImage(cap);
        showColorName(cap);
    }

    /**
     * Writes the entry's "name" string while keeping the view's style. An entry without a string
     * name leaves the previous text in place.
     */
    private void showColorName(Map map) {
        ConfigurableTextView colorNameView = getScreen().getColorNameView();
        if (colorNameView != null) {
            String colorName = JsonUtils.castOrNull(map.get("name"), String.class);
            if (colorName != null) {
                colorNameView.setTextSaveStyle(colorName);
            }
        }
    }

    /**
     * Shows only the first cap's image, not its name, so the color name stays the device's.
     */
    private void showFirstCap() {
        if (caps != null && !caps.isEmpty()) {
            Map<String, Object> cap = caps.get(0);
            showCapImage(cap);
        }
    }

    private void attachSwipeListener() {
        View container = getScreen().getDeviceContainer();
        Activity activity = getActivity();

        if (container != null && activity != null) {
            container.setOnTouchListener(new SwipeTouchListener(activity));
        }
    }

    /**
     * Reads this screen's configuration section and sets up swatches, the first device, its caps
     * and first cap, tab labels, scroll view, swipe listener and right-to-left mirroring. It
     * returns early, leaving the screen empty, when the section or its DEVICE_CUSTOMIZER entry is
     * missing or not a map.
     */
    @Override
    public void loadData() {
        Map<String, Object> screenMap = ConfigurationManager2
                .getInstance()
                .getSectionMap(getScreen().getSection());

        if (screenMap == null) {
            return;
        }

        Object deviceCustomizerObject = screenMap.get("DEVICE_CUSTOMIZER");
        if (!(deviceCustomizerObject instanceof Map)) {
            return;
        }

        Map deviceCustomizer = (Map)deviceCustomizerObject;

        // Shared caps are read before any device is shown, because loadCaps appends them to the
        // first device's caps just below.
        sharedCaps = JsonUtils.asMapList(deviceCustomizer.get("CAPS"));
        devices = JsonUtils.asMapList(deviceCustomizer.get("DEVICES"));

        renderColorItems(devices, Section.DEVICES);

        // The same steps as selectDevice(0), behind an empty-list guard.
        if (!devices.isEmpty()) {
            Map<String, Object> device = devices.get(0);
            showDeviceImage(device);
            showColorName(device);
            loadCaps(device);
        }

        showFirstCap();

        // SEGMENTS supplies the tab button labels through its ITEMS list.
        Map segments = JsonUtils.asMap(deviceCustomizer.get("SEGMENTS"));
        List<Map<String, Object>> items = JsonUtils.asMapList(segments.get("ITEMS"));
        bindSectionTitles(items);

        scrollView = getScreen().getColorScrollView();
        attachSwipeListener();
        // In a right-to-left layout the whole chooser is turned 180 degrees, so the swatches
        // appear in mirrored order.
        if (ConfigurationManager2.isRightToLeft(getActivity())) {
            getScreen().getColorChooser().setRotation(180);
        }
    }

    @Override
    public void showDevices() {
        if (devices != null) {
            renderColorItems(devices, Section.DEVICES);

            if (!devices.isEmpty()) {
                Map<String, Object> device = devices.get(0);
                showDeviceImage(device);
                showColorName(device);
                loadCaps(device);
            }

            showFirstCap();
        }
        currentSection = Section.DEVICES;
    }

    @Override
    public void showCaps() {
        if (caps != null) {
            renderColorItems(caps, Section.CAPS);

            if (!caps.isEmpty()) {
                Map<String, Object> cap = caps.get(0);
                showCapImage(cap);
                showColorName(cap);
            }
        }
        currentSection = Section.CAPS;
    }

    @Override
    public void onBack() {
        handleBackPress();
    }

    /**
     * Which list the swatch row shows; ColorItemClickListener and moveSelection branch on it.
     */
    enum Section {
        DEVICES,
        CAPS
    }
}
