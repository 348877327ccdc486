/*
 * A horizontal row that joins a ConfigurableTextView label with a Switch, both created in
 * setUpView and exposed as one Checkable form value. setUpView takes isReversed from the section
 * map and then from the control's own entry, which wins when present. It rebuilds the two children
 * in label-then-switch or switch-then-label order, then finds the config map and styles the label
 * from it. It runs from the XML constructors, setMap and setSection, and each rebuild creates a
 * new Switch, losing the checked state and any listeners set on the old one. Before the first
 * setUpView, isChecked reads false, and setChecked and toggle do nothing.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableSwitch extends LinearLayout implements Checkable, ConfigurableElement, ValueConfigurable {

    private static final boolean ALWAYS_CHECKABLE = true;

    private String controlId, section;
    private Map map;
    private ConfigurableTextView label;
    private Switch switchView;
    private boolean deferSetup;
    /**
     * Read only when the row is reversed; setSwitchMargins just stores them, and they take effect
     * at the next setUpView.
     */
    int marginLeft, marginTop, marginRight, marginBottom;
    private ValidationListener validationChangeListener;

    private boolean reversed = false;

    /**
     * This constructor does not call setUpView, so no children exist and switchView stays null.
     */
    public ConfigurableSwitch(Context context) {
        super(context);
    }

    public ConfigurableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setUpView();
    }

    public ConfigurableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.setUpView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableSwitch);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 1:
                    deferSetup = a.getBoolean(attr, false);
                    break;
                case 2:
                    section = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    public void setSwitchMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setMap(Map map) {
        this.map = map;
        this.setUpView();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("section",section);
        attributes.put("controlId",controlId);
        return attributes;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void validate() {}

    public Map getControlMap() {
        return map;
    }

    @Override
    public String getKey() {
        ConfigurationManager2 cm = ConfigurationManager2.getInstance();
        Map map = cm.findConfigMap(getAttributes());
        // Returns null when no config map exists for this section and controlId.
        return map != null ? (String) map.get("key") : null;
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    @Override
    public Boolean getValue() {
        return isChecked();
    }

    @Override
    public boolean isChecked() {
        return switchView != null ? switchView.isChecked() : false;
    }

    @Override
    public void setChecked(boolean b) {
        if (switchView != null){
            switchView.setChecked(b);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // switchView is used directly, so this must follow setUpView, and any later rebuild drops
        // the listener.
        switchView.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are sent to the switch rather than the row, with the same ordering rule as the
        // checked-change listener.
        switchView.setOnClickListener(listener);
    }

    @Override
    public void setReversed(Boolean r) {
        if (r != null) {
            reversed = r;
        }
    }

    @Override
    public void setSection(String section) {
        this.section= section;
        this.setUpView();
    }

    public void setTextViewOnClickListener(OnClickListener listener) {
        // label is created in setUpView, so this too must follow it and is lost on a rebuild.
        label.setOnClickListener(listener);
    }

    @Override
    public void setUpView() {
        // deferSetup only blocks the isReversed lookup; the children are still built and the map
        // is still looked up.
        if (!deferSetup && section != null && section.length() > 0) {

            // A section map with no isReversed entry gives null, which setReversed ignores, so the
            // earlier value is kept.
            this.setReversed(
                    (Boolean) ConfigurationManager2.getInstance().getSectionMap(section).get("isReversed")
            );

            if (controlId != null && controlId.length() > 0 && ConfigurationManager2.getInstance().getSectionMap(section).containsKey(controlId)) {
                // The control's own isReversed overrides the section's value; a null here keeps
                // the section's value.
                this.setReversed((Boolean) ((Map) ConfigurationManager2.getInstance().getSectionMap(section).get(controlId)).get("isReversed"));
            }
        }

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // Each call replaces the label and switch of an earlier call.
        removeAllViews();
        label = new ConfigurableTextView(getContext());
        LayoutParams paramsLabel = generateDefaultLayoutParams();
        paramsLabel.height = LayoutParams.MATCH_PARENT;
        // Zero width with weight 1 makes the label take all the width the switch leaves free.
        paramsLabel.width = 0;
        paramsLabel.weight = 1;
        label.setGravity(Gravity.CENTER_VERTICAL);

        switchView = new Switch(getContext());
        switchView.setTextOff("O");
        switchView.setTextOn("I");

        LayoutParams paramsSwitch = generateDefaultLayoutParams();
        paramsSwitch.width = LayoutParams.WRAP_CONTENT;
        paramsSwitch.height = LayoutParams.WRAP_CONTENT;

        // Example: after setSwitchMargins(8, 4, 8, 4), a reversed row gives the switch margins (8,
        // 4, 0, 4) and the label (0, 4, 8, 4); an unreversed row applies no margins.
        if (this.isReversed()) {
            paramsSwitch.setMargins( marginLeft,  marginTop, 0, marginBottom);
            paramsLabel.setMargins(0, marginTop, marginRight, marginBottom);
            addView(switchView, paramsSwitch);
            addView(label, paramsLabel);
        } else {
            addView(label, paramsLabel);
            addView(switchView, paramsSwitch);
        }

        if(this.map == null){
            // A map from setMap is kept; otherwise the lookup runs on each setUpView until one is
            // found.
            this.map = ConfigurationManager2.getInstance().findConfigMap(this.getAttributes());
        }

        // With no config found, the control is logged and hidden; a config found later shows it.
        if(this.map == null){
            AppLogger.logControlMissing(section, controlId);
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            ConfigurationManager2.getInstance().applyTextStyle((TextView) label, this.map);
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener l) {
        validationChangeListener = l;
    }

    @Override
    public void setValue(Object on) {
        // A null value turns the switch on; any other value must be a Boolean.
        setChecked(on != null ? (Boolean) on : true);
    }

    @Override
    public void toggle() {
        if (switchView != null)
            switchView.toggle();
    }
}
