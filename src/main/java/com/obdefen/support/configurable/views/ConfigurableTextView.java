/*
 * Shows text styled from a configuration map that ConfigurationManager2 finds by controlId and
 * section, caching that map in a field. setUpView loads the map when none is cached and applies it
 * together with the attribute set; setControl and setSection clear the cache first so a fresh
 * lookup happens, while setMap supplies a map directly. setTextSaveStyle changes the text by
 * rebuilding from a copied map, so the configured style stays in place.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.TextStyleSettable;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableTextView extends AppCompatTextView implements ConfigurableElement, TextStyleSettable {
    private String controlId;
    private String section;
    private String actionType;
    /**
     * When true, the XML constructors stop after reading attributes and setUpView must be called
     * later.
     */
    private boolean deferSetUp;
    private boolean reversed = false;

    /**
     * Cached config; null means the next setUpView looks it up again.
     */
    private Map<String, Object> map;

    /**
     * Reads no attributes and does not call setUpView.
     */
    public ConfigurableTextView(Context context) {
        super(context);
    }

    public ConfigurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        if(!deferSetUp)
            setUpView();
    }

    public ConfigurableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        if(!deferSetUp)
            setUpView();
    }

    private void readAttributes(Context c, AttributeSet attrs){
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConfigurableTextView);
        int count = a.getIndexCount();

        int index;

        // Only attributes present in the XML are visited; the others keep their field defaults.
        for(int i = 0; i < count; i++){
            index = a.getIndex(i);

            switch (index){
                case 0:
                    controlId = a.getString(index);
                    break;
                case 1:
                    deferSetUp = a.getBoolean(index, false);
                    break;
                case 2:
                    section = a.getString(index);
                    break;
            }
        }

        a.recycle();
    }

    /**
     * Applies the map through the three-argument configureView without caching it in map, and
     * remembers its action_type entry for getActionType.
     */
    public void bind(final Map map){
        ConfigurationManager2.getInstance().configureView(this, map, false);
        actionType = (String)map.get("action_type");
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
    public String getActionType(){
        return actionType;
    }

    public Map<String, Object> getMap(){
        return map;
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setControl(String control){
        controlId = control;
        map = null;
        setUpView();
    }

    public void setMap(Map map){
        this.map = map;
        setUpView();
    }

    /**
     * Stores the map for the next setUpView or setTextSaveStyle without applying it now.
     */
    public void setMapWithoutSetUp(Map map){
        this.map = map;
    }


    @Override
    public void setReversed(Boolean isReversed) {
        if(isReversed != null)
            this.reversed = isReversed;
    }

    @Override
    public void setSection(String newSection) {
        section = newSection;
        map = null;

        setUpView();
    }

    /**
     * Sets both keys and clears the cache but does not rebuild; setUpView must be called
     * afterwards.
     */
    public void setSectionAndControl(String sec, String control){
        section = sec;
        controlId = control;
        map = null;
    }

    @Override
    public void setTextSaveStyle(CharSequence t) {
        if(map == null)
            map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        // With no map found, the text is set plainly with no styling.
        if(map == null)
            super.setText(t);
        else{
            // Works on a copy, so the cached map object is not changed: a map with text "A"
            // becomes a new map with text t and the same other entries.
            map = new HashMap<String, Object>(map);
            map.put("text", t);

            setUpView();
        }
    }

    @Override
    public void setUpView() {
        // A null result from findConfigMap is passed on to configureView unchanged.
        if(map == null)
            map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        ConfigurationManager2.getInstance().configureView(this, map, getAttributes());
    }
}
