/*
 * Headline block whose inflated layout (frame, separator and three text views) is styled from a
 * configuration map found by controlId and section. XML construction reads the styled attributes,
 * then setUpView inflates if needed and looks up the map. It styles the text through configureView
 * or, when justified, applyJustification, right-aligns the separator row for reversed sections and
 * applies padding and margins once. Views built in code call initWithMap instead, which inflates,
 * sets the bottom margin and styles from the given map. Changing the section reruns setUpView.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class HeadlineView extends FrameLayout implements ConfigurableElement, NinePatchConfigurable {

    /**
     * -1 marks the padding and margin fields as unset, so applyPadding leaves those values alone.
     */
    private int horizontalPadding = -1;
    private int bottomMargin = -1;
    private int topMargin = -1;
    /**
     * Extra top padding in pixels, added on top of whichever top padding is chosen.
     */
    private float topOffset = 0.0f;
    private boolean reversed = false;
    private boolean justified = false;

    private String section;
    private String controlId;
    private int[] ninePatchData;

    public HeadlineView(Context context) {
        // This constructor neither reads attributes nor inflates; such instances are set up
        // through initWithMap.
        super(context);
    }

    public HeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no attributes are read and nothing is inflated.
        if (!this.isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    public HeadlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }

    }

    private void applyPadding() {
        View view = (View) this.findViewById(R.id.headlineFrame);
        if(this.horizontalPadding != -1) {
            // A set horizontal padding is used on the left, right and bottom, and on the top plus
            // topOffset. For example, 16 px with a 4.5 px offset gives a top of 20 after the int
            // cast.
            view.setPadding(this.horizontalPadding, (int)((float)this.horizontalPadding + this.topOffset), this.horizontalPadding, this.horizontalPadding);
        } else {
            // Otherwise the layout's own padding stays, and only the top is pushed down by
            // topOffset.
            view.setPadding(view.getPaddingLeft(), (int)((float)view.getPaddingTop() + this.topOffset), view.getPaddingRight(), view.getPaddingBottom());
        }

        // The cast needs the separator to sit in a LinearLayout; each margin that is set replaces
        // only its own side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.getSeparatorView().getLayoutParams();
        if(this.topMargin != -1) {
            params.setMargins(params.leftMargin, this.topMargin, params.rightMargin, params.bottomMargin);
        }

        if(this.bottomMargin != -1) {
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, this.bottomMargin);
        }

    }
    private View getSeparatorView()
    {
        return this.findViewById(R.id.separator);
    }
    /**
     * Cases map to the indices of R.styleable.HeadlineView, so they must follow that
     * array's order.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadlineView);
        int indexCount = typedArray.getIndexCount();
        for(int i = 0; i < indexCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch(attr) {
                case 0:
                    this.controlId = typedArray.getString(attr);
                    break;
                case 1:
                    this.justified = typedArray.getBoolean(attr,false);
                    break;
                case 2:
                    int ninePatchResourceId = typedArray.getResourceId(attr,0);
                    // Resource id 0 means no array was given, so ninePatchData keeps its earlier
                    // value.
                    if (ninePatchResourceId!=0)
                    {
                        this.ninePatchData = getResources().getIntArray(ninePatchResourceId);
                    }
                    break;
                case 3:
                    this.section = typedArray.getString(attr);
                    break;
                case 4:
                    this.topOffset = typedArray.getDimension(attr, 0.0f);
                    break;
                case 5:
                    // The default of -1 keeps the unset marker when the attribute holds no
                    // dimension.
                    this.horizontalPadding = (int)typedArray.getDimension(attr, -1.0f);
                    break;
                case 6:
                    this.topMargin = (int)typedArray.getDimension(attr, -1.0f);
                    break;
                case 7:
                    this.bottomMargin = (int)typedArray.getDimension(attr, -1.0f);
            }
        }

        typedArray.recycle();
    }

    public void initWithMap(Map cfg) {
        inflate(this.getContext(), this.getLayoutId(), this);
        // The bottom margin comes from the standard margin dimension and overrides any XML value
        // before padding is applied.
        this.bottomMargin = this.getContext().getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        this.setUpInCM(cfg, true);
        this.applyPadding();
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    @Override
    public HashMap<String, String> getAttributes() {
        HashMap<String, String> attrMap = new HashMap<>();
        // findConfigMap uses these two keys to locate this view's configuration.
        attrMap.put("controlId", this.controlId);
        attrMap.put("section", this.section);
        return attrMap;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    protected int getLayoutId() {
        return R.layout.headline_view;
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    @Override
    public void setReversed(Boolean isReversed) {
        // A null argument leaves the current flag unchanged.
        if(isReversed != null) {
            this.reversed = isReversed.booleanValue();
        }

    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // Each section change restyles this view from the new section's config.
        this.setUpView();
    }

    public void setUpInCM(Map data, boolean alignText) {
        ConfigurationManager2.getInstance().configureView(this, data, alignText);
    }

    public void setUpJustification(Map map) {
        final TextView headlineTextView = (TextView) findViewById(R.id.headlineText);
        final TextView contentTextView = (TextView) findViewById(R.id.headlineContent);
        final TextView additionalTextView = (TextView) findViewById(R.id.headlineAdditionalText);

        ConfigurationManager2.getInstance().applyJustification(map, contentTextView, headlineTextView, additionalTextView);
    }

    public void setUpRevert() {
        View separatorView = this.getSeparatorView();
        ConfigurationManager2 cm = ConfigurationManager2.getInstance();
        // Decided from the section's config map, not from the reversed field.
        if(cm.isReversed(cm.getSectionMap(this.getSection()))) {
            // The cast assumes the separator's parent is a LinearLayout.
            cm.alignLayout((LinearLayout)separatorView.getParent(), "right");
        }

    }

    public void setUpRevert( Map data ){
        View separatorView = this.getSeparatorView();
        ConfigurationManager2 cm = ConfigurationManager2.getInstance();
        // Same right alignment, but decided from the given map instead of a section lookup.
        if(cm.isReversed(data)) {
            cm.alignLayout((LinearLayout)separatorView.getParent(), "right");
        }
    }


    /**
     * Inflates the layout if not yet present, then styles it from the control config. Without justification, a
     * missing config hides the view and ends setup; the justified path passes the map on even when
     * it is null.
     */
    @Override
    public void setUpView() {
        // The presence of the frame shows whether this is the first setup; repeat calls from
        // setSection reuse the inflated views.
        boolean inflated = this.findViewById(R.id.headlineFrame) != null;
        if (!inflated) {
            inflate(this.getContext(), this.getLayoutId(), this);
        }

        ConfigurationManager2 cm = ConfigurationManager2.getInstance();
        Map attributeMap = cm.findConfigMap(this.getAttributes());

        if (!justified)
        {
            if(attributeMap == null) {
                AppLogger.logControlMissing(this.section, this.controlId);
                this.setVisibility(View.GONE);
                return;
            }
            this.setUpInCM(attributeMap, true);
        }
        else
        {
            this.setUpJustification(attributeMap);
        }
        this.setUpRevert();
        // Padding is applied only on first inflation, so repeated setups do not add topOffset
        // again.
        if (!inflated) {
            this.applyPadding();
        }
    }
}
