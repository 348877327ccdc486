/*
 * Shows a date in a home-screen tile and shrinks the tile as it scrolls toward the top of the
 * screen. setArguments reads the date from the argument bundle. It formats the date with a pattern
 * from the HOME configuration section and writes it into the date text view. While the view is
 * attached, the tile is registered with CallbackRegistry. Each onChanged call then sets the tile's
 * height from its current on-screen position, using the full height and pixel threshold captured
 * on attach.
 */
package com.brarera.iqos.main.fragments.an.date;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.main.fragments.home.CallbackRegistry;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DateTileFragment extends BaseTile implements DateTileView, CallbackRegistry.Callback {

    private final static String TAG = DateTileFragment.class.getSimpleName();


    /**
     * Distance from the top of the screen, in dp, at which shrinking starts; converted to pixels
     * into thresholdPx on every attach.
     */
    private int thresholdDp = 120;
    /**
     * Stays 0 until the first attach, so before that the top < thresholdPx branch in onChanged
     * cannot run for any non-negative top.
     */
    private int thresholdPx;
    /**
     * The layout height seen on the first attach; later attaches keep it because onChanged may
     * have already shrunk the live layout height.
     */
    private int fullHeight;
    private View rootView;
    private ConfigurableTextView dateText;

    public DateTileFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }

    @Override
    protected String getDefaultSection() {
        return null;
    }

    @Override
    protected void setupViews() {

    }


    @Override
    protected View createView() {
        // The view is inflated once and reused, so the attach listener is added only once however
        // often createView is called.
        if (rootView == null) {

            rootView = activity.getLayoutInflater().inflate(R.layout.date_tile, container, false);
            dateText = (ConfigurableTextView) rootView.findViewById(com.brarera.store.PMIAPPM04624.R.id.date);
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    CallbackRegistry.getInstance().addListener(DateTileFragment.this);
                    // Only the first attach records the height, since on a re-attach the layout
                    // params may hold a shrunken value and reading it would make the smaller
                    // height the new full size.
                    if (fullHeight == 0) {
                        fullHeight = getView().getLayoutParams().height;
                    }
                    // For example, at a display density of 3.0 the 120 dp threshold becomes 360
                    // px.
                    Resources r = getActivity().getResources();
                    thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, r.getDisplayMetrics());

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    CallbackRegistry.getInstance().removeListener(DateTileFragment.this);
                }
            });
        }
        return rootView;
    }


    @Override
    public String getTileId() {
        return null;
    }

    @Override
    public TextView getDateView() {
        return dateText;
    }


    @Override
    public void postRunnable(Runnable r) {

    }

    @Override
    public void setArguments(Bundle b) {
        super.setArguments(b);
        // The bundle must carry CONTENT_TYPE_HEADER_MAP, because values is dereferenced outside
        // the try block; dateText must already be set by createView for the final setText.
        Map values = (Map) b.getSerializable("CONTENT_TYPE_HEADER_MAP");
        Object dateObj = values.get("DATE");

        Map<String, Object> widgetSettings = ConfigurationManager2.getInstance().getSectionMap("HOME");
        String pattern;
        // The date_format entry under HOME's DATE_CONFIGURATION wins; a missing section or a
        // missing or non-string entry falls back to day, full month name and year.
        if (widgetSettings != null) {
            Map<String, Object> dateConfig = JsonUtils.asMap(widgetSettings.get("DATE_CONFIGURATION"));
            pattern = JsonUtils.castOrNull(dateConfig.get("date_format"), String.class);
            if (pattern == null) {
                pattern = "dd MMMM yyyy";
            }
        } else pattern = "dd MMMM yyyy";

        String dateString = "";
        // Input is always parsed with a fixed US-locale ISO-like pattern, while the output uses
        // the app's current language, so month names follow the chosen language.
        Locale l = new Locale(LocaleManager.getInstance().getLanguage());
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            SimpleDateFormat newPattern = new SimpleDateFormat(pattern, l);
            // A string must match yyyy-MM-dd'T'HH:mm:ss; a Date is formatted directly; any other
            // type, or null, leaves dateString empty.
            if (dateObj instanceof String) {
                String date = (String) dateObj;
                Date dateD = df.parse(date);
                dateString = newPattern.format(dateD);
            } else if (dateObj instanceof Date) {
                dateString = newPattern.format(dateObj);
            }

        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "Failed to create outputDate", e);
        }
        dateText.setText(dateString);

    }

    // Shrinks the tile while it scrolls under the top threshold, restores full height otherwise
    @Override
    public void onChanged() {

        int[] locationOnScreen = new int[2];
        getView().getLocationOnScreen(locationOnScreen);
        int top = locationOnScreen[1];

        // Worked case: thresholdPx 360, fullHeight 300, top 200 gives 360 - 200 = 160, which is at
        // most 300, so the height becomes 140; at top 0 the overshoot 360 exceeds 300, so the last
        // height set is kept.
        if (top < thresholdPx) {
            if (thresholdPx - top <= fullHeight) {
                int neededHeight = fullHeight - (thresholdPx - top);
                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                lp.height = neededHeight;
                getView().setLayoutParams(lp);

            }

        } else {
            // Restores only when the height differs, so scrolling below the threshold does not
            // request a new layout on every change.
            ViewGroup.LayoutParams lp = getView().getLayoutParams();
            if (lp.height != fullHeight) {
                lp.height = fullHeight;
                getView().setLayoutParams(lp);
            }
        }

    }

}
