/*
 * Shows one image from a configured list, chosen by a numeric value. The map's BATTERY_IMAGE entry
 * gives POSITIONS, a list of thresholds, and IMAGE, a list of image names of the same length;
 * setUpView loads the image of the first threshold at or above the value. The lists are parsed
 * once and cached until setMap or setSection clears them, and setValue triggers a new pick.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurableViewWithState extends android.support.v7.widget.AppCompatImageView implements ConfigurableElement{
    private static final String TAG = ConfigurableViewWithState.class.getSimpleName();

    private String controlId;
    private String section;
    private boolean synchronous;
    private boolean reversed;
    private Map map;
    /**
     * -1 means no value yet; setUpView loads no image until setValue gives 0 or more.
     */
    private double value = -1;

    private List<Double> positions;
    private List<String> images;

    public ConfigurableViewWithState(Context context) {
        super(context);
    }

    public ConfigurableViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        // Runs with value still -1, so it only loads the map and lists.
        setUpView();
    }

    public ConfigurableViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        setUpView();
    }

    private void readAttributes(Context c, AttributeSet attrs){
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConfigurableViewWithState);
        int count = a.getIndexCount();

        int index;

        // Only present attributes are visited, so synchronous stays false when absent.
        for(int i = 0; i < count; i++){
            index = a.getIndex(i);

            switch (index){
                case 0:
                    controlId = a.getString(index);
                    break;
                case 3:
                    section = a.getString(index);
                    break;
                case 4:
                    synchronous = a.getBoolean(index, true);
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
        attrs.put("synchronous", Boolean.toString(synchronous));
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
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Keeps the image's aspect ratio at the current height with integer arithmetic: height 40
        // and a 30 by 20 drawable give width 40 * 30 / 20 = 60. Skipped before layout, while
        // height is 0.
        if(drawable != null && getHeight() > 0 && drawable.getMinimumHeight() > 0 && drawable.getMinimumWidth() > 0){
            getLayoutParams().width = getHeight() * drawable.getMinimumWidth() / drawable.getMinimumHeight();
        }
    }

    public void setMap(Map map){
        this.map = map;
        // Clearing positions makes setUpView parse the lists again from the new map.
        positions = null;
        setUpView();
    }

    @Override
    public void setReversed(Boolean isReversed) {
        if(isReversed != null)
            this.reversed = isReversed;
    }

    @Override
    public void setSection(String newSection) {
        this.section = newSection;
        // Only the parsed lists are cleared; a cached map is kept, so findConfigMap runs for the
        // new section only when map is null.
        positions = null;
        setUpView();
    }

    @Override
    public void setUpView(){
        if(map == null)
            map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        // images is parsed together with positions, so both come from the same map.
        if(positions == null && map != null){
            Map<String, Object> battery = JsonUtils.asMap(map.get("BATTERY_IMAGE"));
            positions = JsonUtils.asList(battery.get("POSITIONS"), Double.class);
            images = JsonUtils.asList(battery.get("IMAGE"), String.class);
        }

        // Returns before a value is set, when either list is missing, when their sizes differ, or
        // when they are empty.
        if(value <= -1 || positions == null || images == null || images.size() != positions.size() || images.isEmpty())
            return;

        // Scans in list order and stops at the first match, so thresholds are expected ascending:
        // with positions 25, 50, 100 and value 40, the second image loads. A value above every
        // threshold loads nothing and the current image stays.
        for(int i = 0; i < positions.size(); ++i){
            if(value <= positions.get(i)){
                ConfigurationManager2.getInstance().loadImage(this, images.get(i), synchronous);
                return;
            }
        }
    }

    /**
     * Stored as a double and compared against the Double thresholds.
     */
    public void setValue(int value){
        this.value = value;
        setUpView();
    }
}
