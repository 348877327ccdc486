/*
 * A ScrollView that binds itself to ConfigurationManager2 by the controlId, section and
 * synchronous flag read from XML, and passes every scroll change to an optional ScrollListener.
 * Binding happens in the XML constructors unless deferSetup is set, and again on every setSection
 * call. With deferSetup set, the first binding waits for setSection or an outside call to
 * setUpView.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.ScrollListener;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;

public class ConfigurableScrollView extends ScrollView implements ConfigurableElement {

    private String controlId, section;
    /**
     * deferSetup is consulted only by the constructors; a later setUpView always binds.
     */
    private boolean synchronous, deferSetup;
    private ScrollListener scrollListener = null;
    private boolean reversed = false;

    /**
     * This constructor reads no attributes and does not bind.
     */
    public ConfigurableScrollView(Context context) {
        super(context);
    }

    public ConfigurableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, reading and binding are skipped.
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            if (!deferSetup) {
                setUpView();
            }
        }
    }

    public ConfigurableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            if (!deferSetup) {
                setUpView();
            }
        }
    }

    @TargetApi(21)
    public ConfigurableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            if (!deferSetup) {
                setUpView();
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The indices below are positions in the ConfigurableLinearLayout styleable array, which
        // is the array this view reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableLinearLayout);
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
                case 3:
                    section = a.getString(attr);
                    break;
                case 4:
                    synchronous = a.getBoolean(attr, true);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("controlId",controlId);
        attributes.put("section",section);
        // The flag is only passed along as a string here; setUpView itself binds whatever its
        // value.
        attributes.put("synchronous", Boolean.toString(synchronous));
        return attributes;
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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll state is updated before the listener sees it.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // The listener gets this view, the new left and top offsets, and the old ones.
            scrollListener.onScrolled(this,l,t,oldl,oldt);
        }
    }

    @Override
    public void setReversed(Boolean r) {
        if (r != null) {
            reversed = r;
        }
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops the callbacks.
     */
    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        this.setUpView();
    }

    @Override
    public void setUpView() {

        ConfigurationManager2.getInstance().bindElement(this, this.getAttributes());

    }
}
