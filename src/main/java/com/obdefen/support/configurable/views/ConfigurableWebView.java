/*
 * A WebView that registers itself with ConfigurationManager2 by its controlId and section, passing
 * those attributes to bindElement. The XML constructors read both attributes and bind at once;
 * setSection updates the section and binds again. The reversed flag is only stored and returned.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;

public class ConfigurableWebView extends WebView implements ConfigurableElement{

    private String controlId;
    private String section;
    /**
     * Changed only through setReversed, which ignores null.
     */
    private boolean reversed = false;

    /**
     * Reads no attributes and does not bind, so both keys stay null until setSection.
     */
    public ConfigurableWebView(Context context) {
        super(context);
    }

    public ConfigurableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor preview skips attribute reading and binding.
        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        setUpView();
    }

    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        setUpView();
    }

    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        setUpView();
    }

    private void readAttributes(Context c, AttributeSet attrs){
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConfigurableWebView);
        int count = a.getIndexCount();

        int index;

        // Only attributes present in the XML are visited; indices not listed in the switch are
        // ignored.
        for(int i = 0; i < count; i++){
            index = a.getIndex(i);

            switch (index){
                case 0:
                    controlId = a.getString(index);
                    break;
                case 1:
                    section = a.getString(index);
                    break;
            }
        }

        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("controlId", controlId);
        attrs.put("section", section);
        return attrs;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setReversed(Boolean isReversed) {
        if(isReversed != null)
            this.reversed = isReversed;
    }

    @Override
    public void setSection(String newSection) {
        this.section = newSection;
        setUpView();
    }

    @Override
    public void setUpView() {
        // Builds a fresh attribute map on each call, so a rebind after setSection uses the new
        // section.
        ConfigurationManager2.getInstance().bindElement(this, getAttributes());
    }
}
