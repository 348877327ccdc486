/*
 * Health warning container that stays visible only when its XML display mode matches the hw_mode
 * configured for its section. content_bottom pairs with mode 1 and screen_bottom with mode 2. Any
 * other combination, including a missing hw_mode or the default mode 0, collapses the view by
 * measuring it as 0 by 0. The match is checked after each measure and on each section change.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.ConfigurableRelativeLayout;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;

public class HealthWarning extends ConfigurableRelativeLayout {

    private static final int CONTENT_BOTTOM_MODE = 1;
    private static final int SCREEN_BOTTOM_MODE = 2;

    private int displayMode;
    private String hwMode;

    public HealthWarning(Context context) {
        // This constructor loads no mode, so hwMode stays null and the view collapses on measure.
        super(context);
    }

    public HealthWarning(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
        loadHwMode();
    }

    public HealthWarning(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
        loadHwMode();
    }

    private void initAttributes(Context context, AttributeSet attrs){

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthWarning);

        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i){

            int attr = typedArray.getIndex(i);
            switch (attr) {

                case 0:
                    displayMode = typedArray.getInteger(attr, 0);
                    break;
            }
        }

        typedArray.recycle();
    }

     private void hideIfMismatched(){

        if (hwMode != null && hwMode.equals("content_bottom") &&
                displayMode == CONTENT_BOTTOM_MODE){

            return;
        }

        if (hwMode != null && hwMode.equals("screen_bottom") &&
                displayMode == SCREEN_BOTTOM_MODE){

            return;
        }

        // A mismatch leaves the view taking no space while its visibility is unchanged.
        setMeasuredDimension(0, 0);
     }

    @Override
    public HashMap<String, String> getAttributes() {

        HashMap<String, String> attributes = super.getAttributes();
        // The config lookup for this view always uses the GLOBAL section, whatever section the
        // field holds.
        attributes.put("section", "GLOBAL");

        return attributes;
    }

    public void loadHwMode() {

        // With no section, hwMode keeps its previous value.
        if ( section != null ){

            hwMode = (String) ConfigurationManager2.getInstance().getSectionValue(section, "hw_mode");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        hideIfMismatched();
    }

    @Override
    public void setSection(String section) {

        this.section = section;

        loadHwMode();
        hideIfMismatched();
    }
}
