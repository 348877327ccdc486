/*
 * Reads a control id, a section and a defer flag from XML, then hands itself and a map of those
 * two values to ConfigurationManager2.bindElement to be configured. Binding normally runs once
 * inflation finishes. When setup is deferred, the first bind happens in setSection instead, and
 * every setSection call binds again. A reversed flag is stored only for callers to read back.
 */
package com.brarera.iqos.views.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;

/**
 * A subclass of RelativeLayout that allows configuring an
 * element with a map of attributes. This object conforms to
 * {@link ConfigurableElement}.
 */

public class Gallery extends RelativeLayout implements ConfigurableElement {

    /**
     * Sent under the "controlId" key; it stays null when the attribute is absent, in the layout
     * editor, or when the code-only constructor is used.
     */
    private String controlId;
    private String section;
    /**
     * When true, onFinishInflate skips binding, so nothing is configured until setSection is
     * called.
     */
    private boolean deferSetup;
    private boolean reversed = false;

    /**
     * Reads no attributes, so controlId and section start null and deferSetup false.
     */
    public Gallery(final Context context) {
        super(context);
    }

    public Gallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout editor skips attribute loading, which leaves all three fields at their
        // defaults there.
        if (!this.isInEditMode()) {
            this.loadAttributes(context, attrs);
        }
        // LAYER_TYPE_SOFTWARE makes this view and its children render through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs) {
        // getIndexCount counts only attributes actually set in XML, so any attribute that is not
        // set keeps its field default.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);
        final int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = a.getIndex(i);
            switch (attr) {
                // control id
                case 0:
                    this.controlId = a.getString(attr);
                    break;
                // defer setup until the section is set
                case 1:
                    this.deferSetup = a.getBoolean(attr, false);
                    break;
                // section
                case 2:
                    this.section = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray to the framework pool, so it must come after the last read.
        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        // A new map is built on each call, and either value may be null.
        final HashMap<String, String> attributes = new HashMap<>();
        attributes.put("controlId", this.controlId);
        attributes.put("section", this.section);
        return attributes;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!this.deferSetup) {
            this.setUpView();
        }
    }

    @Override
    public void setReversed(final Boolean reversed) {
        // The boxed Boolean lets null mean "keep the current value" rather than false.
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public void setSection(final String section) {
        // The field is assigned before setUpView so that getAttributes passes the new section to
        // the binder.
        this.section = section;
        this.setUpView();
    }

    @Override
    public void setUpView() {
        ConfigurationManager2.getInstance().bindElement(this, this.getAttributes());
    }
}
