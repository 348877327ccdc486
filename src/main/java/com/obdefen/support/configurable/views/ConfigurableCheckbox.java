/*
 * Checkbox whose check tint comes from the "color" of the "CHECKBOX" entry in its section's config
 * map, falling back to a default color when there is no section, no entry or an unparsable color.
 * It builds a two-state tint list, unchecked and checked. On every API level except 21 it also
 * installs custom button and background drawables and tints the unchecked state transparent. Every
 * constructor and every setSection call rebuilds this look.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Checkbox view that controlID can be set to in resourse files
 */

public class ConfigurableCheckbox extends AppCompatCheckBox implements ConfigurableElement {
    private static final String TAG = ConfigurableCheckbox.class.getSimpleName();
    private String controlId;
    private String section;
    private static final int transparentColor = Color.parseColor("#00000000");
    private static final String TRANSPARENT_COLOR = "#00000000";
    private static final String DEFAULT_COLOR = "#1DDDAF";
    private static final int defaultColor = Color.parseColor(DEFAULT_COLOR);
    private boolean reversed = false;

    /**
     * With no section set yet, the default color is applied; a later setSection applies the
     * section's color.
     */
    public ConfigurableCheckbox(Context context) {
        super(context);
        setUpView();
    }

    /**
     * Unlike the button, setUpView runs in the layout editor too, using the default color there.
     */
    public ConfigurableCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
        setUpView();

    }

    public ConfigurableCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
        setUpView();
    }

    /**
     * Case numbers are positions in the ConfigurableCheckbox styleable; only attributes present in
     * the XML are visited.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableCheckbox);
        int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 1:
                    this.section = a.getString(attr);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Holds only controlId and section; unlike the button and auto-completer there is no
     * synchronous entry.
     */
    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> map = new HashMap<>();
        map.put("controlId", this.controlId);
        map.put("section", this.section);
        return map;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        setUpView();
    }

    /**
     * Setting Up look of the checkbox
     * <p/>
     * Tints the checkbox with the section's configured color; API 21 uses the color for both states.
     */
    @Override
    public void setUpView() {
        Map<String, Object> map = null;

        String color = null;

        // The lookup runs only with a section; each step can yield null, which leaves color null
        // and selects the default.
        if (section != null) {
            Map<String, Object> sectionMap = ConfigurationManager2.getInstance().getSectionMap(section);
            if (sectionMap != null) {
                map = JsonUtils.asMap(sectionMap.get("CHECKBOX"));
            }
            if (map != null && !map.isEmpty()) {
                color = JsonUtils.castOrNull(map.get("color"), String.class);
            }
        }
        // Starts from the default so a malformed configured color, logged in the catch, still
        // leaves a usable tint.
        int intcolor = defaultColor;
        try {
            intcolor = Color.parseColor(color != null ? color : DEFAULT_COLOR);
        } catch (IllegalArgumentException e) {
            AppLogger.logException(e);
        }

        // Row order must match colors: index 0 is unchecked, index 1 is checked.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {Build.VERSION.SDK_INT == 21 ? intcolor : transparentColor, intcolor};
        // On API 21 the stock drawables are kept, which is why both states there carry the
        // configured color.
        if (Build.VERSION.SDK_INT != 21) {
            this.setButtonDrawable(R.drawable.checkbox_design);
            this.setBackgroundResource(R.drawable.checkbox_unchecked);
        }
        ColorStateList checkboxStateList = new ColorStateList(states, colors);
        // The framework setter exists from API 21; older versions go through CompoundButtonCompat.
        if (Build.VERSION.SDK_INT >= 21) {
            setButtonTintList(checkboxStateList);
        } else {
            CompoundButtonCompat.setButtonTintList(this, checkboxStateList);
        }
    }
}
