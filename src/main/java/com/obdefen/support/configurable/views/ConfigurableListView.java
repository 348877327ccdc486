/*
 * A ListView that reads a control id, a section, a footer layout and two flags from XML, then
 * binds itself to ConfigurationManager2 in setUpView. setUpView runs from the XML constructors and
 * again on every setMap or setSection. Each run inflates a fresh footer and swaps out the earlier
 * one, looks up the config map if it is still unset, and binds the element. When the synchronous
 * flag is set, setUpView does nothing at all. With wrapHeight set, the list measures itself to the
 * full height of its rows.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.views.HealthWarning;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableListView extends ListView implements ConfigurableElement {

    /**
     * -1 means no footer layout: setUpView skips footer inflation while it holds this value, and
     * getResourceId falls back to it.
     */
    private int footerLayoutId = -1;
    /**
     * The footer added by the latest setUpView, kept so the next run can remove it.
     */
    private View footerView;
    private String controlId, section;
    /**
     * Set by setMap or filled by the first lookup in setUpView; once it is non-null, it is never
     * looked up again, even after a section change.
     */
    private Map map;
    private boolean synchronous, wrapHeight;
    private boolean reversed = false;

    /**
     * This constructor reads no attributes and does not bind, so the view stays unbound until
     * setMap or setSection is called.
     */
    public ConfigurableListView(Context context) {
        super(context);
    }

    public ConfigurableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, reading and binding are skipped and every field keeps its
        // default.
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    public ConfigurableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableListView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            // getIndex yields the styleable index of each attribute set in XML, and the case
            // values are those indices; an attribute left out of XML leaves its field at the
            // default.
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 3:
                    section = a.getString(attr);
                    break;
                case 2:
                    synchronous = a.getBoolean(attr, false);
                    break;
                case 4:
                    wrapHeight = a.getBoolean(attr, false);
                    break;
                case 1:
                    footerLayoutId = a.getResourceId(attr, -1);
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("controlId", controlId);
        attributes.put("section", section);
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
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapHeight) {
            // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, so AT_MOST with it
            // lets every row be measured.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // The layout params must already exist, because the measured height is written back
            // into them so the parent gives the list its full content height.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
            setLayoutParams(params);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

        if (!synchronous) {
            if (footerLayoutId != -1) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(footerLayoutId, this, false);
                // The footer gets the current section before loadHwMode, so a section change only
                // reaches it through a new setUpView.
                if (view instanceof HealthWarning) {
                    ((HealthWarning) view).setSection(section);
                    ((HealthWarning) view).loadHwMode();
                }
                // The footer of an earlier call is replaced, so the list keeps one.
                this.removeFooterView(footerView);
                footerView = view;
                this.addFooterView(view);
            }
            if (map == null) {
                map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
            }
            // Binding uses the current attributes even when the map was found earlier under
            // another section.
            ConfigurationManager2.getInstance().bindElement(this, getAttributes());
        }
    }
}
