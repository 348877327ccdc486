/*
 * Drives an interest-selection cloud for any CloudView: it builds one text tile per configured
 * interest, marks the chosen ones, lets taps toggle them within configured limits, and sends the
 * final choice to the server. initialize must run after the screen's views exist. It reads styles
 * and limits from the screen's "INTEREST_VIEW" config entry, fills the layout from the ids stored
 * in preferences, then fetches the server's list and re-marks the tiles from it. The selection
 * lives in selectedIds, keyed through idByText by each tile's displayed text, and the click
 * listeners change it only through selectTile and deselectTile.
 */
package com.brarera.iqos.main.fragments.cloud;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.interest.ConsumerInterestRequest;
import com.brarera.iqos.helpers.interest.SetInterestRequest;
import com.brarera.iqos.main.b.BorderDrawable;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.views.DynamicCloudLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterestsPresenterImpl extends BaseScreenPresenter<CloudView> implements InterestsPresenter, CloudLayoutCallback, CloudRefreshCallback {

    private static final String TAG = InterestsPresenterImpl.class.getSimpleName();
    /**
     * Screen density, set in initialize; it scales the dp sizes used for the cloud margin, tile
     * padding and border width.
     */
    private float density;
    /**
     * Text style names passed to ConfigurationManager2.styleText, for unselected tiles (style) and
     * selected tiles (activeStyle, which falls back to style when null).
     */
    private String style;
    private String activeStyle;
    /**
     * Fill color of selected tiles and border color of unselected ones, parsed by loadStyles; each
     * stays 0, a fully transparent color, when it is not parsed.
     */
    private int color;
    private int borderColor;


    /**
     * Create a presentation for the screen passed as argument
     *
     * @param screen the screen that will be using the presenter actions
     */
    public InterestsPresenterImpl(CloudView screen) {
        super(screen);
    }

    /**
     * Execute fragment initialization code
     */
    @Override
    public void initialize() {

        // Density must be set first, because the width below, createTile and createTileStyle all
        // multiply by it.
        density = getActivity().getResources().getDisplayMetrics().density;

        Map<?, ?> styles;

        // Styles load before tiles are built, since createTile styles each tile through selectTile
        // or deselectTile.
        loadStyles();

        DynamicCloudLayout layout = getScreen().getCloudLayout();
        // The cloud width is the screen width minus 32 dp; for example, 1080 px at density 3 gives
        // 1080 − 96 = 984 px. It is set before loadTiles adds any tiles.
        layout.setWidth(getActivity().getResources().getDisplayMetrics().widthPixels - (int) (32 * density));

        styles = getStyles();

        if (styles != null) {
            Object items = styles.get("ITEMS");
            if (items instanceof List) {
                try {
                    // Any exception while building tiles is logged, and initialization goes on to
                    // read the limits and start the server fetch.
                    loadTiles((List) items);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }

            Object min = styles.get("min_count");
            // Only Double values count, truncated by intValue, so 3.0 becomes 3. Any other type
            // keeps the defaults of 0 and Integer.MAX_VALUE, which means no limit. The tile
            // listener and onNext read the limits at tap time, so setting them after the tiles
            // exist is enough.
            if (min instanceof Double) {
                minCount = ((Double) min).intValue();
            }

            Object max = styles.get("max_count");
            if (max instanceof Double) {
                maxCount = ((Double) max).intValue();
            }
        }

        Activity activity = getActivity();
        // Without an activity the server fetch is skipped, and the tiles keep the selection taken
        // from preferences.
        if (activity != null) {

            // A popup is shown for the duration of the request and is handed on in the success
            // path, so populateLayout can dismiss it.
            final NoAnimationPopupFragment f = NoAnimationPopupFragment.newInstance("");
            f.showSafely(activity);
            new ConsumerInterestRequest(new ErrorPopupHandler(f, null, activity) {
                @Override
                public void onSuccess(String content, int status) {
                    super.onSuccess(content, status);
                    // parseInterests also writes these ids to preferences, so the stored answers
                    // follow the server's list.
                    final Set<Integer> interests = parseInterests(content);
                    // The view update is posted to the UI thread with the same popup, layout and
                    // id set that populateLayout takes.
                    runOnUiThread(CloudLayoutTask.create(InterestsPresenterImpl.this, f, layout, interests));
                }
            }, activity).execute();
        }
    }

    @NonNull
    private View createTile(final String text, Integer optionId, @Nullable final Set<Integer> interests) {
        final ConfigurationManager2 helper = ConfigurationManager2.getInstance();
        int pad = (int) (8 * density);

        final TextView textView = new TextView(getActivity());
        textView.setMaxLines(1);
        textView.setPadding(pad, pad, pad, pad);

        if (interests != null && interests.contains(optionId)) {
            selectTile(text, helper, textView);
        } else {
            deselectTile(text, helper, textView);
        }

        textView.setOnClickListener(InterestTileClickListener.create(this, textView, text, helper));

        return textView;
    }

    /**
     * Fewest selections onNext accepts; it stays 0 unless config sets min_count.
     */
    private int minCount = 0;
    /**
     * Package-private because InterestTileClickListener reads it directly, as it does selectedIds.
     */
    int maxCount = Integer.MAX_VALUE;
    /**
     * Ids of the currently selected tiles; only selectTile and deselectTile change it, and onNext
     * sends it.
     */
    Set<Integer> selectedIds = new HashSet<>();
    /**
     * Maps each tile's displayed text, as resolved by ConfigurationManager2.getString, to its
     * interest id. isSelected and both toggles look ids up by the tile's current text, so that
     * text must equal a key here.
     */
    Map<String, Integer> idByText = new HashMap<>();

    /**
     * Gives the tile the bordered unselected background and the normal style, then drops its id
     * from selectedIds; removing an id that was not selected changes nothing.
     */
    void deselectTile(final String text, final ConfigurationManager2 helper, final TextView textView) {
        ConfigurationManager2.setBackgroundCompat(textView, createTileStyle());
        textView.setText(helper.styleText(textView, style, text, true));
        selectedIds.remove(idByText.get(textView.getText().toString()));
    }

    @NonNull
    public static Set<Integer> parseInterests(String content) {
        JsonArray interestsArray = new Gson().fromJson(content, JsonArray.class);
        Set<Integer> interests = new HashSet<>();
        for (JsonElement jsonObject : interestsArray) {
            JsonObject interestObject = jsonObject.getAsJsonObject();
            int interest = interestObject.get("InterestId").getAsInt();
            interests.add(interest);
        }
        AppPreferences.getInstance().setInterestsAnswerIds(interests);
        return interests;
    }

    /**
     * Loads items
     *
     * @param list raw item data
     */
    private void loadTiles(List<Object> list) {

        // The answers stored in preferences decide which tiles start selected, before any server
        // reply arrives.
        ViewGroup container = getScreen().getCloudLayout();
        Set<Integer> interests = getUserInterests();

        // Entries that are not maps, or that lack a String text or a Double InterestId, are
        // skipped.
        for (Object item : list) {
            if (item instanceof Map) {
                String text = JsonUtils.castOrNull(((Map<?, ?>) item).get("text"), String.class);
                Double id = JsonUtils.castOrNull(((Map<?, ?>) item).get("InterestId"), Double.class);

                if (text != null && id != null) {
                    // Two items that resolve to the same string keep only the later id and yield a
                    // single tile.
                    String key = ConfigurationManager2.getInstance().getString(text);
                    idByText.put(key, id.intValue());
                }
            }
        }

        // Tiles are added in HashMap key order, so their order need not follow the configured
        // list.
        for (String text : idByText.keySet()) {
            container.addView(createTile(text, idByText.get(text), interests));
        }
    }

    /**
     * Finds the tile's id from its displayed text and checks whether selectedIds holds it.
     */
    boolean isSelected(TextView textView) {
        return selectedIds.contains(idByText.get(textView.getText().toString()));
    }

    /**
     * Fills the tile with the configured color and styles its text with activeStyle, or with style
     * when activeStyle is null. It then records the id, looked up from the text just set.
     */
    final void selectTile(final String text, final ConfigurationManager2 helper, final TextView textView) {
        ConfigurationManager2.setBackgroundCompat(textView, getSelectedDrawable());
        if (activeStyle != null) {
            textView.setText(helper.styleText(textView, activeStyle, text, true));
        } else {
            textView.setText(helper.styleText(textView, style, text, true));
        }
        selectedIds.add(idByText.get(textView.getText().toString()));
    }

    @Override
    public void populateLayout(NoAnimationPopupFragment f, DynamicCloudLayout layout, Set<Integer> interests) {
        // Dismisses the loading popup first. Each layout child is treated as a LinearLayout row of
        // TextView tiles, and every tile is re-marked from the server's set. For example, {4}
        // selects the tile mapped to 4 and deselects all others, so selectedIds ends up matching
        // the tiles whose ids are in the set.
        f.dismissSafely();
        int count = layout.getChildCount();
        ConfigurationManager2 helper = ConfigurationManager2.getInstance();
        for (int i = 0; i < count; i++) {
            LinearLayout container = (LinearLayout) layout.getChildAt(i);
            int width = container.getChildCount();
            for (int j = 0; j < width; j++) {
                TextView textView = (TextView) container.getChildAt(j);
                String t = textView.getText().toString();
                if (interests.contains((int) idByText.get(t))) {
                    selectTile(t, helper, textView);
                } else {
                    deselectTile(t, helper, textView);
                }
            }
        }
    }

    @Override
    public void onInterestsSaved(NoAnimationPopupFragment f) {
        f.dismissSafely();
        handleBackPress();
    }

    private Map<?, ?> getStyles() {
        // Reads the "INTEREST_VIEW" entry from the screen's config section; a null result makes
        // loadStyles and initialize skip their config steps.
        return (Map<?, ?>) ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "INTEREST_VIEW");
    }

    @Override
    public void onNext() {
        View errorVIew = getScreen().getCloudRootView();
        // A save starts only when at least minCount tiles are selected; with min_count 3 and two
        // tiles selected, the error view is shown and nothing is sent.
        if (selectedIds.size() >= minCount) {
            errorVIew.setVisibility(View.INVISIBLE);
            Activity activity = getActivity();
            if (activity != null) {

                final NoAnimationPopupFragment f = NoAnimationPopupFragment.newInstance("");
                f.showSafely(activity);
                new SetInterestRequest(selectedIds, new ErrorPopupHandler(f, null, activity) {
                    @Override
                    public void onSuccess(String content, int status) {
                        super.onSuccess(content, status);
                        // Once the server accepts the save, preferences receive the same
                        // selectedIds, and CloudRefreshTask is posted to the UI thread with the
                        // popup that onInterestsSaved takes.
                        AppPreferences.getInstance().setInterestsAnswerIds(selectedIds);
                        runOnUiThread(CloudRefreshTask.create(InterestsPresenterImpl.this, f));
                    }
                }, activity).execute();
            }


        } else {
            errorVIew.setVisibility(View.VISIBLE);
        }
    }

    private Set<Integer> getUserInterests() {

        return AppPreferences.getInstance().getInterestsAnswerIds();
    }

    private Drawable getSelectedDrawable() {
        // Selected tiles get a plain fill in the configured color.
        return new ColorDrawable(color);
    }

    @Override
    public void onBack() {
        handleBackPress();
    }

    @NonNull
    private BorderDrawable createTileStyle() {
        // Unselected tiles get a border 3 dp wide (9 px at density 3) in borderColor.
        return new BorderDrawable(borderColor, (int) (3 * density));
    }

    private void loadStyles() {
        // All four values are read in one try block. An exception, such as a missing or malformed
        // color string, is logged; values assigned before it are kept, and the rest keep their
        // defaults.
        Map<?, ?> map = getStyles();
        if (map != null) {
            try {
                style = (String) map.get("style");
                activeStyle = (String) map.get("active_style");
                color = Color.parseColor((String) map.get("color"));
                borderColor = Color.parseColor((String) map.get("border_color"));
            } catch (Exception ex) {
                Log.e(TAG, "Can't init style", ex);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
}
