/*
 * A RelativeLayout styled from a config map that ConfigurationManager2 finds by the controlId and
 * section read from XML. setUpView runs from the XML constructors and again on setMap and
 * setSection. It looks the map up once a section is known and passes it to configureView. When the
 * map has a GRADIENT entry, setUpView turns drawing on, and onDraw then paints that gradient over
 * the layout on every frame.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.media.BitmapEffects;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableRelativeLayout extends RelativeLayout implements ConfigurableElement {

    private Map map;
    /**
     * Protected, so subclasses can read the lookup key.
     */
    protected String controlId, section;
    private boolean synchronous;
    private Paint gradientPaint;
    private boolean reversed = false;

    public ConfigurableRelativeLayout(Context context) {
        super(context);
    }

    public ConfigurableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ConfigurableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor preview, reading and binding are skipped.
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableRelativeLayout);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            // The case values are indices in the ConfigurableRelativeLayout styleable array; an
            // attribute absent from XML leaves its field at the default.
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 2:
                    section = a.getString(attr);
                    break;
                case 3:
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
        // The key also carries the synchronous flag as "true" or "false", for the manager to act
        // on.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(gradientPaint != null) {
            // A non-null gradientPaint only signals that a gradient is wanted. The paint is
            // rebuilt here from the map and the canvas size on every draw, so the gradient follows
            // size changes. A null result skips painting.
            gradientPaint = BitmapEffects.buildGradientPaint((Map) map.get("GRADIENT"), canvas.getWidth(), canvas.getHeight());
            if (gradientPaint != null) {
                canvas.drawPaint(gradientPaint);
            }
        }
    }

    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    @Override
    public void setReversed(Boolean r) {
        if (r != null) {
            reversed = r;
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        this.setUpView();
    }

    @Override
    public void setUpView() {
        HashMap<String, String> attributes = this.getAttributes();
        // Without a section, and without a map from setMap, no lookup happens and the layout stays
        // unstyled. Once a map is set, it is not looked up again.
        if(attributes.get("section") != null && this.map == null){
            map = ConfigurationManager2.getInstance().findConfigMap(attributes);
        }
        if(this.map != null) {
            // configureView runs on every setUpView, so a section change restyles the view with
            // the map it already holds.
            ConfigurationManager2.getInstance().configureView(this, this.map, attributes);
            if (this.map.containsKey("GRADIENT")) {
                gradientPaint = BitmapEffects.createGradientPaint(getContext(),(Map) this.map.get("GRADIENT"));
                // A layout group skips onDraw unless told otherwise, and onDraw paints the gradient.
                setWillNotDraw(false);
            }
        }
    }
}
